/*
 * Binds a list of AppLock entries into a fast-scroll RecyclerView with two row kinds, picked by
 * each entry's type. Type 1 rows take their lock state from the entry's isLocked, and taps go to
 * AppLockClickListener, which saves through appLockViewModel. Type 0 rows take their background
 * from isLocked. For the setting and recent entries, their lock icon comes from the multiprocess
 * preference flags that setSettingLocked and setRecentLocked write, and taps go to
 * SettingRecentClickListener. Both listeners toggle the entry, call showAppInfo on the
 * HomeFragment passed as appLockClick, and call notifyDataSetChanged to redraw every row.
 */
package app.checklist.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lock.callback.Lockable
import app.lock.model.AppLock
import app.viewmodel.AppLockViewModel
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences

/**
 * context resolves the setting and recent strings that appName is compared against. appLockClick
 * must be a HomeFragment, because both click listeners cast it.
 */
class AppLockAdapter(val context: Context, val appLockClick: Lockable,
                     val appLockViewModel: AppLockViewModel, var listApp: List<AppLock>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() ,FastScrollRecyclerView.SectionedAdapter {

    /**
     * Row views for type 1 entries; both holder classes look up the same ids in item_applock.
     */
    class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = itemView.findViewById<ImageView>(R.id.icon_applock)
        val lockImage = itemView.findViewById<ImageView>(R.id.img_lock)
        val tvAppName = itemView.findViewById<TextView>(R.id.tv_appname_applock)
        val tvCategory = itemView.findViewById<TextView>(R.id.tv_category_applock)
        val itemLayout = itemView.findViewById<RelativeLayout>(R.id.item)
        val colorState = itemView.findViewById<View>(R.id.color_state)
    }
    /**
     * Row views for type 0 entries. It has the same fields as AppHolder, and the class alone tells
     * binding which kind a row is.
     */
    class AppSpecialHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = itemView.findViewById<ImageView>(R.id.icon_applock)
        val lockImage = itemView.findViewById<ImageView>(R.id.img_lock)
        val tvAppName = itemView.findViewById<TextView>(R.id.tv_appname_applock)
        val tvCategory = itemView.findViewById<TextView>(R.id.tv_category_applock)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.item)
        val colorState: View = itemView.findViewById(R.id.color_state)
    }

    /**
     * Icons are kept as Base64.DEFAULT text, and malformed input makes decode
     * throw IllegalArgumentException.
     */
    fun decodeBase64Bitmap(input: String): Bitmap {
        // The text is first decoded to raw bytes, then BitmapFactory reads the whole array;
        // BitmapFactory returns null when the bytes are not an image it can read.
        val decodedBytes = Base64.decode(input, Base64.DEFAULT)
        return BitmapFactory
            .decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    /** The fast-scroll bubble shows the row's first letter. */
    override fun getSectionName(position: Int): String = listApp[position].appName.take(1)

    override fun getItemCount(): Int {
        return listApp.size
    }

    /**
     * Both view types inflate the same item_applock layout; only the holder class differs, and
     * onBindViewHolder branches on that through itemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0  -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_applock,
                    parent, false)
                return AppSpecialHolder(v)
            }
            1 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_applock,
                    parent, false)
                return AppHolder(v)
            }
            else -> throw RuntimeException("The type has to be ONE or TWO")
        }
    }

    /**
     * Maps AppLock.type 0 or 1 straight through. Any other type yields -1, which
     * onCreateViewHolder rejects by throwing, so every entry in listApp must have type 0 or 1.
     */
    override fun getItemViewType(position: Int): Int {
        when (listApp[position].type) {
            0 -> {
                return 0
            }
            1 -> {
                return 1
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Marks the holder non-recyclable, so its views are not reused for another position while
        // the flag stays false.
        holder.setIsRecyclable(false)
        if (holder.itemViewType == 0) {
            var holder = holder as AppSpecialHolder
            val obj = listApp[position]
            if (obj.isLocked) {
                holder.colorState.setBackgroundResource(R.drawable.color_state_lock_radius)
                holder.itemLayout.setBackgroundResource(R.drawable.card_radius_lock)
            } else {
                holder.colorState.setBackgroundResource(R.drawable.color_state_unlock_radius)
                holder.itemLayout.setBackgroundResource(R.drawable.card_radius_unlock)
            }
            // icon must be non-null Base64 text; a null icon throws here, and a malformed one
            // throws in decodeBase64Bitmap.
            holder.icon.setImageBitmap(decodeBase64Bitmap(obj.icon!!))
            holder.tvAppName.text = obj.appName
            // typeApp 0 shows R.string.system_app and 1 shows R.string.third_app; any other value
            // leaves the label as inflated.
            when (obj.typeApp) {
                0 -> {
                    holder.tvCategory.text = context.getString(R.string.system_app)
                }
                1 -> {
                    holder.tvCategory.text = context.getString(R.string.third_app)
                }
            }
            holder.itemLayout.setOnClickListener(SettingRecentClickListener(this, obj, position))
            // Here the lock icon comes from the setting_lock or recent_lock preference, false by
            // default, not from isLocked. A type 0 entry with any other name keeps the layout's
            // icon.
            when (obj.appName) {
                context.getString(R.string.setting) -> {
                    if (MultiprocessPreferences.getPreferences(context).getBoolean("setting_lock",
                            false)) {
                        holder.lockImage.setImageResource(R.drawable.ic_icon_lock)
                    } else {
                        holder.lockImage.setImageResource(R.drawable.ic_icon_unlock)
                    }
                }
                context.getString(R.string.recent) -> {
                    if (MultiprocessPreferences.getPreferences(context).getBoolean("recent_lock",
                            false)) {
                        holder.lockImage.setImageResource(R.drawable.ic_icon_lock)
                    } else {
                        holder.lockImage.setImageResource(R.drawable.ic_icon_unlock)
                    }
                }
            }
        } else if (holder.itemViewType == 1) {
            // Type 1 rows take their icon, color strip and background from isLocked alone.
            var holder = holder as AppHolder
            val obj = listApp[position]
            holder.icon.setImageBitmap(decodeBase64Bitmap(obj.icon!!))
            holder.tvAppName.text = obj.appName
            when (obj.typeApp) {
                0 -> {
                    holder.tvCategory.text = context.getString(R.string.system_app)
                }
                1 -> {
                    holder.tvCategory.text = context.getString(R.string.third_app)
                }
            }
            holder.itemLayout.setOnClickListener(AppLockClickListener(this, obj, position))
            if (obj.isLocked) {
                holder.lockImage.setImageResource(R.drawable.ic_icon_lock)
                holder.colorState.setBackgroundResource(R.drawable.color_state_lock_radius)
                holder.itemLayout.setBackgroundResource(R.drawable.card_radius_lock)
            } else {
                holder.lockImage.setImageResource(R.drawable.ic_icon_unlock)
                holder.colorState.setBackgroundResource(R.drawable.color_state_unlock_radius)
                holder.itemLayout.setBackgroundResource(R.drawable.card_radius_unlock)
            }
        }
    }

    /**
     * Ids equal positions, so an entry's id changes when the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Stores the flag under recent_lock, the key onBindViewHolder reads for the row named
     * R.string.recent. SettingRecentClickListener calls this after toggling.
     */
    fun setRecentLocked(isLocked: Boolean) {
        val process = MultiprocessPreferences.getPreferences(context).edit()
        process.values.put("recent_lock", isLocked)
        process.commit()
    }

    /**
     * Same as setRecentLocked, but for setting_lock and the row named R.string.setting.
     */
    fun setSettingLocked(isLocked: Boolean) {
        val process = MultiprocessPreferences.getPreferences(context).edit()
        process.values.put("setting_lock", isLocked)
        process.commit()
    }
}
