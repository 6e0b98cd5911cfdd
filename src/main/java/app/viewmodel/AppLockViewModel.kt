/*
 * Exposes the repository's app-lock list as observable LiveData and passes edits of a single
 * AppLock to that same repository.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.dao.AppLockRepository
import app.lock.model.AppLock

class AppLockViewModel(application: Application) : AndroidViewModel(application){
    private var repository : AppLockRepository = AppLockRepository(application)
    val allApps: LiveData<List<AppLock?>?>? = repository.allApps

    fun updateAppLock(appLock: AppLock) {
        repository.update(appLock)
    }

}
