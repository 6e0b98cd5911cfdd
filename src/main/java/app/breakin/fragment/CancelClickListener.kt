package app.breakin.fragment

import android.content.DialogInterface

/**
 * Cancels rather than dismisses, so the dialog's cancel listener runs.
 */
object CancelClickListener :
    DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        id: Int
    ) {
        dialog.cancel()
    }
}
