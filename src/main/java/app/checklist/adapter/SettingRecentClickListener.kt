/*
 * Handles taps on type 0 rows. When the name matches R.string.setting or R.string.recent, it flips
 * isLocked, stores the new value in the matching preference through the adapter, shows that
 * position's info on the HomeFragment and redraws. Any other name does nothing. Unlike
 * AppLockClickListener, it does not save through the view model.
 */
package app.checklist.adapter

import android.view.View
import app.breakin.fragment.HomeFragment
import app.lock.model.AppLock
import com.garvedex.secure.apps.R

class SettingRecentClickListener(val adapter: AppLockAdapter, val app: AppLock, val position: Int):
View.OnClickListener {
    override fun onClick(v: View?) {
        when (app.appName){
            adapter.context.getString(R.string.setting) -> {
                app.isLocked = !app.isLocked
                adapter.setSettingLocked(app.isLocked)
                (adapter.appLockClick as HomeFragment).showAppInfo(position)
                adapter.notifyDataSetChanged()
            }
            adapter.context.getString(R.string.recent) -> {
                app.isLocked = !app.isLocked
                adapter.setRecentLocked(app.isLocked)
                (adapter.appLockClick as HomeFragment).showAppInfo(position)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
