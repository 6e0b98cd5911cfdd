/*
 * Stateless button handler that cancels the dialog whose button was clicked.
 */
package app.breakin.fragment

import android.content.DialogInterface

object DialogCancelListener :
    DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        id: Int
    ) {
        dialog.cancel()
    }
}
