/*
 * Drives a four-digit PIN keypad. Digit keys append to a shared string holder while it has fewer
 * than four characters, the clear key drops the last digit, and accept saves the PIN to
 * multiprocess preferences. Each change refreshes the dot views passed in, and the status text
 * shows a prompt or an error. The back key switches to the PIN or pattern lock screen. The same
 * instance is attached to every key and branches on the clicked view's id.
 */
package app.lock.smartlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvedex.secure.apps.MainActivity
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import kotlin.jvm.internal.Ref

class PinKeypadListener (private val activity: MainActivity,
                         private val calc: Ref.ObjectRef<String>,
                         val imageViews: Array<ImageView>,
                         val tv: TextView) : View.OnClickListener {




    override fun onClick(view: View) {
        // Views whose id matches no branch below are ignored.
        when(view.id){
            R.id.btn0 -> {
                // The length check caps the PIN at four digits: pressing 5 after 1234 leaves the
                // value unchanged and skips the dot and text updates.
                if(calc.element.length<4){
                    calc.element += "0"
                    MainActivity.updateDots(activity, calc.element, imageViews)
                    // Resets the status line to the entry prompt, replacing any earlier error such
                    // as the too-short message.
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn1 -> {
                if(calc.element.length<4){
                    calc.element += "1"
                    MainActivity.updateDots(activity, calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn2 -> {
                if(calc.element.length<4){
                    calc.element += "2"
                    MainActivity.updateDots(activity, calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn3 -> {
                if(calc.element.length < 4) {
                    calc.element += "3"
                    activity.showDots(calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn4 -> {
                if(calc.element.length < 4) {
                    calc.element += "4"
                    activity.showDots(calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn5 -> {
                if(calc.element.length < 4) {
                    calc.element += "5"
                    activity.showDots(calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn6 -> {
                if(calc.element.length < 4) {
                    calc.element += "6"
                    activity.showDots(calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn7 -> {
                if(calc.element.length < 4) {
                    calc.element += "7"
                    MainActivity.updateDots(activity, calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn8 -> {
                if(calc.element.length<4){
                    calc.element += "8"
                    MainActivity.updateDots(activity, calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn9 -> {
                if(calc.element.length<4){
                    calc.element += "9"
                    MainActivity.updateDots(activity, calc.element, imageViews)
                    tv.text = activity.getString(R.string.enter_your_passcode_pin_custom)
                }

            }
            R.id.btn_clear -> {
                // The PIN becomes whatever deleteLastDigitFor returns, and its new length is
                // passed to hideDot to pick the dot to clear; an empty PIN is left alone.
                if (calc.element.length in 1..4) {
                    calc.element = MainActivity.deleteLastDigitFor(activity, calc.element)
                    activity.hideDot(calc.element.length, imageViews)
                } else if (calc.element.length > 4) {
                    var newCalc = calc.element.substring(0,4)
                    calc.element = MainActivity.deleteLastDigitFor(activity, newCalc)
                    activity.hideDot(calc.element.length, imageViews)
                }

            }
            R.id.tv_accept_setpassword -> {


                // A value longer than four is cut to its first four characters and saved, then the
                // dialog closes.
                if(calc.element.length > 4){
                    val pincode = calc.element.substring(0,4)

                    val editor = MultiprocessPreferences.getDefaultSharedPreferences(activity).edit()
                    // The PIN is stored under the key pin_passcode.
                    editor.putString("pin_passcode", pincode)
                    editor.apply()
                    activity.dialog!!.dismiss()

                }else if (calc.element.length == 4){

                    // Exactly four digits, e.g. 0427, are saved, the dialog closes, and then the
                    // tabs are set up and the lock service started.
                    val editor = MultiprocessPreferences.getDefaultSharedPreferences(activity).edit()
                    editor.putString("pin_passcode", calc.element)
                    editor.apply()
                    activity.dialog!!.dismiss()

                    MainActivity.setupTabs(activity)
                    activity.startLockService()


                } else if (calc.element.isEmpty()){
                    // Empty input gets its own message, while one to three digits get the
                    // not-enough message below.
                    tv.text = activity.getString(R.string.empty_set_pin)
                } else if (calc.element.length < 4){
                    tv.text = activity.getString(R.string.not_enough_pincode)
                }
            }
            R.id.img_back_set_pin -> {

                // PIN lock screen if checkPinPassword reports a PIN, otherwise the pattern lock
                // screen.
                if (MainActivity.checkPinPassword(activity)){
                    activity.showPinLock()
                } else {
                    activity.showPatternLock()
                }
            }


        }
    }
}
