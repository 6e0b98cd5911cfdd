/*
 * When run, hides the fragment's progress bar and shows its sample list in its place.
 */
package app.lock.smartlist

import android.view.View

class SampleViewRunnable(private val activity: SmartLockFragment) : Runnable {

    override fun run() {

        activity.progressBar!!.visibility = View.GONE
        activity.rvSample.visibility = View.VISIBLE

    }
}
