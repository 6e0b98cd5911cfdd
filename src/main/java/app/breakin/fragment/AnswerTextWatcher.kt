/*
 * Keeps a submit button enabled only while an answer field holds text, rechecking on every text
 * change.
 */
package app.breakin.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

class AnswerTextWatcher(private val submitButton : Button, private val answerField: EditText ):
        TextWatcher{

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads the field itself rather than s, so deleting the last character disables the button
        // again.
        submitButton.isEnabled = answerField.text.isEmpty().not()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
