/*
 * Simulates, under Robolectric, what the device and user would otherwise provide to the app's
 * tests. It grants or denies overlay and usage-stats access, installs fake packages, and clears
 * the database singleton left behind by earlier tests. It can also wait for pending AsyncTasks,
 * run Room work off the main thread, and feed synthetic touches and clicks to the pattern and PIN
 * views. The test classes call the access and provider setup before building an activity or
 * service, and reset the database after service tests.
 */
package com.garvedex.secure.apps

import android.app.AppOpsManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.AsyncTask
import android.os.Looper
import android.os.Process
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.gun0912.tedpermission.provider.TedPermissionProvider
import me.zhanghai.android.patternlock.PatternView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** The host's part in tests: installed apps, the permissions a user grants, library providers. */
object Host {
    /**
     * Read again on every access, because Robolectric creates a new application for each test and
     * a cached value would point at the previous one.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Overlay and usage access, as the user grants them in the system settings. */
    fun grantAccess(granted: Boolean = true) {
        // Both grants move together, so a single call leaves the app with either full access or
        // none.
        ShadowSettings.setCanDrawOverlays(granted)
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The mode is keyed to this process's uid and package, so it applies to the app under test
        // itself; a denial uses MODE_IGNORED rather than removing the entry.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)
    }

    /** Installs a package, with a launcher entry when [launchable]. */
    fun installApp(packageName: String, label: String, launchable: Boolean = true, system: Boolean = false) {
        // The label goes into nonLocalizedLabel, so loadLabel returns it directly without a string
        // resource.
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = label
                // Without [system] the flags are 0, so the package counts as a user-installed app.
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        }
        val packageManager = shadowOf(context.packageManager)
        packageManager.installPackage(info)
        if (launchable) {
            // The activity name is the package plus ".Main", for example "com.example.notes.Main".
            val component = ComponentName(packageName, "$packageName.Main")
            packageManager.addActivityIfNotPresent(component)
            // A MAIN action with a LAUNCHER category is what launcher queries match, so only
            // [launchable] packages show up in them.
            packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }
    }

    /**
     * Forgets the database that an earlier test of the same run opened: AppLockDatabase keeps one
     * instance for the life of the process, and Robolectric keeps statics between tests.
     */
    fun resetDatabase() {
        // getDeclaredField throws NoSuchFieldException if the static field is not named exactly
        // "instance", which makes the test fail at this point.
        val field = com.garvedex.secure.apps.db.AppLockDatabase::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as? com.garvedex.secure.apps.db.AppLockDatabase)?.close()
        // A null static makes the next getInstance build a fresh database instead of reusing the
        // closed one.
        field.set(null, null)
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    fun drainAsyncTasks() {
        // Two rounds are run so that tasks enqueued by results posted in the first round are also
        // waited for.
        repeat(2) {
            // SERIAL_EXECUTOR runs its tasks one at a time, in order. An empty FutureTask queued
            // last therefore completes only after every earlier task, and get() blocks until then.
            AsyncTask.SERIAL_EXECUTOR.let { executor ->
                java.util.concurrent.FutureTask<Unit> {}.also { executor.execute(it) }.get()
            }
            // Runs the results the finished tasks posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Runs [block] off the main thread, where Room allows queries, and returns its result. */
    fun <T> offMain(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

    /** The content provider TedPermission reads its context from, created by the host at start. */
    fun startLibraryProviders() {
        // setupContentProvider creates the provider, attaches it to the application and calls its
        // onCreate.
        Robolectric.setupContentProvider(TedPermissionProvider::class.java)
    }

    /** Draws [cells] (0..8, row by row) on [view] with touch events, as a finger would. */
    fun drawPattern(view: PatternView, vararg cells: Int) {
        // A width of 0 means the view was never laid out, so it is given an exact 300 by 300 size.
        if (view.width == 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
            view.measure(spec, spec)
            view.layout(0, 0, 300, 300)
        }
        // Cell size inside the padding. For example, 300 pixels wide with no padding gives 100 per
        // column.
        val w = (view.width - view.paddingLeft - view.paddingRight) / 3f
        val h = (view.height - view.paddingTop - view.paddingBottom) / 3f
        // Touches land at the centre of the cell. Cell 5 is row 1, column 2, so with 100-pixel
        // cells it is hit at x 250, y 150.
        fun touch(action: Int, cell: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
            view.paddingLeft + (cell % 3 + .5f) * w, view.paddingTop + (cell / 3 + .5f) * h, 0))
        // A stroke is DOWN on the first cell, a MOVE over every cell (the first one included),
        // then UP on the last. An empty [cells] throws here.
        touch(MotionEvent.ACTION_DOWN, cells[0])
        cells.forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, cells.last())
    }

    /** Types [pin] on the keypad shown in [dialog]. */
    fun typePin(dialog: Dialog, pin: String) = pin.forEach {
        // Each character maps to a view id named "btn" plus that character, for example '7' gives
        // "btn7". A character with no matching id makes the lookup fail.
        dialog.findViewById<View>(context.resources.getIdentifier("btn$it", "id", context.packageName)).performClick()
    }
}
