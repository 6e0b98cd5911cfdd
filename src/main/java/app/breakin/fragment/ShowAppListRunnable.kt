/*
 * Swaps HomeFragment's loading progress bar for the app list once its delay elapses.
 */
package app.breakin.fragment

import android.view.View

class ShowAppListRunnable(private val fragment: HomeFragment): Runnable {
    override fun run() {
        fragment.progressBar!!.visibility = View.GONE
        fragment.appRecyclerView.visibility = View.VISIBLE
    }
}
