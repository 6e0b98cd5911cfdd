package com.garvedex.secure.apps

import android.content.pm.ApplicationInfo
import android.view.View
import android.view.View.MeasureSpec
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.breakin.fragment.HomeFragment
import app.lock.smartlist.SmartLockFragment
import com.garvedex.secure.apps.db.AppLockDatabase
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.regex.Pattern

/** Home tab and the smart-lock dialog, driven through MainActivity's tabs. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = Host.context as MyApplication
    private val dao get() = AppLockDatabase.getInstance(app)!!.appLockDao()
    private val setting get() = app.getString(R.string.setting)

    /** The first-start scan stores the installed apps; MainActivity then sets up its tabs. */
    private fun openHome(): HomeFragment {
        // The database instance is static and outlives earlier tests: start from an empty table.
        Host.drainAsyncTasks()
        Host.offMain { AppLockDatabase.getInstance(app)!!.clearAllTables() }
        app.getSharedPreferences("AppLocker", 0).edit().remove("isFirstInstalled").commit()
        app.onCreate()
        Host.drainAsyncTasks()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.setupTabs(activity)
        settle()
        return activity.pagerAdapter.fragments[0] as HomeFragment
    }

    private fun settle() {
        Host.drainAsyncTasks()
        ShadowLooper.idleMainLooper(600, MILLISECONDS)
        Host.drainAsyncTasks()
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun homeRow(home: HomeFragment, name: String) =
        rows(home.appRecyclerView).first { it.findViewById<TextView>(R.id.tv_appname_applock).text == name }

    private fun lockIcon(row: View) = shadowOf(row.findViewById<ImageView>(R.id.img_lock).drawable).createdFromResId

    private fun isLocked(packageName: String) = Host.offMain { dao.getByPackageName(packageName)!!.isLocked }

    /** A row of the smart-lock list: a group by its title or an app by its name. */
    private fun smartRow(dialog: SmartLockFragment, text: String) = rows(dialog.rvSample).first {
        (it.findViewById<TextView>(R.id.group_item_name) ?: it.findViewById<TextView>(R.id.child_item_name)).text == text
    }

    private fun press(row: View, checkBoxId: Int) = row.findViewById<CheckBox>(checkBoxId).run {
        isPressed = true
        performClick()
        isPressed = false
    }

    private fun lockText(n: Int) = app.getString(R.string.btnlock_text) + " ($n)"

    private fun openSmartLock(home: HomeFragment): SmartLockFragment {
        home.smartLockButton!!.performClick()
        settle()
        return home.fragmentManager!!.findFragmentByTag("SmartLockFragment") as SmartLockFragment
    }

    @Test
    fun homeListsEntriesThenAppsAndATapLocksOrUnlocks() {
        Host.installApp("com.example.notes", "Notes")
        Host.installApp("com.example.atlas", "Atlas")
        val home = openHome()

        val names = rows(home.appRecyclerView).map { it.findViewById<TextView>(R.id.tv_appname_applock).text.toString() }
        assertEquals(listOf(setting, app.getString(R.string.recent), "Atlas", "Notes"), names)
        assertEquals("N", home.adapter!!.getSectionName(3))

        homeRow(home, "Notes").performClick()
        settle()
        assertTrue(isLocked("com.example.notes"))
        assertEquals(R.drawable.ic_icon_lock, lockIcon(homeRow(home, "Notes")))
        homeRow(home, "Notes").performClick()
        settle()
        assertFalse(isLocked("com.example.notes"))
        assertEquals(R.drawable.ic_icon_unlock, lockIcon(homeRow(home, "Notes")))

        homeRow(home, setting).performClick()
        assertTrue(MultiprocessPreferences.getPreferences(app)["setting_lock", false])
        assertEquals(R.drawable.ic_icon_lock, lockIcon(homeRow(home, setting)))
        assertFalse(isLocked("com.example.atlas"))
    }

    @Test
    fun smartLockGroupsAppsChecksThemAndLocksThem() {
        Host.installApp("com.mybank.mobile", "My Bank")
        Host.installApp("com.paypal.android.p2pmobile", "PayPal")
        Host.installApp("com.whatsapp", "WhatsApp")
        Host.installApp("com.example.puzzle", "Puzzle")
        shadowOf(app.packageManager).getInternalMutablePackageInfo("com.example.puzzle").applicationInfo.category =
            ApplicationInfo.CATEGORY_GAME
        Host.installApp("org.sample.notes", "Notes")
        val home = openHome()
        val dialog = openSmartLock(home)

        // Finance by pattern ("bank") and by exact name, game by category, Settings under system,
        // WhatsApp by exact name under communication; Notes matches no category.
        val groups = dialog.adapter.groups.map { group -> group.apps.map { it.name }.toSet() }
        assertEquals(listOf(setOf("My Bank", "PayPal"), setOf("Puzzle"), setOf(setting), setOf("WhatsApp")), groups.take(4))
        assertTrue(groups.drop(4).all { it.isEmpty() })
        assertEquals(View.VISIBLE, dialog.rvSample.visibility)

        val finance = app.getString(R.string.finance_category)
        press(smartRow(dialog, finance), R.id.checkbox_group)
        assertEquals(lockText(2), dialog.btnLock.text)
        smartRow(dialog, finance).performClick()
        assertTrue(smartRow(dialog, "My Bank").findViewById<CheckBox>(R.id.checkbox_child).isChecked)
        assertTrue(smartRow(dialog, "PayPal").findViewById<CheckBox>(R.id.checkbox_child).isChecked)

        // One child unchecked: the group is partly checked; none: the button is disabled.
        press(smartRow(dialog, "PayPal"), R.id.checkbox_child)
        assertEquals(lockText(1), dialog.btnLock.text)
        assertFalse(smartRow(dialog, finance).findViewById<CheckBox>(R.id.checkbox_group).isChecked)
        assertTrue(dialog.adapter.groups[0].isEnabled)
        press(smartRow(dialog, "My Bank"), R.id.checkbox_child)
        assertEquals(lockText(0), dialog.btnLock.text)
        assertFalse(dialog.btnLock.isEnabled)

        press(smartRow(dialog, finance), R.id.checkbox_group)
        smartRow(dialog, app.getString(R.string.comunicate_category)).performClick()
        press(smartRow(dialog, "WhatsApp"), R.id.checkbox_child)
        press(smartRow(dialog, app.getString(R.string.game_category)), R.id.checkbox_group)
        press(smartRow(dialog, app.getString(R.string.system_category)), R.id.checkbox_group)
        assertEquals(lockText(5), dialog.btnLock.text)
        assertTrue(dialog.btnLock.isEnabled)

        dialog.btnLock.performClick()
        settle()
        assertNull(home.fragmentManager!!.findFragmentByTag("SmartLockFragment"))
        for (pkg in listOf("com.mybank.mobile", "com.paypal.android.p2pmobile", "com.whatsapp", "com.example.puzzle")) {
            assertTrue(pkg, isLocked(pkg))
        }
        assertFalse(isLocked("org.sample.notes"))
        assertTrue(MultiprocessPreferences.getPreferences(app)["setting_lock", false])
        // Home reloaded its list: the locked apps and Settings show the lock icon.
        for (name in listOf(setting, "My Bank", "PayPal", "WhatsApp", "Puzzle")) {
            assertEquals(name, R.drawable.ic_icon_lock, lockIcon(homeRow(home, name)))
        }
        assertEquals(R.drawable.ic_icon_unlock, lockIcon(homeRow(home, "Notes")))
    }

    @Test
    fun smartLockBackLocksNothing() {
        Host.installApp("com.mybank.mobile", "My Bank")
        val home = openHome()
        val dialog = openSmartLock(home)
        press(smartRow(dialog, app.getString(R.string.finance_category)), R.id.checkbox_group)
        dialog.backImage!!.performClick()
        settle()
        assertNull(home.fragmentManager!!.findFragmentByTag("SmartLockFragment"))
        assertFalse(isLocked("com.mybank.mobile"))
        assertFalse(MultiprocessPreferences.getPreferences(app)["setting_lock", false])
    }

    /** Each listed package lands in its own category: no earlier category's pattern claims it. */
    @Test
    fun categoryConfigListsNinePlainCategoriesWhoseNamesAreNotClaimedEarlier() {
        val config = JSONArray(app.assets.open("config_category.json").reader().readText())
        val categories = (0 until config.length()).map { config.getJSONObject(it) }
        assertEquals((0..8).toList(), categories.map { it.getInt("id") })
        val patterns = categories.map { c -> (0 until c.getJSONArray("pattern").length()).map { c.getJSONArray("pattern").getString(it) } }
        categories.forEachIndexed { i, c ->
            val names = c.getJSONArray("packageName")
            assertTrue(patterns[i].isNotEmpty() && names.length() > 0)
            for (n in 0 until names.length()) {
                val name = names.getString(n)
                val thief = patterns.take(i).flatten().firstOrNull { Pattern.compile(it, Pattern.DOTALL).matcher(name).find() }
                assertNull("$name is taken by $thief", thief)
            }
        }
    }
}
