/*
 * Handles a pick in a language list by mapping the chosen index to a language code and asking for
 * confirmation in a non-cancelable dialog. On OK, the code is saved under "language" in the
 * "AppLocker" preferences and both dialogs are dismissed. An alarm is then set to start
 * MainActivity again, and the hosting MainActivity is finished. Cancel closes only the
 * confirmation through DialogCancelListener and stores nothing.
 */
package app.breakin.fragment

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.garvedex.secure.apps.MainActivity
import com.garvedex.secure.apps.R
import kotlin.jvm.internal.Ref

class LanguageDialogListener(
    private val fragment: SettingFragment,
    private val languages: Array<String>
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialogInterface: DialogInterface,
        i: Int
    ) {
        // Boxed in a Ref so the nested OK listener can read the code chosen here.
        val language = Ref.ObjectRef<String>()
        language.element = ""
        // Any index whose entry equals the first entry maps to "en" and every other index to "vi",
        // e.g. i = 2 gives "vi".
        if (languages[i] == languages[0]) {
            language.element = "en"
        } else {
            language.element = "vi"
        }
        val builder =
            AlertDialog.Builder(fragment.context)
        builder.setMessage(fragment.getString(R.string.message_changelanguage))
            .setCancelable(false).setPositiveButton(
                R.string.button_ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface,
                        i: Int
                    ) {
                        dialog.dismiss()
                        // commit() writes synchronously, so the choice is saved before the
                        // activity finishes.
                        fragment.context!!.getSharedPreferences(
                            "AppLocker", Context.MODE_PRIVATE
                        ).edit()
                            .putString(
                                "language", language.element
                            ).commit()
                        // Also closes the outer language list, captured from the enclosing
                        // onClick.
                        dialogInterface.dismiss()
                        val intent = Intent(
                            fragment.context,
                            MainActivity::class.java
                        )
                        // FLAG_CANCEL_CURRENT cancels any earlier pending intent under request
                        // code 123456 and creates a fresh one.
                        val pendingIntent = PendingIntent.getActivity(
                            fragment.context,
                            123456,
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                        )
                        // Relaunch the app a second later so the new language is applied
                        (fragment.context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
                            AlarmManager.RTC,
                            System.currentTimeMillis() + 1000,
                            pendingIntent
                        )
                        (fragment.activity as MainActivity).finish()
                    }
                })
            .setNegativeButton(
                R.string.button_cancel,
                DialogCancelListener
            )
        val confirmDialog = builder.create()
        confirmDialog.setTitle(fragment.getString(R.string.restart_appslocker))
        confirmDialog.show()
    }
}
