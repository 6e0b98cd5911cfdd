/*
 * Shows one capture in a dialog that fills the window: the name string and Bitmap come from the
 * arguments, and Glide draws the bitmap. The dialog closes from the back arrow, a touch outside or
 * any pause. onStart sizes the window once it exists and applies a transparent inset background,
 * while onCreateView reads the arguments and wires the views.
 */
package app.breakin.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvedex.secure.apps.R
import androidx.fragment.app.DialogFragment
import java.util.HashMap

class DetailDialogFragment : DialogFragment() {
    private var cachedViews = HashMap<Any, Any>()


    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }

    override fun onPause() {
        super.onPause()

        // Same dismiss() call as the back arrow, so both exits behave alike.
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null) {
            // MATCH_PARENT in both directions makes the window fill the screen. The inset
            // background then pulls the visible area in from the edges.
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // Transparent background with margins around the dialog content
        val drawable = android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT);
        // The insets are in pixels, in the order left, top, right, bottom, so the visible margins
        // vary with screen density.
        val insetDrawable = android.graphics.drawable.InsetDrawable(drawable, 24, 72, 24, 95);
        dialog!!.window!!.setBackgroundDrawable(insetDrawable);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog must already exist when the view is created, or this throws.
        dialog!!.setCanceledOnTouchOutside(true)
        val rootView = inflater.inflate(R.layout.dialog_detail, container, false)

        val imgDetail = rootView.findViewById<ImageView>(R.id.img_detail)
        val tvName = rootView.findViewById<TextView>(R.id.tv_detail_name)
        val imgBack = rootView.findViewById<ImageView>(R.id.img_back_detail)

        imgBack.setOnClickListener { dismiss() }

        // Arguments must be set, or arguments!! throws.
        val snapshotName = arguments!!.getString("name")
        tvName.text = snapshotName

        // The key is named uri but holds a parcelable Bitmap, and Glide loads that Bitmap
        // directly.
        val bitmap = arguments!!.getParcelable<Bitmap>("uri")
        Glide.with(this).load(bitmap).into(imgDetail)


        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }
}
