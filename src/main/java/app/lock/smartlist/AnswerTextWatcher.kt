/*
 * Keeps a confirm button enabled only while an answer field holds at least one character,
 * rechecking the field on every text change.
 */
package app.lock.smartlist

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

class AnswerTextWatcher (private val confirmButton: Button, private val answerField: EditText):

    TextWatcher{


    override fun afterTextChanged(editable: Editable) {

    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

        // The button is enabled exactly when the field is non-empty, so erasing the last character
        // disables it again.
        confirmButton.setEnabled(answerField.getText().length > 0)

    }

}
