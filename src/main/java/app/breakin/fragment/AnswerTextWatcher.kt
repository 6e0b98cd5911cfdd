package app.breakin.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

class AnswerTextWatcher(private val submitButton : Button, private val answerField: EditText ):
        TextWatcher{

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        submitButton.isEnabled = answerField.text.isEmpty().not()
    }

    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }
}
