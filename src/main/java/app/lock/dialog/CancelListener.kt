/*
 * On dialog cancel, inserts a new AppLock row for the given app: unlocked, not installed, typeApp
 * and type 1, and a null id.
 */
package app.lock.dialog

import android.content.DialogInterface

import app.dao.AppLockRepository
import app.lock.model.AppLock

class CancelListener(val icon: String, val appName: String, val packageName: String, val repository: AppLockRepository) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        val appLock = AppLock(null, icon, appName, packageName, 1, false, false, 1)
        repository.insert(appLock)
    }
}
