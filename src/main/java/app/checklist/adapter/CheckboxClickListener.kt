/*
 * Flips one snapshot's selection and repaints its radio button directly, without a rebind.
 */
package app.checklist.adapter

import android.view.View
import app.breakin.fragment.BreakInFragment
import app.lock.model.Snapshot
import com.garvedex.secure.apps.R

class CheckboxClickListener (val adapter: BreakInAdapter, val s: Snapshot, val holder: BreakInHolder, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        s.isSelected = !s.isSelected
        holder.checkbox.isChecked = s.isSelected
        if (holder.checkbox.isChecked == true) {
            holder.checkbox.setButtonDrawable(R.drawable.ic_check_breakin)
        } else {
            holder.checkbox.setButtonDrawable(R.drawable.ic_not_yet_tick)
        }
        // Toggles the bind-time position in the fragment's list: tapping row 2 once adds 2, and
        // tapping it again removes 2.
        if (!(adapter.breakInClick as BreakInFragment).selectedPositions.contains(position)) {
            (adapter.breakInClick as BreakInFragment).selectedPositions.add(position)
        } else {
            (adapter.breakInClick as BreakInFragment).selectedPositions.remove(position)
        }
    }
}
