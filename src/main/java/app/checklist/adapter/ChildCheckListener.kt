/*
 * Forwards a change to GroupAdapter.onChildChecked only when the user pressed the child checkbox,
 * so a checked state set by code during binding is ignored.
 */
package app.checklist.adapter

import android.widget.CompoundButton
import app.lock.model.SmartLockApp
import app.lock.model.SmartLockGroup
import com.garvedex.secure.apps.R

class ChildCheckListener(val adapter: GroupAdapter, val childHolder: GroupAdapter.ChildViewHolder,  val childItem: SmartLockApp, val groupItem: SmartLockGroup) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (button!!.id == R.id.checkbox_child && button.isPressed){
            adapter.onChildChecked(childHolder, childItem, groupItem)
        }
    }

}
