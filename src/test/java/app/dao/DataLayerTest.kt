package app.dao

import app.lock.model.AppLock
import com.garvedex.secure.apps.Host
import com.garvedex.secure.apps.MyApplication
import com.garvedex.secure.apps.db.AppLockDatabase
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app get() = Host.context as MyApplication
    private val dao get() = AppLockDatabase.getInstance(app)!!.appLockDao()

    @Before
    fun setUp() = Host.resetDatabase()

    @Test
    fun firstStartStoresLaunchableAppsOnce() {
        Host.installApp("com.example.zebra", "Zebra")
        Host.installApp("com.example.alpha", "Alpha", system = true)
        Host.installApp("com.example.service", "No launcher", launchable = false)
        app.getSharedPreferences("AppLocker", 0).edit().remove("isFirstInstalled").commit()
        app.onCreate()
        Host.drainAsyncTasks()

        val rows = Host.offMain { dao.all }
        assertEquals(listOf("Alpha", "Zebra"), rows.map { it.appName })
        assertEquals(listOf(0, 1), rows.map { it.typeApp })
        assertTrue(rows.all { !it.isLocked && it.isInstalled && it.type == 1 && !it.icon.isNullOrEmpty() })

        // Later starts scan no more.
        Host.installApp("com.example.beta", "Beta")
        app.onCreate()
        Host.drainAsyncTasks()
        assertEquals(2, Host.offMain { dao.all }.size)
    }

    @Test
    fun updateKeepsTheRowAndLockedRowsComeFirst() {
        Host.offMain {
            dao.insert(AppLock(null, "i", "Alpha", "com.example.alpha", 1, false, true, 1))
            dao.insert(AppLock(null, "i", "Zebra", "com.example.zebra", 1, false, true, 1))
        }
        val zebra = Host.offMain { dao.getByPackageName("com.example.zebra")!! }
        AppLockRepository(app).update(zebra.copy(isLocked = true))
        Host.drainAsyncTasks()

        val rows = Host.offMain { dao.all }
        assertEquals(listOf("Zebra" to true, "Alpha" to false), rows.map { it.appName to it.isLocked })
        assertEquals(zebra.appId, rows[0].appId)
        assertEquals(listOf("com.example.zebra"), Host.offMain { dao.getByLocked(true) }.map { it.packageName })
        assertNull(Host.offMain { dao.getByPackageName("com.example.unknown") })
        assertNull(AppLockRepository(app).getAppByPackageName("com.example.unknown"))
    }

    @Test
    fun preferencesWrittenThroughOneAccessorAreReadThroughAnother() {
        MultiprocessPreferences.getEditor(app).putString("pin_passcode", "1234").apply()
        MultiprocessPreferences.getDefaultSharedPreferences(app).edit().apply { values["question_number"] = 2 }.commit()
        MultiprocessPreferences.getPreferences(app).edit().putBoolean("pin_password", true).commit()

        assertEquals("1234", MultiprocessPreferences.getDefaultReader(app).getString("pin_passcode", ""))
        assertEquals(2, MultiprocessPreferences.getPreferences(app)["question_number", 404])
        assertTrue(MultiprocessPreferences.getDefaultsForPackage(app).getBoolean("pin_password", false))
    }
}
