/*
 * Opens a DetailDialogFragment for the tapped capture. It passes the capture's name under "name"
 * and its image as a Parcelable under "uri". It reads from BreakInFragment.captures rather than
 * the adapter's items, so both lists must share order. It stores the dialog in the fragment's
 * detailDialog, and the fragment must have a fragmentManager, or the !! throws.
 */
package app.checklist.adapter

import android.os.Bundle
import android.view.View
import app.breakin.fragment.BreakInFragment
import app.breakin.fragment.DetailDialogFragment

class CaptureImageClickListener (val adapter: BreakInAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val name = (adapter.breakInClick as BreakInFragment).captures[position].name
        val image = (adapter.breakInClick as BreakInFragment).captures[position].image
        val fragmentManager = (adapter.breakInClick as BreakInFragment).fragmentManager
        val data = Bundle() //Use bundle to pass data
        data.putString("name", name)
        data.putParcelable("uri", image)
        (adapter.breakInClick as BreakInFragment).detailDialog = DetailDialogFragment()
        (adapter.breakInClick as BreakInFragment).detailDialog!!.arguments = data
        (adapter.breakInClick as BreakInFragment).detailDialog!!.show(fragmentManager!!, "Simple Fragment")
    }
}
