/*
 * Toggles the tapped entry's isLocked, saves it through the adapter's view model, asks the
 * HomeFragment to show that position's info and redraws all rows. appLockClick must be a
 * HomeFragment, or the cast throws.
 */
package app.checklist.adapter

import android.view.View
import app.breakin.fragment.HomeFragment
import app.lock.model.AppLock

class AppLockClickListener(val adapter: AppLockAdapter, val app: AppLock, val position: Int):
View.OnClickListener{
    override fun onClick(v: View?) {
        app.isLocked = !app.isLocked
        adapter.appLockViewModel.updateAppLock(app)
        (adapter.appLockClick as HomeFragment).showAppInfo(position)
        adapter.notifyDataSetChanged()
    }
}
