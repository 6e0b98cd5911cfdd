/*
 * Robolectric tests that drive MainActivity through its dialogs as a user would. Preferences are
 * written through MultiprocessPreferences before the activity is built, so the activity opens
 * either on the first-run flow or, after installed(), on the unlock dialog. Assertions read back
 * the stored preferences, the views of the activity's dialog and the services started on the
 * shadow application. assertUnlocked is the shared end check: the dialog is gone, the three tabs
 * exist and LockServices was started.
 */
package com.garvedex.secure.apps

import android.Manifest
import android.app.Application
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import com.garvedex.secure.apps.services.CapturePhotoService
import com.garvedex.secure.apps.services.LockServices
import me.zhanghai.android.patternlock.PatternUtils
import me.zhanghai.android.patternlock.PatternView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

/** MainActivity: first run, unlock by pattern or PIN, forgot-password reset, tabs, back. */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * A getter, because each test runs with a new application.
     */
    private val app get() = Host.context as Application
    private val prefs get() = MultiprocessPreferences.getPreferences(app)
    /**
     * Cells 0, 1, 2, 5, 8: across the top row, then down the right column.
     */
    private val pattern = intArrayOf(0, 1, 2, 5, 8)
    /**
     * Kept so a test can drive lifecycle steps such as pause and resume after setup.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Access and the permission provider are set up before setup(), which runs create, start and
     * resume on the activity.
     */
    private fun start(): MainActivity {
        Host.grantAccess()
        Host.startLibraryProviders()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get()
    }

    /** What a finished first run leaves: permission confirmed, pattern, question and answer. */
    private fun installed(pin: String? = null, picture: Boolean = false): MainActivity {
        val editor = prefs.edit().putBoolean("confirm_permission", true).putString("pattern_password", patternString(*pattern))
            .putString("question", "Pet?").putString("answer", "Rex").putBoolean("security_picture", picture)
        editor.values["question_number"] = 1
        // PIN mode sets both flags and the passcode together.
        if (pin != null) editor.putBoolean("pin_password", true).putBoolean("set_pin_password", true).putString("pin_passcode", pin)
        // CAMERA is granted only when the security picture is on.
        if (picture) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        editor.commit()
        return start()
    }

    /**
     * A cell index is split into row it / 3 and column it % 3. For example, 5 becomes row 1,
     * column 2.
     */
    private fun patternString(vararg cells: Int) = PatternUtils.patternToString(cells.map { PatternView.Cell.of(it / 3, it % 3) })

    /**
     * The double-bang operators fail the test at once if the activity has no dialog or the view is
     * absent.
     */
    private fun <T : View> MainActivity.find(id: Int): T = dialog!!.findViewById<T>(id)!!

    private fun MainActivity.status(id: Int) = find<TextView>(id).text.toString()

    private fun MainActivity.draw(vararg cells: Int) = Host.drawPattern(find(R.id.patternview), *cells)

    private fun MainActivity.type(pin: String) = Host.typePin(dialog!!, pin)

    private fun MainActivity.assertUnlocked() {
        // Advances the main looper by 600 ms so that delayed work posted by the unlock runs before
        // the checks.
        ShadowLooper.idleMainLooper(600, MILLISECONDS)
        assertFalse(dialog!!.isShowing)
        // The tabs must appear in this order: home, break-in, setting.
        assertEquals(listOf(R.string.applock_homescreen, R.string.break_in_fragment_breakin, R.string.setting_fragment_setting).map { getString(it) },
            (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() })
        // nextStartedService removes the entry it returns, so each start is checked only once.
        assertEquals(LockServices::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun firstRunSetsPatternAndQuestionThenShowsTabs() {
        val activity = start()
        // Without confirm_permission the activity opens on the permission dialog.
        val enable = activity.permissionDialog!!.findViewById<Button>(R.id.btn_enable)!!
        assertEquals(activity.getString(R.string.start_request_permission), enable.text.toString())
        enable.performClick()
        assertTrue(prefs["confirm_permission", false])

        // Accepting before any pattern is drawn must give the empty-pattern message and store
        // nothing.
        activity.find<View>(R.id.btn_accept_setpassword).performClick()
        assertEquals(activity.getString(R.string.empty_set_pattern), activity.status(R.id.tv_status))
        activity.draw(*pattern)
        activity.find<View>(R.id.btn_accept_setpassword).performClick()
        assertEquals(patternString(*pattern), prefs["pattern_password", ""])

        val answer = activity.find<EditText>(R.id.edt_answer)
        val submit = activity.find<Button>(R.id.btn_submit)
        // Typing a character and clearing it leaves an empty answer, for which submit must stay
        // disabled.
        answer.setText("x"); answer.setText("")
        assertFalse(submit.isEnabled)
        // Spinner position 2 must be stored both as number 2 and as entry 2 of the
        // security_questions array.
        activity.find<Spinner>(R.id.spinner_question).setSelection(2)
        answer.setText("Paris")
        submit.performClick()
        assertEquals(2, prefs["question_number", 404])
        assertEquals(activity.resources.getStringArray(R.array.security_questions)[2], prefs["question", ""])
        assertEquals("Paris", prefs["answer", ""])
        activity.assertUnlocked()
    }

    @Test
    fun permissionDialogAsksForMissingAccessFirst() {
        Host.grantAccess(false)
        // Built without start(), because start() would grant the access this test denies.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val enable = activity.permissionDialog!!.findViewById<Button>(R.id.btn_enable)!!
        assertEquals(activity.getString(R.string.grant_permission_request_permission), enable.text.toString())
        enable.performClick()
        // With access missing, the button opens the overlay permission settings and does not
        // confirm the permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        assertFalse(prefs["confirm_permission", false])
    }

    @Test
    fun patternUnlocksAfterAWrongTryAndBackFinishes() {
        val activity = installed(picture = true)
        // A pause without a stop (another window over part of the screen) keeps the lock up.
        controller.pause().resume()
        assertTrue(activity.dialog!!.isShowing)
        // Cells 0, 3, 6 (the left column) do not match the stored pattern.
        activity.draw(0, 3, 6)
        assertEquals(activity.getString(R.string.wrong_confirm_pattern), activity.status(R.id.tv_status))
        // With the security picture on, a wrong try starts the photo service.
        assertEquals(CapturePhotoService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // One second passes before the next stroke, so the wrong try's status has settled.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS)
        activity.draw(*pattern)
        assertEquals(activity.getString(R.string.success_confirm_pattern), activity.status(R.id.tv_status))
        activity.assertUnlocked()

        // Back from the unlocked screen finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pinModeUnlocksWithTheFourDigitPin() {
        val activity = installed(pin = "1234")
        // A wrong PIN with the picture off starts no service.
        activity.type("1235")
        assertEquals(activity.getString(R.string.wrong_confirm_pattern), activity.status(R.id.tvStatus))
        assertNull(shadowOf(app).nextStartedService)
        ShadowLooper.idleMainLooper(600, MILLISECONDS)
        // After 600 ms the entry is cleared, so even the first dot is hidden again.
        assertEquals(View.INVISIBLE, activity.find<View>(R.id.dot_1).visibility)

        // Types "19", then clear removes one digit. dot_2 hidden shows "1" is left, and "234" then
        // completes "1234".
        activity.type("19")
        activity.find<View>(R.id.btn_clear).performClick()
        assertEquals(View.INVISIBLE, activity.find<View>(R.id.dot_2).visibility)
        activity.type("234")
        activity.assertUnlocked()
    }

    @Test
    fun forgotPatternAnswersTheQuestionAndSetsANewPattern() {
        val activity = installed()
        activity.find<View>(R.id.btn_forgot).performClick()
        assertEquals("Pet?", activity.status(R.id.tv_confirm_question))
        val answer = activity.find<EditText>(R.id.edt_confirm_answer)
        // "Tom" is refused with an error on the field, while "rex" is accepted against the stored
        // "Rex", so letter case is ignored.
        answer.setText("Tom")
        activity.find<View>(R.id.btn_confirm).performClick()
        assertNotNull(answer.error)
        answer.setText("rex")
        activity.find<View>(R.id.btn_confirm).performClick()

        // Cells 0, 4, 8: the diagonal from top left to bottom right.
        activity.draw(0, 4, 8)
        activity.find<View>(R.id.btn_accept_setpassword).performClick()
        assertEquals(patternString(0, 4, 8), prefs["pattern_password", ""])
        activity.assertUnlocked()

        // A new activity on the same preferences must accept the new pattern.
        val next = start()
        next.draw(0, 4, 8)
        next.assertUnlocked()
    }

    @Test
    fun forgotPinAnswersTheQuestionAndSetsANewPin() {
        val activity = installed(pin = "1234")
        activity.find<View>(R.id.btn_forgot_pin).performClick()
        // Back from the question screen returns to the PIN keypad with its forgot button.
        activity.find<View>(R.id.tv_back).performClick()
        assertNotNull(activity.dialog!!.findViewById<View>(R.id.btn_forgot_pin))
        activity.find<View>(R.id.btn_forgot_pin).performClick()
        activity.find<EditText>(R.id.edt_confirm_answer).setText("Rex")
        activity.find<View>(R.id.btn_confirm).performClick()

        // Three digits are refused with not_enough_pincode. The fourth digit completes "9876",
        // which is then stored.
        activity.type("987")
        activity.find<View>(R.id.tv_accept_setpassword).performClick()
        assertEquals(activity.getString(R.string.not_enough_pincode), activity.status(R.id.tvStatus))
        activity.type("6")
        activity.find<View>(R.id.tv_accept_setpassword).performClick()
        assertEquals("9876", prefs["pin_passcode", ""])
        activity.assertUnlocked()

        val next = start()
        next.type("9876")
        next.assertUnlocked()
    }
}
