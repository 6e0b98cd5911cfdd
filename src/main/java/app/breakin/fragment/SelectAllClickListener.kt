/*
 * Toggles select-all for a BreakInFragment's captures by filling or clearing selectedPositions and
 * setting the adapter's selectAll flag to match.
 */
package app.breakin.fragment

import android.view.View

class SelectAllClickListener(private val fragment: BreakInFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A partial selection becomes a full one, so with 3 captures and [1] selected the result
        // is [0, 1, 2]. With no captures, both sizes are 0, so the else branch only clears.
        if (fragment.selectedPositions.size != fragment.captures.size) {
            val adapter = fragment.adapter
            adapter.selectAll = true
            adapter.notifyDataSetChanged()
            fragment.selectedPositions.clear()
            for (i in 0 until fragment.captures.size) {
                fragment.selectedPositions.add(i)
            }
        } else if (fragment.selectedPositions.size == fragment.captures.size) {
            val adapter = fragment.adapter
            adapter.selectAll = false
            adapter.notifyDataSetChanged()
            fragment.selectedPositions.clear()
        }

    }
}
