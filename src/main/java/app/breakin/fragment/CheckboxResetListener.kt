/*
 * Unchecks the fragment's PIN switch when the dialog it listens to is cancelled.
 */
package app.breakin.fragment

import android.content.DialogInterface

class CheckboxResetListener(private val fragment: SettingFragment) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        fragment.switchPIN.isChecked = false
    }
}
