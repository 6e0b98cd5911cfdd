/*
 * Shows break-in snapshots as rows with a Glide-loaded image, the date, the time and a radio
 * button used as a selection toggle. Selection lives in each Snapshot's isSelected.
 * CheckboxClickListener flips isSelected and mirrors it into BreakInFragment.selectedPositions.
 * selectAll changes only isSelected and triggers no redraw, so rows show the change only after the
 * adapter is notified.
 */
package app.checklist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lock.callback.Searchable
import app.lock.model.Snapshot
import com.garvedex.secure.apps.R

class BreakInAdapter(val context: Context, val breakInClick: Searchable, listCaptureImage: List<Snapshot>) : RecyclerView.Adapter<BreakInHolder>() {
    var items = listCaptureImage
    // Setting selectAll applies it to every item once; a bind then only reads each item's
    // isSelected, so rows checked one by one keep their state.
    var selectAll: Boolean = false
        set(value) {
            field = value
            for (i in items) {
                i.isSelected = value
            }
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreakInHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_breakin, parent, false)
        return BreakInHolder(view)
    }

    override fun onBindViewHolder(holder: BreakInHolder, position: Int) {
        val s = items[position]
        com.bumptech.glide.Glide.with(context).load(s.image).into(holder.image)
        holder.tvDate.text = s.date
        holder.tvTime.text = s.time
        // Both listeners capture the bind-time position; tapping the image opens the detail dialog
        // for that index of the fragment's captures list.
        holder.image.setOnClickListener(CaptureImageClickListener(this, position))
        holder.checkbox.setOnClickListener(CheckboxClickListener(this, s, holder, position))

        // The checked state and drawable are set from isSelected on every bind, so a redraw after
        // selectAll shows the new state.
        holder.checkbox.isChecked = s.isSelected
        if (holder.checkbox.isChecked == true) {
            holder.checkbox.setButtonDrawable(R.drawable.ic_check_breakin)
        } else {
            holder.checkbox.setButtonDrawable(R.drawable.ic_not_yet_tick)
        }

    }
}
