/*
 * Dismisses the fragment's dialog, then unchecks the PIN switch unless PIN is enabled.
 */
package app.breakin.fragment

import android.view.View

class CancelClickListener(private val fragment: SettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.dialog!!.dismiss()
        if(!fragment.isPinEnabled()) fragment.switchPIN.isChecked =false else Unit

    }

}
