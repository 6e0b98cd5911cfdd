/*
 * On click, routes to the PIN lock screen if the activity reports a PIN password, else to the
 * pattern lock screen.
 */
package app.lock.smartlist

import android.view.View
import com.garvedex.secure.apps.MainActivity

class ToggleClickListener (private val activity: MainActivity): View.OnClickListener{

    override fun onClick(view: View) {

        if (MainActivity.checkPinPassword(activity)){
            activity.showPinLock()
        } else {
            activity.showPatternLock()
        }
    }
}
