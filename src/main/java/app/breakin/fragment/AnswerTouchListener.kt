/*
 * Calls hideKeyboard for the answer field whenever the attached view is touched.
 */
package app.breakin.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

class AnswerTouchListener(
        private val fragment: SettingFragment,
        private val answerField: EditText): View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        hideKeyboard(fragment, answerField)
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false
    }

}
