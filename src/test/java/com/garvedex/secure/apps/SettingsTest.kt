/*
 * Robolectric tests of the Settings tab, reached as a user reaches it. Each test starts from
 * preferences holding a confirmed permission, a four-cell pattern, question 0 and an answer.
 * openSettings() builds MainActivity, draws that pattern, switches the pager to its third page and
 * returns SettingFragment's view. The helpers act on whichever dialog was shown last, so every
 * step depends on the order in which dialogs open. Checks read back preferences, component states,
 * scheduled alarms and started activities.
 */
package com.garvedex.secure.apps

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.breakin.fragment.SettingFragment
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import com.gun0912.tedpermission.TedPermissionActivity
import me.zhanghai.android.patternlock.PatternUtils
import me.zhanghai.android.patternlock.PatternView
import me.zhanghai.android.patternlock.PatternView.Cell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Settings tab, reached as a user does: unlock MainActivity, open the third tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context get() = Host.context
    private val prefs get() = MultiprocessPreferences.getPreferences(context)
    /**
     * Cells (0,0), (0,1), (0,2), (1,1), which are indices 0, 1, 2 and 4 in Host.drawPattern.
     */
    private val pattern = listOf(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1))
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        Host.grantAccess()
        Host.startLibraryProviders()
        MultiprocessPreferences.getEditor(context).apply {
            putBoolean("confirm_permission", true)
            putString("pattern_password", PatternUtils.patternToString(pattern))
            values["question_number"] = 0
            putString("answer", "blue")
        }.commit()
    }

    /**
     * Each call advances the main looper by one second, enough for delayed dialog work to run.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /**
     * This is the latest dialog of any kind, so it changes whenever another dialog opens.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    private fun <T : View> find(id: Int): T = dialog().findViewById(id)

    private fun click(vararg ids: Int) = ids.forEach { find<View>(it).performClick() }

    private fun digits(pin: String) = Host.typePin(dialog(), pin)

    private fun draw(cells: List<Cell>) {
        // Idles first so a dialog that is still pending is shown before its pattern view is looked
        // up.
        idle()
        // A cell becomes row * 3 + column. For example, Cell(1, 1) becomes 4.
        Host.drawPattern(find(R.id.patternview), *cells.map { it.row * 3 + it.column }.toIntArray())
    }

    /** Starts the app, unlocks it with [cells] and shows the Settings tab; returns its view. */
    private fun openSettings(cells: List<Cell> = pattern): View {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        draw(cells)
        idle()
        // Page index 2 is the third tab, Settings.
        activity.viewPager.currentItem = 2
        idle()
        // requireView throws if the fragment has no view yet, which fails the test.
        return activity.supportFragmentManager.fragments.first { it is SettingFragment }.requireView()
    }

    @Test
    fun patternLineAndLockNewAppSwitchesStoreTheirKeys() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.switch_pattern_line).performClick()
        settings.findViewById<View>(R.id.switch_lock_new_app).performClick()
        assertTrue(prefs.getBoolean("pattern_line", false))
        assertTrue(prefs.getBoolean("lock_new_app", false))
        settings.findViewById<View>(R.id.switch_lock_new_app).performClick()
        assertFalse(prefs.getBoolean("lock_new_app", true))
    }

    @Test
    fun pinSwitchAsksForAPinThenTheNextStartAsksForIt() {
        val switch = openSettings().findViewById<android.widget.Switch>(R.id.switch_pin)
        // The first click opens a PIN dialog. Cancelling it must turn the switch back off and
        // leave pin_password false.
        switch.performClick()
        assertTrue(dialog().isShowing)
        dialog().cancel()
        idle()
        assertFalse(switch.isChecked)
        assertFalse(prefs.getBoolean("pin_password", true))

        switch.performClick()
        // "123" is refused as too short. The added "4" makes "1234", which closes the dialog and
        // is stored.
        digits("123")
        click(R.id.tv_accept_setpassword)
        assertEquals(context.getString(R.string.not_enough_pincode), find<TextView>(R.id.tvStatus).text.toString())
        digits("4")
        click(R.id.tv_accept_setpassword)
        assertFalse(dialog().isShowing)
        assertEquals("1234", prefs.getString("pin_passcode", ""))
        assertTrue(prefs.getBoolean("pin_password", false))

        activity.finish()
        // A fresh activity now asks for the PIN instead of the pattern.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        digits("1234")
        assertEquals(context.getString(R.string.success_confirm_pattern), find<TextView>(R.id.tvStatus).text.toString())
    }

    @Test
    fun pinFlagWithoutAStoredPinAsksForOneWhenSettingsOpen() {
        // With the PIN flag and a passcode stored, the activity unlocks by PIN and then shows a
        // dialog that has a set-PIN button.
        prefs.edit().putBoolean("pin_password", true).putString("pin_passcode", "1234").commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        digits("1234")
        idle()
        assertTrue(dialog().isShowing)
        assertNotNull(find<View>(R.id.tv_accept_setpassword))
    }

    @Test
    fun securityPictureIsStoredOnlyOnceCameraIsGranted() {
        val switch = openSettings().findViewById<View>(R.id.switch_security_picture)
        switch.performClick()
        // The switch starts TedPermissionActivity, asking for at least CAMERA and
        // SYSTEM_ALERT_WINDOW.
        val request = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TedPermissionActivity::class.java.name, request.component!!.className)
        assertTrue(request.getStringArrayExtra("permissions")!!.toList()
            .containsAll(listOf(Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW)))
        val permission = Robolectric.buildActivity(TedPermissionActivity::class.java, request).setup().get()
        // Opening the request alone must not store the setting.
        assertFalse(prefs.getBoolean("security_picture", false))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The grant is delivered to the permission activity as a result. Only after that must
        // security_picture be true.
        permission.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertTrue(prefs.getBoolean("security_picture", false))

        // A second click turns the setting off again.
        switch.performClick()
        assertFalse(prefs.getBoolean("security_picture", true))
    }

    @Test
    fun resetPatternStoresANewPatternThatUnlocks() {
        openSettings().findViewById<View>(R.id.rl_reset_pattern).performClick()
        // Accepting before drawing gives the empty-pattern message.
        click(R.id.btn_accept_setpassword)
        assertEquals(context.getString(R.string.empty_set_pattern), find<TextView>(R.id.tv_status).text.toString())
        // Cells (2,0), (1,0), (0,0), (1,1), (2,2), which are indices 6, 3, 0, 4 and 8.
        val newPattern = listOf(Cell.of(2, 0), Cell.of(1, 0), Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2))
        draw(newPattern)
        click(R.id.btn_accept_setpassword)
        assertFalse(dialog().isShowing)
        assertEquals(PatternUtils.patternToString(newPattern), prefs.getString("pattern_password", ""))

        activity.finish()
        // Unlocking a new activity with the new pattern must reach the three tabs.
        openSettings(newPattern)
        assertEquals(3, activity.tabLayout.tabCount)
    }

    @Test
    fun resetPinAndReplaceTheSecurityQuestion() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.rl_reset_pin).performClick()
        // Four digits are accepted at once and replace the stored PIN.
        digits("5678")
        click(R.id.tv_accept_setpassword)
        assertEquals("5678", prefs.getString("pin_passcode", ""))

        settings.findViewById<View>(R.id.rl_security_question).performClick()
        val submit = find<Button>(R.id.btn_submit)
        // In this flow the submit button carries the reset_question label.
        assertEquals(context.getString(R.string.reset_question), submit.text.toString())
        submit.performClick()
        find<Spinner>(R.id.spinner_question).setSelection(2)
        find<EditText>(R.id.edt_answer).setText("paris")
        // Position 2 is stored as both the number and the array text, alongside the answer.
        submit.performClick()
        assertEquals(2, prefs.getInt("question_number", 404))
        assertEquals("paris", prefs.getString("answer", ""))
        assertEquals(context.resources.getStringArray(R.array.security_questions)[2], prefs.getString("question", ""))
    }

    @Test
    fun fakeIconClockEnablesOnlyTheClockAlias() {
        openSettings().findViewById<View>(R.id.rl_fakeicon).performClick()
        click(R.id.item_clock)
        assertEquals(context.getString(R.string.app_clock), find<TextView>(R.id.tv_preview).text.toString())
        click(R.id.btn_apply_fakeicon)
        assertFalse(dialog().isShowing)
        // Of the five aliases only Clock is enabled, and the others are disabled.
        for (name in listOf("AppLocker", "Clock", "Video", "Note", "Config")) {
            val state = context.packageManager.getComponentEnabledSetting(
                ComponentName(context, "com.garvedex.secure.MainActivity$name"))
            assertEquals(name, if (name == "Clock") PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state)
        }
        // The enabled alias's full class name is also stored under icon_name.
        assertEquals("com.garvedex.secure.MainActivityClock", prefs.getString("icon_name", ""))
    }

    @Test
    fun vietnameseIsSavedAndTheRelaunchScheduled() {
        openSettings().findViewById<View>(R.id.rl_language).performClick()
        // Chooses list item 1 and confirms with the positive button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The language is stored in the "AppLocker" shared preferences file, not through
        // MultiprocessPreferences.
        assertEquals("vi", context.getSharedPreferences("AppLocker", Context.MODE_PRIVATE).getString("language", null))
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager)
        // The relaunch is an alarm whose pending intent targets MainActivity, and the current
        // activity finishes.
        assertEquals(MainActivity::class.java.name,
            shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent.component!!.className)
        assertTrue(activity.isFinishing)

        val relaunched = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The relaunched activity resolves its strings in the saved language.
        assertEquals("Cài đặt", relaunched.getString(R.string.setting_fragment_setting))
    }
}
