/*
 * On process start, this sets up the ads SDK and crash reporting and, on the first run only, fills
 * the app-lock table with every launchable installed app. A SharedPreferences key marks the first
 * run. onCreate starts InstalledAppsLoader on an AsyncTask background thread and writes the key
 * straight after starting it, not when the scan ends. The loader turns each app's icon into a
 * Base64 PNG string and stores one AppLock row per app through the DAO of AppLockDatabase. The
 * class also gives WorkManager its configuration.
 */
package com.garvedex.secure.apps

import android.app.Application
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.Base64
import app.dao.AppLockDao
import app.lock.model.AppLock
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.garvedex.secure.apps.db.AppLockDatabase
import io.fabric.sdk.android.Fabric
import java.io.ByteArrayOutputStream
import java.util.Locale

class MyApplication : Application(), androidx.work.Configuration.Provider{

    /**
     * Takes the DAO from the database at construction, so doInBackground can insert rows off the
     * main thread.
     */
    class InstalledAppsLoader(appLockDatabase: AppLockDatabase, private val packageManager: PackageManager) :
        AsyncTask<Void, Void, Void?>() {

        private val appLockDao: AppLockDao = appLockDatabase.appLockDao()

        override fun doInBackground(vararg params: Void?): Void? {

            // GET_META_DATA asks for meta-data with each ApplicationInfo; the list holds system
            // and user apps alike and is filtered below.
            val installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            for (item in installedApps) {

                    // Only packages with a launcher intent are kept; packages with no launchable
                    // activity are skipped.
                    val isOpenable = packageManager.getLaunchIntentForPackage(item.packageName) != null
                    if (!isOpenable) continue

                    val drawable = item.loadIcon(packageManager)
                    val imgBitmap: Bitmap
                    // Set to 0 when FLAG_SYSTEM is set and to 1 otherwise, then stored in the
                    // AppLock row.
                    val appTypeApp : Int

                    // the built message is discarded; only the label lookup runs
                    if ((item.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                        "It's system app : " + item.loadLabel(packageManager).toString()
                        appTypeApp = 0
                    } else {
                        "It's 3th app : " + item.loadLabel(packageManager).toString()
                        appTypeApp = 1
                    }
                    // A BitmapDrawable already wraps a bitmap; any other drawable, such as a
                    // vector or adaptive icon, has to be drawn onto a new bitmap.
                    imgBitmap = if (drawable is BitmapDrawable) {
                        drawable.bitmap
                    } else {
                        // Intrinsic size is -1 for a drawable with no fixed size, and createBitmap
                        // rejects sizes of 0 or less, so each side falls back to 1. For example, a
                        // -1 by 48 icon gives a 1 by 48 bitmap.
                        val width = drawable.intrinsicWidth.let { if (it > 0) it else 1 }
                        val height = drawable.intrinsicHeight.let { if (it > 0) it else 1 }
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        // Bounds must be set before draw, or the drawable paints into an empty
                        // rectangle.
                        drawable.setBounds(0, 0, canvas.width, canvas.height)
                        drawable.draw(canvas)
                        bitmap
                    }
                    val stream = ByteArrayOutputStream()
                    // PNG is lossless, so the encoder ignores the quality value of 100.
                    imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    // Base64.DEFAULT wraps the output with line breaks.
                    val imgInString = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
                    val appName = item.loadLabel(packageManager).toString()
                    val packageName = item.packageName
                    val appLock = AppLock(null, imgInString, appName, packageName, appTypeApp, false, true, 1)

                    // install app with app lock but not setting or this app
                    if (appLock.packageName != "com.android.settings" && appLock.packageName != "com.garvedex.secure.apps") {
                        // Each row is inserted with its own DAO call on the background thread.
                        appLockDao.insert(appLock)
                    }

            }

            return null
        }


    }

    override fun onCreate() {
        super.onCreate()

        // EmptyCallback ignores the status, so ad setup finishes in the background with nothing
        // waiting on it.
        MobileAds.initialize(this, EmptyCallback)

        // getInstance returns a nullable type, hence the !! when the database is handed to the
        // loader.
        val db = AppLockDatabase.getInstance(this)
        val sharedPreferences: SharedPreferences = getSharedPreferences("AppLocker", MODE_PRIVATE)
        // Only the presence of the key is checked, not its value, so once it is written the scan
        // never runs again for this install's data.
        if (!sharedPreferences.contains("isFirstInstalled")) {
            InstalledAppsLoader(db!!, packageManager).execute()
            sharedPreferences.edit().putBoolean("isFirstInstalled", true).apply()
        }


        // This changes the JVM default locale, which is used by formatting calls that take no
        // explicit Locale.
        val locale = Locale("en")
        Locale.setDefault(locale)
        val config = baseContext.resources.configuration

        // disabled(false) keeps crash reporting on, and Fabric.with then registers the kit for
        // this process.
        val crashlyticsCore: CrashlyticsCore = CrashlyticsCore.Builder()
            .disabled(false)
            .build()
        val crashlytics = Crashlytics.Builder()
            .core(crashlyticsCore)
            .build()
        Fabric.with(this, crashlytics)
    }

    object  EmptyCallback : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus?) {}
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * WorkManager reads this because the class implements Configuration.Provider, and it logs at
     * INFO level and above.
     */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration {
        return androidx.work.Configuration.Builder().setMinimumLoggingLevel(android.util.Log.INFO).build()
    }
}
