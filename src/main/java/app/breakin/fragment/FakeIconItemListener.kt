package app.breakin.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvedex.secure.apps.R

/**
 * A tap on a fake-icon item shows its icon and label in the preview and keeps its launcher alias
 * as the fragment's pending choice, which FakeIconBackListener applies.
 */
class FakeIconItemListener(
        private val index: Int,
        private val fragment: SettingFragment,
        private val preview: ImageView,
        private val previewText: TextView) : View.OnClickListener {

    companion object {
        /** The launcher activity-aliases in item order: app locker, clock, video, note, config. */
        val ALIASES = arrayOf("com.garvedex.secure.MainActivityAppLocker", "com.garvedex.secure.MainActivityClock",
                "com.garvedex.secure.MainActivityVideo", "com.garvedex.secure.MainActivityNote",
                "com.garvedex.secure.MainActivityConfig")
        private val ICONS = intArrayOf(R.drawable.ic_icon_app_new, R.drawable.ic_clock, R.drawable.ic_video,
                R.drawable.ic_note, R.drawable.ic_config)
        private val LABELS = intArrayOf(R.string.app_name, R.string.app_clock, R.string.app_video,
                R.string.app_note, R.string.app_config)
    }

    override fun onClick(v: View?) {
        preview.setImageResource(ICONS[index])
        previewText.text = fragment.getString(LABELS[index])
        fragment.pendingValue = ALIASES[index]
    }
}
