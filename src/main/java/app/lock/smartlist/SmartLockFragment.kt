/*
 * Shows a full-screen dialog that sorts the apps stored in the lock database into categories read
 * from a bundled JSON asset, lets the user tick apps, and marks the ticked ones as locked.
 * onViewCreated builds one SmartLockGroup per config entry and runs LoadAppsTask, whose
 * onPostExecute fills those groups and hands them to the adapter. The categories list is shared by
 * the adapter, the click callbacks and the lock button. The isLocked flag on each SmartLockApp is
 * only a selection flag until the lock button copies the ticked packages into the repository.
 */
package app.lock.smartlist

import android.app.Application
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checklist.adapter.GroupAdapter
import app.dao.AppLockRepository
import app.lock.callback.Callback
import app.lock.callback.Displayable
import app.lock.callback.LockDataReceiver
import app.lock.model.AppLock
import app.lock.model.SmartLockApp
import app.lock.model.SmartLockGroup
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.db.AppLockDatabase
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.regex.Pattern
import org.json.JSONArray

/**
 * The fragment is its own LockDataReceiver, and LoadAppsTask casts that receiver back to
 * SmartLockFragment, so passing any other receiver would throw a ClassCastException.
 */
class SmartLockFragment(private val refreshList: Callback) : DialogFragment(), Displayable, LockDataReceiver {

    lateinit var rvSample: RecyclerView
    lateinit var adapter: GroupAdapter
    lateinit var btnLock: Button
    /**
     * The same list instance is handed to GroupAdapter in onCreateView, so groups added in
     * onViewCreated and apps added by LoadAppsTask reach the adapter without copying.
     */
    private var categories = mutableListOf<SmartLockGroup>()
    var backImage : ImageView? = null
    /**
     * Rebuilt from scratch on every lock-button click, so it never carries ticks from an earlier
     * click.
     */
    private var selectedPackages = mutableListOf<String>()

    /**
     * Used only by lockPackages, to look up a stored entry by package name and to write it back.
     */
    private val repository: AppLockRepository = AppLockRepository(Application())

    var progressBar: ProgressBar? = null

    /**
     * Replaced wholesale by LoadAppsTask.onPostExecute, which also appends the synthetic settings
     * entry to it.
     */
    var loadedApps: MutableList<SmartLockApp> = mutableListOf()



    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onPause() {
        // Dismissing on pause closes the dialog whenever the fragment leaves the foreground, so it
        // is never restored half-filled.
        super.onPause()
        // Dismiss the dialog
        dismiss()

    }
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        dialog?.let {
            // The window exists only once the dialog is showing, which is why the size and
            // animation are applied in onStart rather than onCreate.
            it.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )


