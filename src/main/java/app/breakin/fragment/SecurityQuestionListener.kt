/*
 * Handles the security-question dialog's button and uses its label as the mode. In reset mode a
 * click unlocks and clears the spinner and answer field, then relabels the button. In submit mode
 * it saves the question position, answer and question text, then closes the dialog.
 */
package app.breakin.fragment

import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences

class SecurityQuestionListener(
        private val fragment: SettingFragment,
        private val submitButton : Button,
        private val questionSpinner: Spinner,
        private val answerField: EditText): View.OnClickListener {

    override fun onClick(v: View?) {
        // A label that matches neither string makes the click do nothing.
        when (submitButton.text.toString()) {
            fragment.getString(R.string.submit_reset_questin) -> {
                val numberEditor = MultiprocessPreferences.getEditor(fragment.context!!)
                // The position is put straight into the editor's values map, not through a typed
                // put call.
                numberEditor.values.put("question_number", questionSpinner.selectedItemPosition)
                numberEditor.apply()
                val answerEditor = MultiprocessPreferences.getEditor(fragment.context!!)
                answerEditor.putString("answer", answerField.text.toString())
                answerEditor.apply()
                val questionEditor = MultiprocessPreferences.getEditor(fragment.context!!)
                questionEditor.putString("question", questionSpinner.selectedItem.toString())
                questionEditor.apply()

                fragment.dialog!!.dismiss()
            }
            // Selects the first question and clears the answer before relabeling, so the next
            // click saves fresh input.
            fragment.getString(R.string.reset_question) -> {
                answerField.inputType = InputType.TYPE_CLASS_TEXT
                questionSpinner.isEnabled = true
                answerField.isEnabled = true
                questionSpinner.setSelection(0)
                answerField.text.clear()
                submitButton.setText(R.string.submit_reset_questin)
            }
        }

    }


}
