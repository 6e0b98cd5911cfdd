/*
 * On submit, saves the drawn pattern string under "pattern_password" and closes the dialog, or
 * shows a status message when nothing has been drawn.
 */
package app.breakin.fragment

import android.view.View
import android.widget.TextView
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import kotlin.jvm.internal.Ref

class PatternSubmitListener(
        private val fragment: SettingFragment,
        private val input: Ref.ObjectRef<String?>,
        private val statusText: TextView) : View.OnClickListener {

    override fun onClick(v: View?) = when {
        (input.element == null) -> statusText.setText(R.string.empty_set_pattern)
        else -> {
            val editor = MultiprocessPreferences.getPreferences(fragment.context!!).edit()
            editor.putString("pattern_password", input.element!!)
            editor.apply()
            fragment.dialog!!.dismiss()
        }
    }

}
