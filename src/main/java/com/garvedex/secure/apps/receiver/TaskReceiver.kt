package com.garvedex.secure.apps.receiver

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Build
import android.util.Base64
import android.view.ContextThemeWrapper
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toBitmap

import app.dao.AppListDaoImpl
import app.dao.AppLockDao
import app.dao.AppLockRepository
import app.lock.dialog.CancelListener
import app.lock.model.AppLock

import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences

import java.io.ByteArrayOutputStream

/**
 * Keeps app_list in step with installed apps. LockServices registers it from Android O on; the
 * manifest declares it for older releases. A new launchable app is stored as MyApplication's scan
 * stores one; with lock_new_app on, an overlay dialog offers to lock it first.
 */
class TaskReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // an update sends REMOVED then ADDED with EXTRA_REPLACING: the row and its lock stay
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
        val packageName = intent.data?.schemeSpecificPart ?: return
        val repository = AppLockRepository(context.applicationContext as Application)
        if (intent.action == Intent.ACTION_PACKAGE_REMOVED) {
            RemoveAppTask(repository.dao).execute(packageName)
            return
        }
        val packageManager = context.packageManager
        if (packageManager.getLaunchIntentForPackage(packageName) == null) return
        val info = packageManager.getApplicationInfo(packageName, 0)
        val drawable = info.loadIcon(packageManager)
        val stream = ByteArrayOutputStream()
        drawable.toBitmap(maxOf(drawable.intrinsicWidth, 1), maxOf(drawable.intrinsicHeight, 1))
            .compress(Bitmap.CompressFormat.PNG, 100, stream)
        val icon = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
        val appName = info.loadLabel(packageManager).toString()
        val typeApp = if ((info.flags and ApplicationInfo.FLAG_SYSTEM) != 0) 0 else 1

        if (!MultiprocessPreferences.getDefaultSharedPreferences(context).getBoolean("lock_new_app", false)) {
            repository.insert(AppLock(null, icon, appName, packageName, typeApp, false, true, 1))
            return
        }
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AppTheme))
            .setTitle(appName)
            .setMessage(R.string.service_lock_new_app)
            .setPositiveButton(R.string.btnlock_text) { _, _ ->
                repository.insert(AppLock(null, icon, appName, packageName, typeApp, true, true, 1))
            }
            .setNegativeButton(R.string.button_cancel) { dialogInterface, _ -> dialogInterface.cancel() }
            .setOnCancelListener(CancelListener(icon, appName, packageName, repository))
            .create()
        // shown over whatever app is in front, as the lock screens are
        dialog.window!!.setType(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        )
        dialog.show()
    }

    /** Drops the removed app's row with the DAO's DELETE by id. */
    class RemoveAppTask(private val dao: AppLockDao?) : AsyncTask<String, Void, Void?>() {
        override fun doInBackground(vararg params: String): Void? {
            val impl = dao as AppListDaoImpl
            val appLock = impl.getByPackageName(params[0]) ?: return null
            impl.database.runInTransaction { impl.deletionAdapter.handle(appLock) }
            return null
        }
    }
}
