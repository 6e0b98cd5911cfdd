/*
 * Shows the lockable apps in a fast-scroll list backed by the shared apps list. onAttach must run
 * first, because it sets viewModel and onCreateView builds the adapter with it. onCreateView then
 * starts LoadAppsTask, which reads every AppLock row off the main thread. Its onPostExecute
 * rebuilds apps with Settings and Recent entries first, followed by the database rows, and
 * refreshes the adapter. ShowAppListRunnable reveals the list 500 ms later.
 */
package app.breakin.fragment

import android.content.Context
import android.database.sqlite.SQLiteBlobTooBigException
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.crashlytics.android.Crashlytics
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.garvedex.secure.apps.MainActivity
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.db.AppLockDatabase
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import app.dao.AppLockDao
import app.checklist.adapter.AppLockAdapter
import app.lock.callback.Callback
import app.lock.callback.Lockable
import app.lock.callback.UpdateHomeScreen
import app.lock.model.AppLock
import app.viewmodel.AppLockViewModel
import java.io.ByteArrayOutputStream

class HomeFragment : BaseFragment(), Lockable, Callback, UpdateHomeScreen {
    /**
     * Set in onAttach; reading it before then throws, since it is lateinit.
     */
    lateinit var viewModel: AppLockViewModel
    lateinit var appRecyclerView: FastScrollRecyclerView
    var smartLockButton: ImageView? = null
    var adapter: AppLockAdapter? = null
    var progressBar: ProgressBar? = null

    var screenTag = "FragmentHomeScreen"

    /**
     * Shared with the adapter, which LoadAppsTask points at this same list; it is cleared and
     * refilled on every load.
     */
    val apps = mutableListOf<AppLock>()

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Back on this screen finishes the hosting MainActivity and returns true.
     */
    override fun handleBackPress(): Boolean {
        "BackPress On $screenTag"
        (activity as MainActivity).finish()
        return true
    }

    /**
     * Detaching and reattaching the fragment rebuilds its view, so onCreateView runs again and the
     * apps are reloaded. From Android N both steps run synchronously with commitNow; below that,
     * one transaction holds both and is committed asynchronously.
     */
    override fun call() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val fragmentTransaction = fragmentManager!!.beginTransaction()
            fragmentTransaction.detach(this).commitNow()
            val attachTransaction = fragmentManager!!.beginTransaction()
            attachTransaction.attach(this).commitNow()
        } else {
            val fragmentTransaction = fragmentManager!!.beginTransaction()
            fragmentTransaction.detach(this)
            fragmentTransaction.attach(this)
            fragmentTransaction.commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_homescreen, container, false)

        // Set the adapter
        adapter = AppLockAdapter(context!!, this, viewModel, apps)
        smartLockButton = view.findViewById(R.id.img_smartlock)
        progressBar = view.findViewById(R.id.pbHeaderProgress)
        appRecyclerView = view.findViewById(R.id.rv_app_locker)
        appRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        smartLockButton!!.setOnClickListener(SmartLockClickListener(this))
        appRecyclerView.adapter = adapter
        // The !! throws if getInstance returns null.
        val database = AppLockDatabase.getInstance(context!!)!!
        LoadAppsTask(database, this).execute()
        return view
    }

    fun showAppInfo(i: Int) {
        "App Name : ${apps[i].appName}"
        "App Lock : ${apps[i].isLocked}"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this).get(AppLockViewModel::class.java)
    }

    /**
     * The listener must be a HomeFragment, because onPostExecute casts it to one.
     */
    private class LoadAppsTask internal constructor(database: AppLockDatabase, listener: UpdateHomeScreen) : AsyncTask<Void, Void, List<AppLock>?>() {

        private var apps: List<AppLock> = ArrayList()
        private val dao: AppLockDao = database.appLockDao()
        private val listener: UpdateHomeScreen = listener

        override fun doInBackground(vararg params: Void?): List<AppLock>? {
            // If the query throws SQLiteBlobTooBigException, it is logged and the initial empty
            // list is returned. The screen then still shows just the Settings and Recent entries.
            try {
                this.apps = this.dao.all
            } catch (ex: SQLiteBlobTooBigException) {
                Crashlytics.logException(ex)
            }
            return this.apps
        }

        override fun onPostExecute(apps: List<AppLock>?) {
            super.onPostExecute(apps)
            if (apps != null) {
                val fragment = this.listener as HomeFragment
                // Clearing first keeps repeated loads, for example after call(), from stacking up
                // entries.
                fragment.apps.clear()
                // Without a context, such as when the fragment is detached, the two built-in
                // entries are skipped, but the database rows are still added.
                if (fragment.context != null) {
                    val drawable = fragment.context!!.getDrawable(R.drawable.ic_setting)
                    val drawableRecent = fragment.context!!.getDrawable(R.drawable.ic_recent)
                    // Icons are kept as Base64 text in AppLock.icon, so the drawable is rendered to a
                    // bitmap first.
                    val setting = fragment.encodeBitmap(drawable!!.toBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888))
                    // The Settings entry reads its lock state from the multiprocess preference
                    // "setting_lock", and Recent reads it from "recent_lock". Both default to
                    // unlocked.
                    val app = AppLock(
                            icon = setting,
                            appName = fragment.getString(R.string.setting),
                            packageName = "com.settings",
                            isLocked = MultiprocessPreferences.getDefaultsForPackage(fragment.context!!).getBoolean("setting_lock", false),
                            isSystem = true)
                    val recentSetting = fragment.encodeBitmap(drawableRecent!!.toBitmap(drawableRecent.intrinsicWidth, drawableRecent.intrinsicHeight, Bitmap.Config.ARGB_8888))
                    val appRecent = AppLock(
                            icon = recentSetting,
                            appName = fragment.getString(R.string.recent),
                            packageName = "com.recent",
                            isLocked = MultiprocessPreferences.getDefaultsForPackage(fragment.context!!).getBoolean("recent_lock", false),
                            isSystem = true)
                    // The list was just cleared, so these checks pass and Settings lands at index
                    // 0 and Recent at index 1.
                    if (!fragment.apps.contains(app)) {
                        fragment.apps.add(0, app)
                    }
                    if (!fragment.apps.contains(appRecent)) {
                        fragment.apps.add(1, appRecent)
                    }
                }
                // Rows equal, by AppLock.equals, to an entry already in the list are skipped. For
                // example, rows [A, A, B] become [Settings, Recent, A, B].
                for (app in apps) {
                    if (!fragment.apps.contains(app)) {
                        fragment.apps.add(app)
                    }
                }
                val adapter = fragment.adapter!!
                adapter.listApp = fragment.apps
                adapter.notifyDataSetChanged()
                // The progress bar stays up for another 500 ms before ShowAppListRunnable swaps in
                // the list.
                Handler().postDelayed(ShowAppListRunnable(fragment),
                        500)
            }
        }
    }

    /**
     * PNG output is lossless, so the quality of 100 has no effect. Base64.DEFAULT breaks the text
     * into lines.
     */
    fun encodeBitmap(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }
}
