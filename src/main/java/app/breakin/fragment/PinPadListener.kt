/*
 * Runs a four-digit PIN entry pad that works on a shared input holder. Digit buttons append to the
 * holder and redraw the dots, clear removes a digit, and back closes the dialog. Accept saves the
 * PIN under "pin_passcode" together with the "set_pin_password" flag. Because input is capped at
 * four digits, accept stores exactly four characters and answers shorter entries with a status
 * message. The fragment supplies the dots, the dialog, the PIN switch and the save callback, so it
 * must still have a context and a dialog when buttons are pressed.
 */
package app.breakin.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import kotlin.jvm.internal.Ref

class PinPadListener(
        private val fragment: SettingFragment,
        private val input: Ref.ObjectRef<String>,
        private val dots: Array<ImageView>,
        private val status: TextView,
        private val pinEnabled: Boolean) : View.OnClickListener {

    override fun onClick(view: View) {
        when (view.id) {
            // Every digit button follows the same rule: append only while fewer than four digits
            // exist. So "123" plus 4 gives "1234", and a fifth tap is ignored. The dots are then
            // redrawn and the prompt is reset, which replaces any earlier error text.
            R.id.btn0 -> when {
                input.element.length < 4 -> {
                    input.element += "0"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            R.id.btn1 -> when {
                input.element.length < 4 -> {
                    input.element += "1"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            R.id.btn2 -> when {
                input.element.length < 4 -> {
                    input.element += "2"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            R.id.btn3 -> when {
                input.element.length < 4 -> {
                    input.element += "3"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }

                else -> Unit
            }
            R.id.btn4 -> when {
                input.element.length < 4 -> {
                    input.element += "4"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            R.id.btn5 -> when {
                input.element.length < 4 -> {
                    input.element += "5"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            R.id.btn6 -> when {
                input.element.length < 4 -> {
                    input.element += "6"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            R.id.btn7 -> when {
                input.element.length < 4 -> {
                    input.element += "7"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            R.id.btn8 -> when {
                input.element.length < 4 -> {
                    input.element += "8"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            R.id.btn9 -> when {
                input.element.length < 4 -> {
                    input.element += "9"
                    fragment.showDots(input.element, dots)
                    status.text = fragment.getString(R.string.enter_your_passcode_pin_custom)

                }
                else -> Unit
            }
            // Dismisses first, then unchecks switchPIN only when isPinEnabled() is false, so
            // backing out with no active PIN leaves the switch off.
            R.id.img_back_set_pin -> {
                fragment.dialog!!.dismiss()
                if (!fragment.isPinEnabled()) fragment.switchPIN.isChecked = false else Unit

            }
            // Clearing an empty entry does nothing. Otherwise the length of the string returned by
            // dropLastCharOf is passed to hideDot; when that result has three characters, hideDot
            // receives 3.
            R.id.btn_clear -> when {
                input.element.length in 1..4 -> {
                    input.element = dropLastCharOf(fragment, input.element)

                    fragment.hideDot(input.element.length, dots)
                }
                // Digit taps never push the length past four, so this branch runs only when the
                // holder already held more. It is cut to four characters before clearing.
                input.element.length > 4 -> {
                    val firstFourDigits = input.element.substring(0, 4)
                    input.element = dropLastCharOf(fragment, firstFourDigits)
                    fragment.hideDot(input.element.length, dots)

                }
                else -> Unit

            }
            R.id.tv_accept_setpassword -> when {
                // As with clear, this branch runs only when the holder started with more than four
                // characters.
                input.element.length > 4 -> {
                    // only the first four digits are stored
                    val firstFourDigits = input.element.substring(0, 4)
                    val pinEditor = MultiprocessPreferences.getPreferences(fragment.context!!).edit()
                    pinEditor.putString("pin_passcode", firstFourDigits)
                    pinEditor.apply()
                    // The passcode and the flag go through two separate edits, each applied on its
                    // own.
                    val flagEditor = MultiprocessPreferences.getPreferences(fragment.context!!).edit()
                    flagEditor.putBoolean("set_pin_password", true)
                    flagEditor.apply()
                    // Passes pinEnabled as it was captured at construction, not a value read at
                    // click time.
                    fragment.setPinPassword(pinEnabled)

                    fragment.dialog!!.dismiss()
                }
                input.element.length == 4 -> {

                    val pinEditor = MultiprocessPreferences.getPreferences(fragment.context!!).edit()
                    pinEditor.putString("pin_passcode", input.element)
                    pinEditor.apply()
                    val flagEditor = MultiprocessPreferences.getPreferences(fragment.context!!).edit()
                    flagEditor.putBoolean("set_pin_password", true)
                    flagEditor.apply()
                    fragment.setPinPassword(pinEnabled)
                    fragment.dialog!!.dismiss()
                }
                // This check must come before the length < 4 check, because an empty entry also
                // has length 0 and would otherwise get the not-enough message.
                input.element.isEmpty() -> {
                    status.text = fragment.getString(R.string.empty_set_pin)
                }
                // Reached for one to three digits; the entry is kept so the user can keep typing.
                input.element.length < 4 -> status.text = fragment.getString(R.string.not_enough_pincode)
                else -> Unit
            }
            else -> Unit

        }
    }
}
