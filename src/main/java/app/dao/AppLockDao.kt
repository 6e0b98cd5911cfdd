package app.dao

import androidx.lifecycle.LiveData
import app.lock.model.AppLock

/**
 * The queries on table app_list; AppListDaoImpl carries them out.
 */
interface AppLockDao {
    fun insert(appLock: AppLock)

    val all: List<AppLock>

    val allLiveData: LiveData<List<AppLock?>?>

    fun getByLocked(isLocked: Boolean): List<AppLock>

    fun getByPackageName(packageName: String?): AppLock?
}
