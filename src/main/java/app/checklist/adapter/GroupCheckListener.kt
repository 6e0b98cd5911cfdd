/*
 * Toggles a whole group from its checkbox, acting only on user presses of checkbox_group. An
 * isExpanded group is cleared: both flags go false and every app unlocks. Otherwise every app
 * locks and isExpanded goes true, with isEnabled left as it was. Either way, updateLockButton then
 * runs on a SmartLockFragment.
 */
package app.checklist.adapter

import android.widget.CompoundButton
import app.lock.model.SmartLockGroup
import app.lock.smartlist.SmartLockFragment
import com.garvedex.secure.apps.R

class GroupCheckListener(val adapter: GroupAdapter, val groupItem: SmartLockGroup, val groupHolder: GroupAdapter.GroupViewHolder) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (button!!.id == R.id.checkbox_group && button.isPressed){
            if (groupItem.isExpanded){
                groupItem.isExpanded = false
                groupItem.isEnabled = false
                groupHolder.checkBox.isChecked = false
                for (item in groupItem.apps) {
                    item.isLocked = false
                }
            }else{
                groupItem.isExpanded = true
                groupHolder.checkBox.isChecked = true
                for (item in groupItem.apps) {
                    item.isLocked = true
                }
            }

            (adapter.totalListener as SmartLockFragment).updateLockButton()
        }
    }

}
