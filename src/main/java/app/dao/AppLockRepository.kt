/*
 * Wraps the AppLockDao obtained from the AppLockDatabase singleton and runs inserts, updates and
 * package-name lookups off the calling thread with AsyncTask subclasses. Every task casts its dao
 * to AppListDaoImpl before use. insert and update start a task and return at once, while
 * getAppByPackageName calls get() on its task and so blocks the caller until the lookup finishes.
 * allApps exposes the DAO's LiveData of all rows.
 */
package app.dao

import android.app.Application
import android.os.AsyncTask

import androidx.lifecycle.LiveData

import com.garvedex.secure.apps.db.AppLockDatabase

import app.lock.model.AppLock

class AppLockRepository(application: Application) {
    var dao: AppLockDao? = null
    /**
     * Assigned in init from the DAO's allLiveData, so it is set once per repository.
     */
    var allApps: LiveData<List<AppLock?>?>?

    fun getAppByPackageName(packageName: String): AppLock? = GetAppTask(dao).execute(packageName).get()

    fun insert(appLock: AppLock) {
        InsertAppTask(dao).execute(appLock)
    }

    fun update(appLock: AppLock) {
        UpdateAppTask(dao).execute(appLock)
    }

    /**
     * Writes one row through updateAdapter inside a transaction on the task's background thread.
     */
    class UpdateAppTask(private val dao: AppLockDao?) :
        AsyncTask<AppLock?, Void?, Void?>() {
        override fun doInBackground(vararg params: AppLock?): Void? {
            val appLock = params[0]!!
            val impl = dao as AppListDaoImpl
            // Update within a database transaction
            impl.database.assertNotSuspendingTransaction()
            // endTransaction in finally closes the transaction even if handle throws; without
            // setTransactionSuccessful the update rolls back.
            impl.database.beginTransaction()
            try {
                impl.updateAdapter.handle(appLock)
                impl.database.setTransactionSuccessful()
                return null
            } finally {
                impl.database.endTransaction()
            }
        }
    }

    class GetAppTask(private val dao: AppLockDao?) :
        AsyncTask<String?, Void?, AppLock>() {
        override fun doInBackground(vararg params: String?): AppLock? {
            "App Query String : ${params[0]}".toString()
            // Any exception, including the !! failing when no row matches, is caught and the task
            // yields null.
            try {
                val appLock = (dao as AppListDaoImpl).getByPackageName(params[0])
                "App Query : ${appLock!!.packageName}".toString()
                return appLock
            } catch (ex: Exception) {
                "E : $ex".toString()
            }
            return null
        }
    }

    class GetPackageNameTask(private val dao: AppLockDao?) :
        AsyncTask<String?, Void?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            "App Query String : ${params[0]}".toString()
            try {
                val appLock = (dao as AppListDaoImpl).getByPackageName(params[0])
                "App Query : ${appLock!!.packageName}".toString()
                return appLock.packageName
            } catch (ex: Exception) {
                "E : $ex".toString()
            }
            // Reached on no match or error, so callers see an empty string rather than null.
            return ""
        }
    }

    class InsertAppTask(private val dao: AppLockDao?) :
        AsyncTask<AppLock?, Void?, Void?>() {
        override fun doInBackground(vararg params: AppLock?): Void? {
            val appLock = params[0]!!
            (dao as AppListDaoImpl).insert(appLock)
            return null
        }

    }

    /**
     * Runs after the property initializers; the !! throws if getInstance returns null.
     */
    init {
        val appLockDatabase = AppLockDatabase.getInstance(application)!!
        dao = appLockDatabase.appLockDao()
        allApps = (dao as AppListDaoImpl?)!!.allLiveData
    }
}
