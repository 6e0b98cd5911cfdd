/*
 * Closes the fragment's dialog on click; a null dialog throws.
 */
package app.breakin.fragment

import android.view.View

class DismissClickListener(private val fragment: SettingFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.dialog!!.dismiss()
}
