/*
 * Handles the delete button of a BreakInFragment. When at least one capture is selected it asks
 * for confirmation. On yes it deletes every selected capture through the fragment, resets the
 * selection and redraws the list.
 */
package app.breakin.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.garvedex.secure.apps.R

class DeleteClickListener(private val fragment: BreakInFragment):View.OnClickListener {
    override fun onClick(view: View?) {
        val alertDialog = AlertDialog.Builder(fragment.context)
        alertDialog.setTitle(fragment.getString(R.string.titleDelete))
        alertDialog.setMessage(fragment.getString(R.string.messegeDelete))

        alertDialog.setPositiveButton(android.R.string.yes) { dialogInterface, i ->
            // Delete from the highest position down so the remaining positions stay valid
            if (fragment.selectedPositions.size > 1) {
                fragment.selectedPositions.sortDescending()
            }

            for (pos in fragment.selectedPositions) {
                // Each capture is read by position before deleteCapture is called with its name
                // and that same position.
                val capture = fragment.captures.get(pos)
                fragment.deleteCapture(capture.name, pos)
            }

            // The selection list and the adapter's select-all flag are reset together, so the
            // redrawn list shows nothing checked.
            fragment.selectedPositions.clear()
            val adapter = fragment.adapter
            adapter.selectAll = false
            adapter.notifyDataSetChanged()

            dialogInterface.dismiss()

            if (fragment.captures.size == 0)
                fragment.updateEmptyState()
        }

        alertDialog.setNegativeButton(android.R.string.no) { dialogInterface, i -> dialogInterface.dismiss() }

        // With an empty selection the click does nothing and no dialog appears.
        if (fragment.selectedPositions.size != 0) {
            alertDialog.show()
        }
    }
}
