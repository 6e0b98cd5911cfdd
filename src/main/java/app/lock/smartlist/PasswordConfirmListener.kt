/*
 * Checks a typed answer against an expected string, ignoring case. On a match it turns the
 * activity's shared dialog into a full-screen reset screen: a four-digit PIN keypad when a PIN
 * password exists, otherwise a pattern pad. All keypad buttons go to one PinKeypadListener, which
 * builds the PIN in a mutable holder. The pattern pad writes its pattern into another holder that
 * the accept button reads. On a mismatch it shows an error on the field and empties the field a
 * second later.
 */
package app.lock.smartlist

import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvedex.secure.apps.MainActivity
import com.garvedex.secure.apps.R
import kotlin.jvm.internal.Ref
import me.zhanghai.android.patternlock.PatternView

class PasswordConfirmListener(private val activity: MainActivity, private val answerField: EditText,
                              private val expectedAnswer: String)
    : View.OnClickListener {


    override fun onClick(view: View) {
        // The match ignores case, so typing "Blue" satisfies an expected "blue".
        if (answerField.text.toString().equals(expectedAnswer, ignoreCase = true)) {

            // hasPinPassword picks which reset screen replaces the dialog content; both branches
            // then set up the same dialog in the same way.
            if (activity.hasPinPassword()){
                val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val viewreset = inflater.inflate(R.layout.activity_set_pin_custom, null)
                // Ref.ObjectRef gives the keypad listener a mutable reference that every key
                // shares, so digits appended by one button are seen by the others. It starts
                // empty, so the first digit pressed gives a one-character PIN.
                val calc = Ref.ObjectRef<String>()
                calc.element = ""

                var btn1 : TextView = viewreset.findViewById(R.id.btn1)
                var btn2 : TextView = viewreset.findViewById(R.id.btn2)
                var btn3 : TextView = viewreset.findViewById(R.id.btn3)
                var btn4 : TextView = viewreset.findViewById(R.id.btn4)
                var btn5 : TextView = viewreset.findViewById(R.id.btn5)
                var btn6 : TextView = viewreset.findViewById(R.id.btn6)
                var btn7 : TextView = viewreset.findViewById(R.id.btn7)
                var btn8 : TextView = viewreset.findViewById(R.id.btn8)
                var btn9 : TextView = viewreset.findViewById(R.id.btn9)
                var btn0 : TextView = viewreset.findViewById(R.id.btn0)
                var btnclear : ImageView = viewreset.findViewById(R.id.btn_clear)
                var tvOk : TextView = viewreset.findViewById(R.id.tv_accept_setpassword)
                var tvBack : TextView = viewreset.findViewById(R.id.img_back_set_pin)
                var tv : TextView = viewreset.findViewById(R.id.tvStatus)
                var img1 : ImageView = viewreset.findViewById(R.id.dot_1)
                var img2 : ImageView = viewreset.findViewById(R.id.dot_2)
                var img3 : ImageView = viewreset.findViewById(R.id.dot_3)
                var img4 : ImageView = viewreset.findViewById(R.id.dot_4)

                // The four dots, in entry order, that the keypad listener updates to show how many
                // digits have been entered.
                val imageViews = arrayOf(img1, img2, img3, img4)

                // One listener serves every key and tells them apart by view id, so each button's
                // id must match a branch in its when.
                val keypadListener = PinKeypadListener(
                    activity,
                    calc,
                    imageViews,
                    tv
                )

                btn1.setOnClickListener(keypadListener)
                btn2.setOnClickListener(keypadListener)
                btn3.setOnClickListener(keypadListener)
                btn4.setOnClickListener(keypadListener)
                btn5.setOnClickListener(keypadListener)
                btn6.setOnClickListener(keypadListener)
                btn7.setOnClickListener(keypadListener)
                btn8.setOnClickListener(keypadListener)
                btn9.setOnClickListener(keypadListener)
                btn0.setOnClickListener(keypadListener)
                btnclear.setOnClickListener(keypadListener)
                tvOk.setOnClickListener(keypadListener)
                tvBack.setOnClickListener(keypadListener)

                val dialog = activity.dialog
                // Back presses and touches outside the dialog are ignored, which leaves the
                // screen's own buttons as the way out.
                dialog!!.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                // From Android 8.0 (API 26), apps must use TYPE_APPLICATION_OVERLAY to draw over
                // other apps, and TYPE_SYSTEM_ALERT is no longer allowed for them. Earlier
                // versions use TYPE_SYSTEM_ALERT. Both types rely on the overlay permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                } else {
                    dialog.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                }
                // Makes the dialog window fill the whole screen in both directions.
                dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                dialog.setContentView(viewreset)
                dialog.window!!.setGravity(Gravity.CENTER)

                // The dialog may already be showing an earlier screen; setContentView has already
                // swapped its content, so show is called only when it is hidden.
                if (!dialog.isShowing) {
                    dialog.show()
                }
            } else {
                val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val viewreset = inflater.inflate(R.layout.activity_reset_pattern, null)!!
                val mPatternView = viewreset.findViewById<PatternView>(R.id.patternview)
                val tv_status = viewreset.findViewById<TextView>(R.id.tv_status)
                // Shared by the pattern listener (writer) and the accept button (reader)
                val newPattern = Ref.ObjectRef<String?>()
                newPattern.element = null

                // Each finished pattern is stored into newPattern; nothing is saved until the
                // accept button is pressed.
                mPatternView.setOnPatternListener(PatternListener(activity, mPatternView, newPattern))

                val tvAccept = viewreset.findViewById<TextView>(R.id.btn_accept_setpassword)
                val tvBack = viewreset.findViewById<TextView>(R.id.img_back_reset_pattern)
                // Back leads to the PIN or pattern lock screen, chosen by checkPinPassword.
                tvBack.setOnClickListener(ModeSwitchListener(activity))
                tvAccept.setOnClickListener(PatternAcceptListener(activity, newPattern, tv_status))

                val dialog = activity.dialog
                dialog!!.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                } else {
                    dialog.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                }
                dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                dialog.setContentView(viewreset)
                dialog.window!!.setGravity(Gravity.CENTER)

                if (!dialog.isShowing) {
                    dialog.show()
                }
            }
        } else {
            // The error text appears on the answer field itself while the wrong input is still
            // visible.
            answerField.error = "You enter wrong password. Please try again"

            // The no-argument Handler posts to the looper of the clicking thread, so the field is
            // cleared on the UI thread one second after the error is shown.
            Handler().postDelayed({ answerField.text.clear(); }, 1000)

        }
    }
}
