/*
 * Opens SmartLockFragment as a dialog from the home screen's smart-lock button.
 */
package app.breakin.fragment

import android.os.Handler
import android.view.View
import app.lock.smartlist.SmartLockFragment

class SmartLockClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The button stays disabled for 500 ms, so quick repeated taps are ignored instead of
        // opening the dialog twice.
        fragment.smartLockButton!!.isEnabled = false
        val fm = fragment.fragmentManager
        val smartLockFragment = SmartLockFragment(fragment)
        smartLockFragment.show(fm!!, "SmartLockFragment")
        Handler().postDelayed(Runnable {
            fragment.smartLockButton!!.isEnabled = true
        }, 500)
    }

}
