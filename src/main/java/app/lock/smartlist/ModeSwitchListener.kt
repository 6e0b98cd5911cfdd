/*
 * On click, opens the PIN lock screen when the activity reports a PIN password, otherwise the
 * pattern lock screen.
 */
package app.lock.smartlist

import android.view.View
import com.garvedex.secure.apps.MainActivity

class ModeSwitchListener (private val activity: MainActivity): View.OnClickListener{

    override fun onClick(view: View) {

        if (MainActivity.checkPinPassword(activity)){
            activity.showPinLock()
        } else {
            activity.showPatternLock()
        }
    }
}
