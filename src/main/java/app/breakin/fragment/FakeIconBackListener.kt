package app.breakin.fragment

import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.View
import com.garvedex.secure.apps.provider.MultiprocessPreferences

/**
 * The fake-icon screen's buttons: 0 exits, 1 applies the pending choice (its launcher alias
 * enabled, the other four disabled, icon_name stored). Both close the dialog.
 */
class FakeIconBackListener(private val action: Int, private val fragment: SettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val chosen = fragment.pendingValue
        if (action == 1 && chosen != null) {
            val context = fragment.context!!
            for (alias in FakeIconItemListener.ALIASES) {
                val state = if (alias == chosen) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                context.packageManager.setComponentEnabledSetting(ComponentName(context, alias), state, PackageManager.DONT_KILL_APP)
            }
            MultiprocessPreferences.getDefaultReader(context).edit().putString("icon_name", chosen).apply()
        }
        fragment.dialog!!.dismiss()
    }
}