            it.window!!.setWindowAnimations(R.style.DialogThemeAnimation)
        }
    }

    /**
     * Counts ticked apps across all groups and sets the button label to the btnlock_text string
     * followed by the count, for example " (3)" when two groups hold 1 and 2 ticked apps; the
     * button is disabled at 0.
     */
    override fun updateLockButton(){
        adapter.a.a()
        var numberCheck = 0
        for (item in categories){
            item.apps.forEach {
                if (it.isLocked){
                    numberCheck += 1

                }
            }
        }
        val textButtonLock = context!!.getString(R.string.btnlock_text) + " (" +numberCheck + ")"
        btnLock.isEnabled = numberCheck > 0
        btnLock.text = textButtonLock
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {


        val view = LayoutInflater.from(context).inflate(R.layout.activity_smart_lock, container, false)


        // The adapter is created before the RecyclerView is looked up because the click callback
        // below reads it and the fragment is passed as its Displayable.
        adapter = GroupAdapter(context!!, categories, this)
        rvSample = view.findViewById(R.id.rv_sample)
        btnLock = view.findViewById(R.id.btn_lockall)
        backImage = view.findViewById(R.id.img_back_smartlock)
        val layoutManager = LinearLayoutManager(context)
        rvSample.layoutManager = layoutManager
        rvSample.adapter = adapter
        progressBar = view.findViewById(R.id.pbHeaderProgress)


        adapter.d = object : c.g.a.a.d<SmartLockGroup, SmartLockApp> {
            // The group callbacks do nothing and the two Boolean ones always return false; only
            // the child callback below changes state.
            override fun a(group: SmartLockGroup?) {

            }

            override fun a(group: SmartLockGroup?, value: Boolean): Boolean {

                return false
            }

            override fun b(group: SmartLockGroup?): Boolean {

                return false
            }

            override fun a(group: SmartLockGroup?, child: SmartLockApp?) {
                // Flips the child's tick, then recounts that group's ticks to set its flags. With
                // 4 apps: 2 ticked gives enabled and collapsed; 0 ticked gives disabled and
                // collapsed; 4 ticked sets expanded and leaves isEnabled as it was. An empty group
                // has count 0 and size 0, so it takes the 0 branch.
                child!!.isLocked = !child.isLocked
                var numberCheck = 0
                for (socialChild in group!!.apps) {
                    if (socialChild.isLocked) {
                        numberCheck += 1
                    }
                }
                if (numberCheck > 0 && numberCheck < group.apps.size) {

                    group.isEnabled = true
                    group.isExpanded = false

                }
                else if (numberCheck == 0) {
                    group.isEnabled = false
                    group.isExpanded = false
                }

                else if (numberCheck == group.apps.size) {
                    group.isExpanded = true
                }

                adapter.a.a()
                // Same whole-list recount as updateLockButton, repeated here so the button label
                // follows every tick.
                var numberCheckAll = 0
                for (item in categories){
                    item.apps.forEach {
                        if (it.isLocked){
                            numberCheckAll += 1

                        }
                    }
                }
                val textButtonLock = context!!.getString(R.string.btnlock_text) + " (" +numberCheckAll + ")"
                btnLock.isEnabled = numberCheckAll > 0
                btnLock.text = textButtonLock
                adapter.a.a()

            }

        }

        backImage!!.setOnClickListener {
            dismiss()
        }

        btnLock.setOnClickListener {
            // Collects the package name of every ticked app in every group, locks them, and closes
            // the dialog; the success toast is shown without waiting for the repository writes.
            selectedPackages.clear()
            for (item in categories){
                item.apps.forEach {
                    if (it.isLocked){
                        selectedPackages.add(it.packageName)

                    }
                }
            }
            lockPackages(selectedPackages)
            Toast.makeText(context,context!!.getString(R.string.lock_success),Toast.LENGTH_SHORT).show()
            dismiss()
        }

        return view
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.dialog_theme)

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val assetManager = context!!.assets
        // The asset is read on a background thread but get() blocks until the text is returned; an
        // unreadable asset yields the text "null", which JSONArray cannot parse as an array.
        val jsonCategoryConfig = JSONArray(ReadCategoryConfigTask(assetManager).execute().get())

        for (i in 0 until jsonCategoryConfig.length()) {
            //       Group id and title
            val itemId = jsonCategoryConfig.getJSONObject(i).getInt("id")
            // Ids 0 to 8 map to localized category titles; any other id gets the fixed title
            // "Other".
            val appName =
                when(itemId){
                    0 -> {
                        context!!.getString(R.string.finance_category)
                    }
                    1 -> {
                        context!!.getString(R.string.game_category)
                    }
                    2 -> {
                        context!!.getString(R.string.system_category)
                    }
                    3 -> {
                        context!!.getString(R.string.comunicate_category)
                    }
                    4 -> {
                        context!!.getString(R.string.social_category)
                    }
                    5 -> {
                        context!!.getString(R.string.shopping_category)
                    }
                    6 -> {
                        context!!.getString(R.string.entertainment_category)
                    }
                    7 -> {
                        context!!.getString(R.string.camera_photo_category)
                    }
                    8 -> {
                        context!!.getString(R.string.internet_category)
                    }
                    else -> {"Other"}


                }

            //          Add package name to List to compare package apps locked

            val packageNameList = mutableListOf<String>()


            for (j in 0 until jsonCategoryConfig.getJSONObject(i).getJSONArray("packageName").length()) {
                val packageName =
                    jsonCategoryConfig.getJSONObject(i).getJSONArray("packageName").get(j).toString()

                packageNameList.add(packageName)
            }

            //           Add pattern list to compare package apps locked


            val patternList = mutableListOf<String>()

            for (j in 0 until jsonCategoryConfig.getJSONObject(i).getJSONArray("pattern").length()) {
                val pattern =
                    jsonCategoryConfig.getJSONObject(i).getJSONArray("pattern").get(j).toString()

                patternList.add(pattern)
            }

            //       Apps of this category, filled once the locked apps are loaded

            val apps = mutableListOf<SmartLockApp>()


            // Each group starts collapsed and disabled with an empty app list, which LoadAppsTask
            // fills later.
            val group = SmartLockGroup(
                kind = itemId,
                title = appName,
                isExpanded = false,
                isEnabled = false,
                apps = apps,
                packageNames = packageNameList,
                patterns = patternList
            )


            categories.add(group)

        }
        val database = AppLockDatabase.getInstance(context!!)
        // get() waits only for the database read; onPostExecute runs on the main thread after this
        // method returns, so the groups are empty when the view first appears.
        LoadAppsTask(database, this).execute().get()






    }

    /**
     * Counts the groups that lack the app and returns true only when that is every group. With 3
     * groups and the app in one of them, the count is 2, not 3, so the result is false. An empty
     * group list gives 0 == 0 and returns true.
     */
    fun isInNoCategory(app: SmartLockApp, groups: MutableList<SmartLockGroup>) : Boolean{
        var count = 0
        for (item  in groups){
            if (!item.apps.contains(app)){
                count += 1
            }
        }
        return count == groups.size
    }

    fun lockPackages(list: MutableList<String>){

        list.forEach {
            // "com.settings" is the synthetic entry added by LoadAppsTask; it has no database row,
            // so locking it sets the setting_lock preference instead.
            if (it == "com.settings" ){
                val prefs: MultiprocessPreferences.MultiprocessSharedPreferences =
                    MultiprocessPreferences.Companion.getPreferences(context!!).edit()
                prefs.values.put("setting_lock", true)
                prefs.commit()

            }
            else {
                // Packages with no stored row are skipped; the rest are written back as copies of
                // the stored fields with true in the sixth position.
                val app = repository.getAppByPackageName(it) ?: return@forEach
                val lockedApp = AppLock(
                    app.appId,
                    app.icon,
                    app.appName,
                    app.packageName,
                    app.typeApp,
                    true,
                    app.isInstalled,
                    app.type
                )

                repository.update(lockedApp)
            }
        }
        // refreshList is called half a second after the writes are queued, not when they finish.
        Handler().postDelayed(
            { refreshList.call() }, 500
        )
    }

    private class ReadCategoryConfigTask(
        private val assets: AssetManager
    ) : AsyncTask<Void, Void, String>() {
        /**
         * Reads the whole asset in one call, sized by available(), and decodes it as UTF-8.
         */
        override fun doInBackground(vararg params: Void?): String {
            val json: String = try {
                val inputStream = assets.open("config_category.json")
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                val charset: Charset = Charset.forName("UTF-8")
                val s = String(buffer, charset)
                s
            } catch (e: IOException) {
                e.printStackTrace()
                "null"
            }
            return json
        }

    }

    private class LoadAppsTask(
        database: AppLockDatabase?,
        private val updateData: LockDataReceiver
    )  : AsyncTask<Void, Void, MutableList<SmartLockApp>>() {
        private val dao = database!!.appLockDao()
        /**
         * Every stored row becomes an unticked SmartLockApp carrying its name, icon and package
         * name.
         */
        override fun doInBackground(vararg params: Void?): MutableList<SmartLockApp> {

            val storedApps = dao.all
            val appList = mutableListOf<SmartLockApp>()
            for (item in storedApps) {
                appList.add(SmartLockApp(item.appName,item.icon,item.packageName,false))
            }

            return appList
        }

        override fun onPostExecute(result: MutableList<SmartLockApp>?) {
            super.onPostExecute(result)
            val smartLockFragment =  (updateData as SmartLockFragment)
            smartLockFragment.loadedApps = result!!
            val loadedApps = smartLockFragment.loadedApps
            // Builds the synthetic settings entry: the settings drawable is rendered to a bitmap,
            // compressed to PNG and Base64-encoded, so it has the same icon format as the stored
            // apps.
            val settingIcon = smartLockFragment.context!!.getDrawable(R.drawable.ic_setting)!!
            val settingTitle = smartLockFragment.getString(R.string.setting)
            val bitmap = settingIcon.toBitmap(settingIcon.intrinsicWidth, settingIcon.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()

            val encoded: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
            loadedApps.add(SmartLockApp(settingTitle,encoded,"com.settings",false))

            val groups = smartLockFragment.categories
            // Filling runs group by group. The settings and game passes repeat on every iteration,
            // but the contains checks keep each app from being added twice. The package-name and
            // pattern passes add an app only if no group holds it yet, so the first match in this
            // order wins. If group 0's pattern matches an app that group 4 lists by name, the app
            // goes to group 0.
            for (item in groups) {

                //                  Check settings
                loadedApps.forEach {
                    if (it.packageName == "com.settings"){
                        // The settings entry always goes to the group at position 2 of categories,
                        // whatever id the config gave that group.
                        if (!groups[2].apps.contains(it)){
                            groups[2].apps.add(it)
                        }
                    }
                }
                //                  Put game apps into the game group
                loadedApps.forEach {
                    val context = smartLockFragment.context!!
                    val packageName = it.packageName
                    val isGame = try {
                        val applicationInfo = context.packageManager.getApplicationInfo(packageName, 0)
                        // From API 26 a game is detected by the app's category; earlier releases
                        // use FLAG_IS_GAME. A package that is no longer installed is logged and
                        // treated as not a game.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            applicationInfo.category == ApplicationInfo.CATEGORY_GAME
                        } else {
                            (applicationInfo.flags and ApplicationInfo.FLAG_IS_GAME) == ApplicationInfo.FLAG_IS_GAME
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.e("Util", "Package info not found for name: " + packageName, e)
                        false
                    }
                    if (isGame) {
                        // Games go to the group at position 1 without the isInNoCategory check, so
                        // a game already placed elsewhere can sit in two groups.
                        if (!groups[1].apps.contains(it)) groups[1].apps.add(it)
                    }
                }

                for (app in loadedApps) {
                    for (packageName  in item.packageNames){
                        // Exact, case-sensitive package-name match against the group's configured
                        // list.
                        if (app.packageName.equals(packageName,false)){
                            if (smartLockFragment.isInNoCategory(app,groups) && !item.apps.contains(app)){
                                item.apps.add(app)
                            }
                        }
                    }


                }
                for (app in loadedApps) {
                         for (pattern in item.patterns){
                             val full: String = app.packageName
                             // find() matches anywhere in the package name, so a pattern without
                             // anchors matches any package that contains it.
                             val matcher = Pattern.compile(pattern,Pattern.DOTALL).matcher(full)
                             val find = matcher.find()
                             if (find) {
                                 if (smartLockFragment.isInNoCategory(app,groups) && !item.apps.contains(app)){
                                     item.apps.add(app)
                                 }
                             }
                         }

                }
            }


            // Hands the filled list to the adapter, then schedules SampleViewRunnable half a
            // second later.
            smartLockFragment.adapter.groups = groups
            smartLockFragment.adapter.a.a()
            Handler().postDelayed(
                    SampleViewRunnable(smartLockFragment), 500
                )


        }


    }
}
