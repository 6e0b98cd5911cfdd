/*
 * Drives a four-digit PIN keypad in the settings dialog: digit buttons append to the string held
 * in pinRef, clear removes a digit, back closes the dialog and accept saves. After each change the
 * fragment's showDots or hideDot is given the new PIN or its length to update the dot images.
 * Accepting stores the PIN under "pin_passcode" in MultiprocessPreferences and dismisses the
 * fragment's dialog, while too short input only changes the status text.
 */
package app.breakin.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import kotlin.jvm.internal.Ref

class PinKeypadListener(
  private val fragment: SettingFragment,
  private val pinRef: Ref.ObjectRef<String>,
  private val dots: Array<ImageView>,
  private val statusView: TextView
) : View.OnClickListener {

  override fun onClick(view: View) {
    when (view.id) {
      // Each digit button appends its digit only while fewer than four are held, so a fifth press
      // is ignored; e.g. "12" plus btn3 becomes "123", is passed to showDots, and the status text
      // returns to the entry prompt.
      R.id.btn0 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "0"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn1 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "1"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn2 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "2"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn3 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "3"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn4 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "4"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn5 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "5"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn6 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "6"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn7 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "7"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn8 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "8"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      R.id.btn9 -> {
        if (pinRef.element.length < 4) {
          pinRef.element += "9"
          fragment.showDots(pinRef.element, dots)
          statusView.text = fragment.getString(R.string.enter_your_passcode_pin_custom)
        }
      }

      // Clear passes the PIN through dropLastCharOf and hands the new length to hideDot; an empty
      // PIN is left alone.
      R.id.btn_clear -> if (pinRef.element.length > 0 && pinRef.element.length <= 4) {
        pinRef.element = fragment.dropLastCharOf(pinRef.element)
        fragment.hideDot(pinRef.element.length, dots)
      } else if (pinRef.element.length > 4) {

        // Only the first four digits count as the PIN
        val firstFourDigits = pinRef.element.substring(0, 4)
        // Longer input is first cut to its first four digits, e.g. "12345" becomes "1234", before
        // dropLastCharOf runs.
        pinRef.element = fragment.dropLastCharOf(firstFourDigits)
        fragment.hideDot(pinRef.element.length, dots)
      }

      R.id.img_back_set_pin -> {
        fragment.dialog!!
            .dismiss()
      }
      // Accept saves and closes only with four or more digits; shorter input keeps the dialog open
      // and shows a status message.
      R.id.tv_accept_setpassword -> {
        if (pinRef.element.length > 4) {

          // Only the first four digits count as the PIN
          val firstFourDigits = pinRef.element.substring(0, 4)
          // commit() writes synchronously, so the PIN is stored before the dialog is dismissed.
          MultiprocessPreferences.getDefaultSharedPreferences(fragment.context!!).edit().apply {
            putString("pin_passcode", firstFourDigits)
            commit()
          }

          fragment.dialog!!
              .dismiss()

        } else if (pinRef.element.length == 4) {

          MultiprocessPreferences.getDefaultSharedPreferences(fragment.context!!).edit().apply {
            putString("pin_passcode", pinRef.element)
            commit()
          }

          fragment.dialog!!
              .dismiss()
        } else if (pinRef.element.length == 0) {
          statusView.text = fragment.getString(R.string.empty_set_pin)
        } else if (pinRef.element.length < 4) {
          // One to three digits get this message, e.g. "123"; zero digits got the empty-PIN
          // message above.
          statusView.text = fragment.getString(R.string.not_enough_pincode)
        }
      }
    }
  }
}
