/*
 * Binds groups of SmartLockApp rows through its overrides, supplying groups by position, their
 * count, inflated row holders and row binding. Each group row's checkbox reflects two flags:
 * isEnabled when some apps are locked, and isExpanded when all are locked. A press on a child goes
 * through ChildCheckListener to onChildChecked, which flips that app and recomputes its group's
 * flags. A press on a group goes through GroupCheckListener instead. Both paths end by calling
 * updateLockButton on totalListener, which must be a SmartLockFragment.
 */
package app.checklist.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lock.callback.Displayable
import app.lock.model.SmartLockApp
import app.lock.model.SmartLockGroup
import app.lock.smartlist.SmartLockFragment
import c.g.a.a
import com.garvedex.secure.apps.R

class GroupAdapter(var context: Context, var groups: MutableList<SmartLockGroup>, var totalListener: Displayable) :
        a() {

    override fun c(position: Int): a.b<*> {
        return groups[position]
    }

    override fun g(): Int {
        return groups.size
    }

    override fun a(parent: ViewGroup): a.c_2 =
        GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.group_item, parent, false))

    override fun b(parent: ViewGroup): RecyclerView.ViewHolder =
        ChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.child_item, parent, false))

    /**
     * Binds an app row: name, Base64 icon and checkbox; presses go to ChildCheckListener.
     */
    override fun a(childViewHolder: RecyclerView.ViewHolder, group: a.b<*>, child: Any) {
        val childHolder = childViewHolder as ChildViewHolder
        val childItem = child as SmartLockApp
        val iconBytes = Base64.decode(childItem.icon, Base64.DEFAULT)
        childHolder.nameView.text = childItem.name
        childHolder.smartLockIcon.setImageBitmap(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.size))
        // Each bind replaces the previous listener, so a reused holder always reports the item it
        // now shows. The listener is set before isChecked below, and its isPressed test keeps that
        // code change from toggling the app.
        childHolder.checkBox.setOnCheckedChangeListener(ChildCheckListener(this, childHolder, childItem, group as SmartLockGroup))
        childHolder.checkBox.setButtonDrawable(if (childItem.isLocked) R.drawable.success else R.drawable.empty)
        childHolder.checkBox.isChecked = childItem.isLocked
    }

    /**
     * Binds a group row. For a title T, the hint reads the before string, T and the after string,
     * joined by single spaces.
     */
    override fun a(parentViewHolder: a.c_2?, parentListItem: a.b<*>?, expanded: Boolean) {
        val groupHolder = parentViewHolder as GroupViewHolder?
        val groupItem = parentListItem as SmartLockGroup?
        val hintStr = context.getString(R.string.category_hint_before) + " " + groupItem!!.title + " " + context.getString(R.string.category_hint_after)
        groupHolder!!.nameView.text = groupItem.title
        groupHolder.hintView.text = hintStr
        groupHolder.checkBox.setOnCheckedChangeListener(GroupCheckListener(this, groupItem, groupHolder))
        // isEnabled chooses between the partial and empty icons. The isExpanded test after it
        // wins, so a fully locked group shows ic_check whatever isEnabled holds.
        if (groupItem.isEnabled)
            groupHolder.checkBox.setButtonDrawable(R.drawable.ic_check_almost)
        else
            groupHolder.checkBox.setButtonDrawable(R.drawable.ic_empty_circle)
        if (groupItem.isExpanded)
            groupHolder.checkBox.setButtonDrawable(R.drawable.ic_check)
        // GroupViewHolder.a applies the same arrow mapping from its expanded argument.
        groupHolder.indicatorView.setImageResource(if (expanded) R.drawable.ic_expand_arrow else R.drawable.ic_folding_button)
        // Checked only when every app is locked, which matches the isExpanded flag that
        // GroupCheckListener turns on.
        groupHolder.checkBox.isChecked = groupItem.isExpanded

    }

    /**
     * Flips the app from its stored isLocked value, not from the checkbox's new state, and updates
     * the checkbox and icon to match. It then counts the locked apps in groupItem to set the group
     * flags. groupItem must be non-null.
     */
    fun onChildChecked(childHolder: ChildViewHolder, childItem: SmartLockApp, groupItem: SmartLockGroup?) {
        if (childItem.isLocked){
            childItem.isLocked = false
            childHolder.checkBox.isChecked = false
            childHolder.checkBox.setButtonDrawable(R.drawable.empty)
        }else{
            childHolder.checkBox.setButtonDrawable(R.drawable.success)
            childItem.isLocked = true
            childHolder.checkBox.isChecked = true
        }
        var counter: Int = 0

        for (item in groupItem!!.apps) {
            if(item.isLocked)
                counter ++
        }
        // Group state: partially selected, nothing selected, or everything selected
        if(counter > 0 && counter < groupItem.apps.size) {
            groupItem.isEnabled = true
            groupItem.isExpanded = false
        }else {
            if (counter == 0) {
                groupItem.isEnabled = false
                groupItem.isExpanded = false
            } else {
                // Always true when reached, because counter never exceeds apps.size.
                if (counter == groupItem.apps.size) {
                    groupItem.isExpanded = true
                }
            }
        }
        (totalListener as SmartLockFragment).updateLockButton()
    }

    class GroupViewHolder(itemView: View) : a.c_2(itemView) {
        internal var nameView: TextView = itemView.findViewById<TextView>(R.id.group_item_name)
        internal var indicatorView: ImageView = itemView.findViewById<ImageView>(R.id.group_item_indicator)
        internal var checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.checkbox_group)
        internal var hintView: TextView = itemView.findViewById<TextView>(R.id.group_item_name_hint)

        /**
         * Sets the indicator from expanded the same way the group bind does, so the arrow matches
         * whichever of the two ran last.
         */
        override fun a(relatedAdapter: RecyclerView.Adapter<*>, expanded: Boolean) {
            if (expanded) {
                indicatorView.setImageResource(R.drawable.ic_expand_arrow)
            } else {
                indicatorView.setImageResource(R.drawable.ic_folding_button)
            }
        }

    }

    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var nameView: TextView = itemView.findViewById<TextView>(R.id.child_item_name)
        internal var checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.checkbox_child)
        internal var smartLockIcon: ImageView = itemView.findViewById<ImageView>(R.id.img_icon_smartlock)
    }

}
