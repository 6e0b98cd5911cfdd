/*
 * Robolectric tests of LockServices, the overlay lock it shows for locked apps, and the app's
 * restart work and package receiver. started() seeds the preferences, installs two fake apps and
 * stores two AppLock rows before building the service. foreground() adds usage events that the
 * service picks up on its timed check. lockScreen() lets real time pass while running the main
 * looper, so the overlay the check posts becomes visible. After each test the service is destroyed
 * and the database singleton is cleared, because the singleton outlives the test.
 */
package com.garvedex.secure.apps

import android.app.Application
import android.app.Dialog
import android.app.Notification
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.lock.model.AppLock
import com.garvedex.secure.apps.db.AppLockDatabase
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import com.garvedex.secure.apps.services.CapturePhotoService
import com.garvedex.secure.apps.services.LockServices
import com.garvedex.secure.apps.workmanager.RestartServiceWork
import me.zhanghai.android.patternlock.PatternUtils
import me.zhanghai.android.patternlock.PatternView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

/** LockServices with its overlay lock screens, TaskReceiver and RestartServiceWork. */
@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    private val app get() = Host.context as Application
    private val prefs get() = MultiprocessPreferences.getPreferences(app)
    private val dao get() = AppLockDatabase.getInstance(app)!!.appLockDao()
    /**
     * Cells 0, 1, 2, 5: across the top row, then one step down on the right.
     */
    private val pattern = intArrayOf(0, 1, 2, 5)
    /**
     * A distinct instance, so assertSame proves the overlay shows the icon the package manager
     * returns for Notes.
     */
    private val notesIcon = ColorDrawable(Color.RED)
    /**
     * Null when no service is running, so stop() can run after a test that already destroyed it.
     */
    private var service: ServiceController<LockServices>? = null

    /** Stops the service and forgets its rows (stored without icons) for the tests that follow. */
    @After
    fun stop() {
        service?.destroy()
        Host.resetDatabase()
    }

    /** Notes (locked) and Mail stored, pattern and question set; LockServices started as MainActivity starts it. */
    private fun started(pin: String? = null, picture: Boolean = false): LockServices {
        Host.grantAccess()
        Host.installApp(NOTES, "Notes")
        Host.installApp(MAIL, "Mail")
        shadowOf(app.packageManager).setApplicationIcon(NOTES, notesIcon)
        val editor = prefs.edit().putString("pattern_password", patternString(*pattern))
            .putString("question", "Pet?").putString("answer", "Rex").putBoolean("security_picture", picture)
        if (pin != null) editor.putBoolean("pin_password", true).putString("pin_passcode", pin)
        editor.commit()
        Host.offMain {
            dao.insert(AppLock(null, null, "Notes", NOTES, 1, true, true, 1))
            dao.insert(AppLock(null, null, "Mail", MAIL, 1, false, true, 1))
        }
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(LockServices::class.java, Intent(app, LockServices::class.java)).create().startCommand(0, 1)
        return service!!.get()
    }

    /** A usage-stats MOVE_TO_FOREGROUND event, as the system records one when [pkg] comes to the front. */
    private fun foreground(pkg: String) {
        // The 5 ms pause gives each event a later timestamp than the one before. Events in the
        // same millisecond would tie on time.
        Thread.sleep(5)
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND)
    }

    /** Lets the service's 500 ms check run twice and returns the overlay it shows, if any. */
    private fun lockScreen(): Dialog? {
        // Twelve rounds of 100 ms are 1.2 s of real time, covering two 500 ms periods. Idling
        // after each sleep runs whatever the timer posted to the main thread.
        repeat(12) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A dismissed dialog stays the latest one, so only a showing dialog counts.
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    }

    private fun patternString(vararg cells: Int) = PatternUtils.patternToString(cells.map { PatternView.Cell.of(it / 3, it % 3) })

    private fun <T : View> Dialog.find(id: Int): T = findViewById<T>(id)!!

    private fun Dialog.text(id: Int) = find<TextView>(id).text.toString()

    private fun Dialog.draw(vararg cells: Int) = Host.drawPattern(find(R.id.patternview), *cells)

    private fun Dialog.type(pin: String) = Host.typePin(this, pin)

    /** Answers the security question of the overlay: a wrong answer is refused, the right one opens the reset. */
    private fun Dialog.answerQuestion() {
        assertEquals("Pet?", text(R.id.tv_confirm_question))
        val answer = find<EditText>(R.id.edt_confirm_answer)
        // "Cat" must be refused with an error, and "rex" must pass against the stored "Rex".
        answer.setText("Cat")
        find<View>(R.id.btn_confirm).performClick()
        assertNotNull(answer.error)
        answer.setText("rex")
        find<View>(R.id.btn_confirm).performClick()
    }

    private fun Dialog.assertDismissed() {
        ShadowLooper.idleMainLooper(600, MILLISECONDS)
        assertFalse(isShowing)
    }

    /**
     * generateSequence stops at the first null. Each call therefore drains every queued service
     * start, and the next call sees only newer ones.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()

    @Test
    fun lockedAppGetsOverlayLockThatItsPatternDismisses() {
        // A lambda, so the count of unfinished work tagged with the class name is taken when it is
        // called, after the service has started.
        val restartWork = { WorkManager.getInstance(app).getWorkInfosByTag(RestartServiceWork::class.java.name).get().count { !it.state.isFinished } }
        val service = started()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.content_notification), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(R.drawable.ic_notification_new, notification.smallIcon.resId)
        // Starting the service leaves exactly one unfinished restart job.
        assertEquals(1, restartWork())

        foreground(MAIL)
        // Mail is stored but not locked, so bringing it forward shows no overlay.
        assertNull(lockScreen())
        foreground(NOTES)
        val lock = lockScreen()!!
        assertSame(notesIcon, lock.find<ImageView>(R.id.img_icon_locker).drawable)
        lock.draw(*pattern)
        assertEquals(app.getString(R.string.success_confirm_pattern), lock.text(R.id.tv_status))
        lock.assertDismissed()
        // No new foreground event follows the unlock, so the next checks must not show the lock
        // for Notes again.
        assertNull(lockScreen())

        // Stopped, the service leaves no check timer running.
        this.service!!.destroy()
        this.service = null
        Thread.sleep(100)
        // After destroy and 100 ms, no live thread named "LockName" may remain.
        assertFalse(Thread.getAllStackTraces().keys.any { it.name == "LockName" && it.isAlive })
    }

    @Test
    fun wrongPatternTakesPhotoAndForgotSetsNewPattern() {
        val service = started(picture = true)
        foreground(NOTES)
        val lock = lockScreen()!!
        lock.draw(0, 3, 6)
        assertEquals(app.getString(R.string.wrong_confirm_pattern), lock.text(R.id.tv_status))
        // With the security picture on, a wrong stroke on the overlay starts CapturePhotoService.
        assertTrue(CapturePhotoService::class.java.name in startedServices())

        lock.find<View>(R.id.btn_forgot).performClick()
        lock.answerQuestion()
        // Accepting before drawing gives the empty-pattern message.
        lock.find<View>(R.id.btn_accept_setpassword).performClick()
        assertEquals(app.getString(R.string.empty_set_pattern), lock.text(R.id.tv_status))
        lock.draw(6, 7, 8)
        lock.find<View>(R.id.btn_accept_setpassword).performClick()
        assertEquals(patternString(6, 7, 8), prefs["pattern_password", ""])
        // Turned after the reset, the overlay shows the lock screen again.
        service.onConfigurationChanged(Configuration(app.resources.configuration))
        assertNotNull(lock.findViewById<View>(R.id.btn_forgot))

        // The old pattern is now refused, and only cells 6, 7, 8 dismiss the overlay.
        lock.draw(*pattern)
        assertEquals(app.getString(R.string.wrong_confirm_pattern), lock.text(R.id.tv_status))
        lock.draw(6, 7, 8)
        lock.assertDismissed()
    }

    /**
     * Runs in landscape, so the PIN overlay is checked with the land qualifier's resources.
     */
    @Test
    @Config(qualifiers = "land")
    fun pinModeLocksWithPinAndForgotSetsNewPin() {
        started(pin = "1234")
        foreground(NOTES)
        val lock = lockScreen()!!
        assertSame(notesIcon, lock.find<ImageView>(R.id.img_icon_locker_pin).drawable)
        lock.type("1111")
        assertEquals(app.getString(R.string.wrong_confirm_pattern), lock.text(R.id.tvStatus))
        // The picture is off here, so a wrong PIN starts no photo service.
        assertFalse(CapturePhotoService::class.java.name in startedServices())
        // Lets the wrong entry clear before the next input.
        ShadowLooper.idleMainLooper(600, MILLISECONDS)

        lock.find<View>(R.id.btn_forgot_pin).performClick()
        lock.answerQuestion()
        // "98" is too short and is refused. "76" adds to it, making "9876", which is stored and
        // then unlocks.
        lock.type("98")
        lock.find<View>(R.id.tv_accept_setpassword).performClick()
        assertEquals(app.getString(R.string.not_enough_pincode), lock.text(R.id.tvStatus))
        lock.type("76")
        lock.find<View>(R.id.tv_accept_setpassword).performClick()
        assertEquals("9876", prefs["pin_passcode", ""])

        lock.type("9876")
        assertEquals(app.getString(R.string.success_confirm_pattern), lock.text(R.id.tvStatus))
        lock.assertDismissed()
    }

    @Test
    fun settingsAreLockedOnlyWhileTheirSwitchIsOn() {
        started(pin = "1234")
        foreground("com.android.settings")
        // With setting_lock off, a foreground event for the system settings package shows nothing.
        assertNull(lockScreen())
        // Changed while the service runs, so the following checks must read the new value.
        prefs.edit().putBoolean("setting_lock", true).commit()
        val lock = lockScreen()!!
        // The settings lock shows the ic_setting resource in place of an app icon.
        assertEquals(R.drawable.ic_setting, shadowOf(lock.find<ImageView>(R.id.img_icon_locker_pin).drawable).createdFromResId)
        prefs.edit().putBoolean("setting_lock", false).commit()
        assertNull(lockScreen())
    }

    @Test
    fun restartServiceWorkStartsLockServices() {
        val request = OneTimeWorkRequest.Builder(RestartServiceWork::class.java).build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        // At most 50 rounds. The main looper is idled each round, and the test sleeps 100 ms only
        // while the work is unfinished.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!workManager.getWorkInfoById(request.id).get().state.isFinished) Thread.sleep(100)
        }
        // The work's effect is a started LockServices.
        assertEquals(LockServices::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun packageBroadcastsKeepTheAppListInStep() {
        started()
        fun broadcast(action: String, pkg: String): Dialog? {
            // An ADDED broadcast is preceded by a real install, so the receiver finds the package.
            // Its label is the last name part, for example "maps".
            if (action == Intent.ACTION_PACKAGE_ADDED) Host.installApp(pkg, pkg.substringAfterLast('.'))
            app.sendBroadcast(Intent(action, Uri.parse("package:$pkg")))
            shadowOf(Looper.getMainLooper()).idle()
            // Only a showing AlertDialog counts as the new-app prompt.
            return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it is AlertDialog }
        }
        fun stored(pkg: String): List<AppLock> {
            // The receiver's database writes run as AsyncTasks, so they are waited for before
            // querying.
            Host.drainAsyncTasks()
            return Host.offMain { dao.all.filter { it.packageName == pkg } }
        }

        // With lock_new_app off, no prompt appears and the app is stored unlocked.
        assertNull(broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps"))
        assertFalse(stored("com.example.maps").single().isLocked)

        prefs.edit().putBoolean("lock_new_app", true).commit()
        (broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.bank") as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(stored("com.example.bank").single().isLocked)
        (broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game") as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the main-thread work queued by the negative click before querying.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(stored("com.example.game").single().isLocked)

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps")
        // A REMOVED broadcast deletes that package's row and leaves the Notes row untouched.
        assertTrue(stored("com.example.maps").isEmpty())
        assertEquals(1, stored(NOTES).size)
    }

    companion object {
        const val NOTES = "com.example.notes"
        const val MAIL = "com.example.mail"
    }
}
