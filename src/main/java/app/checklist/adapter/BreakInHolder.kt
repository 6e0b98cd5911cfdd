/*
 * Holds the views of one break-in row: the capture image, the date and time labels, a frame, and
 * the radio button that BreakInAdapter and CheckboxClickListener set by hand as a selection
 * toggle.
 */
package app.checklist.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvedex.secure.apps.R

class BreakInHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image = itemView.findViewById<ImageView>(R.id.img_capture_breakin)
    val tvDate = itemView.findViewById<TextView>(R.id.tv_name_breakin)
    val layout = itemView.findViewById<FrameLayout>(R.id.item_breakin)
    val checkbox = itemView.findViewById<RadioButton>(R.id.checkbox_breakin)
    val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
}
