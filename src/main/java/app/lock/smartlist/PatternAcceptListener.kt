/*
 * When the accept button is pressed, saves the pattern from the shared holder, then sets up the
 * tabs, starts the lock service and closes the dialog. If no pattern has been drawn yet, it only
 * shows a status message.
 */
package app.lock.smartlist

import android.view.View
import android.widget.TextView
import com.garvedex.secure.apps.MainActivity
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import kotlin.jvm.internal.Ref

class PatternAcceptListener (private val activity: MainActivity, private val newPattern : Ref.ObjectRef<String?>, private val tv_status: TextView)
    : View.OnClickListener {

    override fun onClick(view: View) {

        if(newPattern.element == null){
            tv_status.setText(R.string.empty_set_pattern)
        } else {

            // The pattern string is stored under the key pattern_password.
            val editor = MultiprocessPreferences.getDefaultSharedPreferences(activity).edit()
            editor.putString("pattern_password", newPattern.element!!)
            editor.apply()

            MainActivity.setupTabs(activity)
            activity.startLockService()
            activity.dialog!!.dismiss()
        }
    }
}
