/*
 * Runs in the background, finds the foreground app every 500 ms, and covers the screen with a
 * full-screen overlay dialog that asks for a PIN or a pattern when that app is locked. Settings
 * and System UI can also be locked through preference toggles. checkForegroundApp runs on the
 * Timer thread, loads the locked apps from the database, decides whether to lock, and posts the
 * dialog work to the main thread through overlayView. previousApp keeps it from prompting again on
 * every tick for the same app. One Dialog is reused for the lock screen, the security question and
 * the PIN/pattern reset screens, and the confirming and resetting flags record which screen is up
 * so onConfigurationChanged can rebuild it.
 */
package com.garvedex.secure.apps.services

import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.detect.AppDetector

import com.crashlytics.android.Crashlytics
import com.garvedex.secure.apps.MainActivity
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.db.AppLockDatabase
import app.lock.model.AppLock
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import com.garvedex.secure.apps.receiver.TaskReceiver
import com.garvedex.secure.apps.workmanager.RestartServiceWork

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import me.zhanghai.android.patternlock.PatternUtils
import me.zhanghai.android.patternlock.PatternView

import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Started (not bound) service that also keeps itself in the foreground on Android 8 and later. All
 * of its UI lives in the shared dialog and a hidden overlay view, both created in onCreate.
 */
class LockServices : Service() {

    /**
     * Set from baseContext in onCreate. Every context!! below assumes onCreate has already run.
     */
    private var context: Context? = null
    private var database: AppLockDatabase? = null
    private val logTag = "LockService"
    private var taskReceiver: BroadcastReceiver? = null
    private var appChecker: AppDetector? = null
    /**
     * True while the security-question screen is shown. showConfirmQuestion sets it; a correct
     * answer or the back button clears it.
     */
    private var confirming = false
    /**
     * Icon of the app being locked. checkForegroundApp loads it just before it shows a lock
     * screen, and showPinLock/showPatternLock read it. A lock screen rebuilt later reuses the last
     * icon loaded.
     */
    private var appIcon: Drawable? = null
    /**
     * The single dialog every screen draws into. Each show method replaces its content view and
     * calls show() only when it is not already showing, so switching screens never stacks windows.
     */
    private var dialog: Dialog? = null
    /**
     * True from a correct security answer until the new PIN or pattern is saved or the user backs
     * out. onConfigurationChanged uses it to decide which screen to rebuild.
     */
    private var resetting = false
    /**
     * Created by loadAdView in onCreate. attachAdView reads its parent, so loadAdView must run
     * before any lock screen is built.
     */
    private lateinit var adView: AdView
    /**
     * Package the lock screen was last shown for. While it equals currentApp, later ticks do not
     * show the prompt again. It is reset to empty when an unlocked app comes to the front.
     */
    private var previousApp = ""
    /**
     * Last foreground package the check accepted. checkForegroundApp has a local with the same
     * name, so writes to this field go through this.currentApp.
     */
    private var currentApp = ""
    private var timer: Timer? = null
    /**
     * Replaced on every tick with a fresh query result, so database changes take effect within one
     * check period.
     */
    private var lockedApps: MutableList<AppLock> = ArrayList()
    /**
     * checkForegroundApp removes the Settings and System UI entries from this list when their lock
     * toggles are off.
     */
    private val ignoredApps = ArrayList<String>()
    /**
     * Invisible view added to the window manager in onCreate. Its post() moves work from the Timer
     * thread onto the main thread, where the dialog must be touched.
     */
    private var overlayView: ImageView? = null


    /**
     * Runs on the Timer's own thread. An exception that escapes a TimerTask ends the Timer thread
     * and stops all later runs, so every failure is caught and reported to Crashlytics instead.
     */
    private val checkTask = object : TimerTask() {
        override fun run() {
            Log.d(logTag, "Current : $currentApp")
            Log.d(logTag, "Previous : $previousApp")
            // check the current foreground application and show the lock screen if it is a locked app
            try {
                checkForegroundApp()
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }
        }
    }

    private var windowManager: WindowManager? = null


    /**
     * Clients start the service and do not bind to it, so no binder is returned.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    /**
     * Sets up state in a fixed order: receiver, detector, dialog, database and window manager
     * first, then the repeating check, the restart work, the ad view and the overlay view.
     */
    override fun onCreate() {
        super.onCreate()
        context = baseContext


        // check if version is >= android 8 to register a listener for when an app is installed or uninstalled
        // later android versions don't allow implicit broadcast receivers to be declared in the manifest
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registered on context here and unregistered in onDestroy only when this field is
            // non-null, which keeps the pair balanced on older versions.
            taskReceiver = TaskReceiver()
            val intentFilter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addDataScheme("package")
            }
            // Registered at runtime, so the receiver lives only as long as the service.
            context!!.registerReceiver(taskReceiver, intentFilter)
        }


        appChecker = AppDetector()
        // Created once with the app theme and reused by every screen for the life of the service.
        dialog = Dialog(context!!, R.style.AppTheme)

        database = AppLockDatabase.getInstance(context!!)


        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager


        // run the check task every 500 ms
        timer = Timer("LockName")

        // Fixed-delay schedule: the first run starts at once, and each later run starts 500 ms
        // after the previous one began.
        timer!!.schedule(checkTask, 0, 500)

        // periodic work request (every 15 minutes, no constraints) that restarts the service
        val PERIOD = 15L

        // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
        val builder = PeriodicWorkRequest.Builder(RestartServiceWork::class.java, PERIOD, TimeUnit.MINUTES)
        builder.setConstraints(Constraints.NONE)
        val request = builder.build()

        // The unique name is the worker's class name and the policy is KEEP. A later onCreate
        // therefore keeps the existing schedule instead of replacing it or adding a second one.
        WorkManager.getInstance(context!!).enqueueUniquePeriodicWork(RestartServiceWork::class.java.name, ExistingPeriodicWorkPolicy.KEEP, request)

        val editor = MultiprocessPreferences.getDefaultSharedPreferences(context!!).edit()
        // Resets the preference named by R.string.confirm_name every time the service is created.
        editor.putString(resources.getString(R.string.confirm_name), "")
        editor.apply()

        // Must come before any lock screen, because attachAdView expects adView to be initialised.
        loadAdView()


        // Never shown. It exists only to be attached to a window so that post() runs on the main
        // thread.
        overlayView = ImageView(this)
        overlayView!!.visibility = View.GONE

        // From Android 8, overlay windows must use TYPE_APPLICATION_OVERLAY, and earlier versions
        // use TYPE_SYSTEM_ALERT. Both need the draw-over-other-apps permission.
        val LAYOUT_FLAG: Int

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }

        // FLAG_NOT_FOCUSABLE keeps this tiny window from taking key focus away from the app
        // underneath.
        val windowParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            LAYOUT_FLAG,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Adding the view here pairs with the removeView call in onDestroy.
        windowManager!!.addView(overlayView, windowParams)

    }


    /**
     * Tears down what onCreate set up. The unique periodic restart work stays enqueued.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any further ticks. A tick that is already running still finishes.
        timer?.cancel()
        // Removes the overlay view added in onCreate.
        windowManager?.removeView(overlayView)
        // the receiver is only registered on Android 8 and above
        if (taskReceiver != null) {
            context!!.unregisterReceiver(taskReceiver)
        }
    }

    /**
     * On Android 8 and later, promotes the service to the foreground with a persistent
     * notification. Tapping it opens MainActivity.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createNotificationChannel()
            val notificationIntent = Intent(this, MainActivity::class.java)
            // Request code 0 and no flags. Tapping the notification launches MainActivity.
            val pendingIntent = PendingIntent.getActivity(
                this, 0
                , notificationIntent, 0
            )
            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            notification.setContentTitle(getString(R.string.applock_homescreen))
            notification.setContentText(getString(R.string.content_notification))
            notification.setSmallIcon(R.drawable.ic_notification_new)
            notification.setColorized(true)
            notification.setContentIntent(pendingIntent)
            // startForeground needs a non-zero notification id, so 1 is used.
            startForeground(1, notification.build())
        } else {
            Log.d(logTag, "Service onStartCommand below API 26$startId")
        }

        // START_STICKY makes the system recreate the service after it is killed. The intent may
        // then be null, which is fine because it is never read.
        return START_STICKY
    }

    /**
     * Creates the channel named by CHANNEL_ID before the notification uses it. Creating a channel
     * that already exists with the same id does not change its importance, so calling this on
     * every start is harmless.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE keeps the channel's notifications from making sound or popping up.
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_NONE
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager!!.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * Applies the saved language to both the service's and the application's resources, then
     * rebuilds whichever screen the dialog shows. The rebuild re-inflates the portrait or
     * landscape layout and reloads strings in the new locale. Both orientation branches make the
     * same choice, because each show method picks its own layout through isLandscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val currentOrientation = newConfig.orientation
        val preferences = getSharedPreferences(
            "AppLocker", Context.MODE_PRIVATE
        )

        // The locale is changed only when a language was saved in the AppLocker preferences.
        if (preferences.contains("language")) {
            val lang = preferences.getString("language", null)
            val locale = Locale(lang!!)
            newConfig.setLocale(locale)
            resources.updateConfiguration(newConfig, resources.displayMetrics)
            val ctxRes = applicationContext.resources
            newConfig.setLocale(locale)
            ctxRes.updateConfiguration(newConfig, ctxRes.displayMetrics)
        }
        // Nothing is rebuilt while the dialog is hidden. The next lock screen is inflated fresh
        // anyway.
        if (dialog!!.isShowing) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {

                // Priority is question screen, then reset screen, then lock screen, matching how
                // the flags are set and cleared.
                if (confirming) {
                    showConfirmQuestion()
                } else if (resetting) {

                    if (isPinEnabled()) {
                        showSetPinDialog()
                    } else {
                        showResetPatternDialog()
                    }

                } else {
                    showLockScreen()
                }
            } else {
                if (confirming) {
                    showConfirmQuestion()
                } else if (resetting) {
                    if (isPinEnabled()) {
                        showSetPinDialog()
                    } else {
                        showResetPatternDialog()
                    }

                } else {
                    showLockScreen()
                }
            }
        }
    }

    /**
     * The pin_password toggle picks the PIN pad. When it is false or unset, the pattern screen is
     * used.
     */
    private fun showLockScreen() {
        if (isPinEnabled()) {
            showPinLock()
        } else {
            showPatternLock()
        }
    }

    /**
     * Shows the stored security question. A case-insensitive match with the stored answer sets
     * resetting and opens the reset screen for the active lock type. A wrong answer shows an error
     * and clears the field after one second, and back returns to the lock screen.
     */
    private fun showConfirmQuestion() {
        var inflater: LayoutInflater
        var v: View

        confirming = true
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (isLandscape()) {
            v = inflater.inflate(R.layout.activity_confirm_question_lanscape, null)
        } else {
            v = inflater.inflate(R.layout.activity_confirm_question, null)
        }
        val tvQuestion = v.findViewById(R.id.tv_confirm_question) as TextView
        val tvBack = v.findViewById(R.id.tv_back) as TextView
        val answer = v.findViewById(R.id.edt_confirm_answer) as EditText
        val accept = v.findViewById(R.id.btn_confirm) as Button
        // Read once when the screen is built, so a changed answer applies only after the screen is
        // rebuilt.
        val ans = MultiprocessPreferences.getDefaultSharedPreferences(this).getString("answer", "")
        // Shows the literal "default" when no question was saved.
        tvQuestion.text =
            MultiprocessPreferences.getDefaultSharedPreferences(this).getString("question", "default")
        answer.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Accept becomes enabled only while the field has text. Its starting state comes
                // from the layout.
                accept.isEnabled = answer.text.length > 0

            }
        })
        accept.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The second argument makes the comparison ignore case, so "Paris" matches a
                // stored "paris".
                if (answer.text.toString().equals(ans, true)) {
                    Log.d(logTag, "Accept question")
                    confirming = false
                    resetting = true
                    if (isPinEnabled()) {
                        showSetPinDialog()
                    } else {
                        showResetPatternDialog()
                    }
                } else {
                    Log.d(logTag, "Enter wrong question")
                    answer.error = "You enter wrong password. Please try again"
                    // Handler() binds to the current thread's looper. Click callbacks run on the
                    // main thread, so the clear happens there.
                    Handler().postDelayed(Runnable {
                        answer.text.clear()
                    }, 1000)
                }

            }
        })
        tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showLockScreen()
                // Cleared after showLockScreen has already swapped the content. Nothing in between
                // reads the flag.
                confirming = false

            }
        })
        // Back and outside touches cannot dismiss the lock. Only a correct entry or an unlocked
        // foreground app closes the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)

        // use type application overlay for Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The window type takes effect when show() adds the dialog window, so it is set before
            // show.
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)

        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)

        }


        // Pans the dialog so the soft keyboard does not cover the answer field.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog!!.setContentView(v)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        // When the dialog is already showing, only its content was swapped above.
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    /**
     * Read from the multiprocess preferences on every call, so a toggle flipped elsewhere takes
     * effect on the next tick. The default is false.
     */
    private fun isRecentLockEnabled(): Boolean {
        return MultiprocessPreferences.getDefaultSharedPreferences(context!!)
            .getBoolean("recent_lock", false)
    }

    /**
     * Same fresh read as above, for the Settings lock toggle.
     */
    private fun isSettingLockEnabled(): Boolean {
        return MultiprocessPreferences.getDefaultSharedPreferences(context!!)
            .getBoolean("setting_lock", false)
    }

    /**
     * When true, every failed PIN or pattern attempt starts CapturePhotoService.
     */
    private fun isSecurityPictureEnabled(): Boolean {
        return MultiprocessPreferences.getDefaultSharedPreferences(context!!)
            .getBoolean("security_picture", false)
    }


    /**
     * Decides, on the Timer thread, whether the foreground app must be locked. It then posts
     * either the lock screen or a dismissal to the main thread. Example: Settings in front with
     * setting_lock on gives checkApp true and currentApp "com.android.settings". If previousApp
     * differs, the lock screen is posted, and the posted block sets previousApp so the next ticks
     * do nothing. When the launcher comes to the front later, the else branch clears previousApp
     * and dismisses the dialog.
     */
    private fun checkForegroundApp() {
        Log.d(logTag, "List app confirm : ${lockedApps.size}")
        var checkApp: Boolean = false

        if (!isSettingLockEnabled() && ignoredApps.contains("com.android.settings")) {
            ignoredApps.remove("com.android.settings")
        }

        if (!isRecentLockEnabled() && ignoredApps.contains("com.android.systemui")) {
            ignoredApps.remove("com.android.systemui")
        }
        // Local value that may be null. It shadows the currentApp field for the rest of the
        // method.
        val currentApp = appChecker!!.provider.getForegroundPackage(context)
        Log.d(logTag, "appchecker : $currentApp")
        // get() blocks this Timer thread until the database query returns. The Any result is cast
        // back to the list type.
        lockedApps = LoadLockedAppsTask(database).execute().get() as MutableList<AppLock>
        // decide whether the foreground app has to be locked
        run checked@{
            // System UI is locked only when the Recent toggle is on. When it is off, the field
            // keeps its previous value and the loop below still runs.
            if (currentApp == "com.android.systemui") {
                Log.d(logTag, "Lock Recent : ${isRecentLockEnabled()}")
                if (isRecentLockEnabled()) {
                    checkApp = true
                    this.currentApp = currentApp
                    return@checked
                }
            } else if (currentApp == "com.android.settings") {
                Log.d(logTag, "Lock Setting : ${isSettingLockEnabled()}")
                if (isSettingLockEnabled()) {
                    checkApp = true
                    this.currentApp = currentApp
                    return@checked
                }
            } else if (currentApp != null) {
                this.currentApp = currentApp
            }
            // First match wins and stops the loop. An empty list means nothing is locked.
            for (lockedApp in lockedApps) {
                Log.d(logTag, "Item :  ${lockedApp.packageName}")
                if (currentApp == lockedApp.packageName) {
                    checkApp = true
                    this.currentApp = lockedApp.packageName
                    break
                }
            }
        }

        if (checkApp) {

            Log.d(logTag, "App Running : ${appChecker!!.provider.getForegroundPackage(context)}")

            // A locked app that stays in front is prompted once. previousApp is updated only after
            // the lock screen has been built.
            if (this.currentApp != previousApp) {
                Log.d(logTag, "Current APp : ${this.currentApp}")
                Log.d(logTag, "previous APp : $previousApp")
                // Loading the icon and building the dialog happen on the main thread, through the
                // attached overlay view.
                overlayView!!.post {
                    appIcon = loadAppIcon(context, this.currentApp)
                    if (isPinEnabled()) {
                        showPinLock()
                    } else {
                        showPatternLock()
                    }
                    previousApp = this.currentApp
                }
            }
        } else if (this.currentApp != "android") {
            overlayView?.post {
                // Clearing previousApp means going back to the same locked app will ask again.
                previousApp = ""
                if (dialog != null && dialog!!.isShowing) {
                    // The locked flag is cleared before the dialog is dismissed.
                    MainActivity.setAppIsLocked(false)
                    dialog!!.dismiss()
                }
            }

        }

    }

    /**
     * Builds the four-digit PIN pad. Each digit press appends to number, up to four. As soon as
     * four digits are entered they are compared with pin_passcode. Example: a stored "1234" and
     * the presses 1, 2, 3, 4 leave number == "1234", which shows the success text and dismisses
     * after 500 ms. Any other four digits show the wrong-PIN text and reset the entry after 500
     * ms.
     */
    private fun showPinLock() {
        var number: String
        var v: View
        var btn1: TextView
        var btn2: TextView
        var btn3: TextView
        var btn4: TextView
        var btn5: TextView
        var btn6: TextView
        var btn7: TextView
        var btn8: TextView
        var btn9: TextView
        var btn0: TextView
        var btnClearPin: ImageView
        var txtStatus: TextView
        var btnForgotPin: TextView
        var imgIconLock: ImageView
        var layoutAd: LinearLayout
        var dots = arrayOf<ImageView>()
        var dot1: ImageView
        var dot2: ImageView
        var dot3: ImageView
        var dot4: ImageView
        // Captured and changed by the click listener. Each call starts with an empty entry.
        number = ""

        // Marks the app as locked while the PIN screen is up. A correct PIN or a dismissal in
        // checkForegroundApp clears the flag.
        MainActivity.setAppIsLocked(true)

        if (isLandscape()) {
            v = LayoutInflater.from(context!!)
                .inflate(R.layout.activity_pin_custom_service_landscape, null)
        } else {
            v = LayoutInflater.from(context!!).inflate(R.layout.activity_pin_custom_service, null)
        }

        btn1 = v.findViewById(R.id.btn1)
        btn2 = v.findViewById(R.id.btn2)
        btn3 = v.findViewById(R.id.btn3)
        btn4 = v.findViewById(R.id.btn4)
        btn5 = v.findViewById(R.id.btn5)
        btn6 = v.findViewById(R.id.btn6)
        btn7 = v.findViewById(R.id.btn7)
        btn8 = v.findViewById(R.id.btn8)
        btn9 = v.findViewById(R.id.btn9)
        btn0 = v.findViewById(R.id.btn0)
        btnForgotPin = v.findViewById(R.id.btn_forgot_pin)
        btnClearPin = v.findViewById(R.id.btn_clear)
        txtStatus = v.findViewById(R.id.tvStatus)
        dot1 = v.findViewById(R.id.dot_1)
        dot2 = v.findViewById(R.id.dot_2)
        dot3 = v.findViewById(R.id.dot_3)
        dot4 = v.findViewById(R.id.dot_4)
        imgIconLock = v.findViewById(R.id.img_icon_locker_pin)
        layoutAd = v.findViewById(R.id.layad)
        // Moves the shared ad view into this screen's ad container.
        attachAdView(layoutAd)
        imgIconLock.setImageDrawable(appIcon)
        // Dot i shows the i-th entered digit, so showDots and hideDot can index by length.
        dots = arrayOf(dot1, dot2, dot3, dot4)
        // Read once per screen build. A PIN saved by the reset screen is seen because
        // showLockScreen builds a new screen.
        val password =
            MultiprocessPreferences.getDefaultSharedPreferences(this).getString("pin_passcode", "")
        // One listener serves every key and dispatches by view id. The four-digit check after the
        // when runs on every click.
        val listener: View.OnClickListener = View.OnClickListener {
            when (it.id) {
                R.id.btn0 -> {
                    // Presses beyond four digits are ignored, so number never grows past the four
                    // dots.
                    if (number.length < 4) {
                        number += "0"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn1 -> {
                    if (number.length < 4) {
                        number += "1"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                // Opens the security question in the same dialog. Its back button returns here
                // with a fresh entry.
                R.id.btn_forgot_pin -> {
                    showConfirmQuestion()

                }
                R.id.btn2 -> {
                    if (number.length < 4) {
                        number += "2"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn3 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        Log.d(logTag, "Lenght : ${number.length}")
                        number += "3"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn4 -> {
                    if (number.length >= 4) {

                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        Log.d(logTag, "Lenght : ${number.length}")
                        number += "4"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn5 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        Log.d(logTag, "Lenght : ${number.length}")
                        number += "5"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn6 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        Log.d(logTag, "Lenght : ${number.length}")
                        number += "6"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn7 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        number += "7"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn8 -> {
                    if (number.length < 4) {
                        number += "8"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn9 -> {
                    if (number.length < 4) {
                        number += "9"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                // Deleting one digit hides the dot at the new length. Example: "123" becomes "12",
                // and hideDot(2) hides the third dot.
                R.id.btn_clear -> {
                    if (number.length > 0 && number.length <= 4) {
                        number = deleteLastChar(number)
                        Log.d(logTag, "String lenght: ${number.length}")
                        hideDot(number.length, dots)
                    } else if (number.length > 4) {
                        number = deleteLastChar(number.substring(0, 4))
                        hideDot(number.length, dots)
                        Log.d(logTag, "String lenght: ${number.length}")
                    }
                }
            }
            // Only a full four-digit entry is checked. Shorter entries wait for more input.
            if (number.length == 4) {
                Log.d(logTag, "String lenght: ${number.length}")
                if (number == password) {
                    txtStatus.setText(R.string.success_confirm_pattern)

                    // The 500 ms delay keeps the success text on screen briefly. The locked flag
                    // is cleared at once, before the dismissal.
                    Handler().postDelayed(Runnable {
                        dialog!!.dismiss()
                    }, 500)

                    MainActivity.setAppIsLocked(false)

                } else {
                    txtStatus.setText(R.string.wrong_confirm_pattern)
                    if (isSecurityPictureEnabled()) {
                        // Inside this listener lambda, this still refers to the service, so the
                        // capture service starts from it.
                        startService(Intent(this, CapturePhotoService::class.java))
                    }
                    // The wrong PIN and its full dots stay visible for 500 ms, then the entry and
                    // all dots are cleared for another try.
                    Handler().postDelayed(Runnable {
                        number = ""
                        hideAllDots(dots)
                    }, 500)

                }
            }
        }
        btn0.setOnClickListener(listener)
        btn1.setOnClickListener(listener)
        btn2.setOnClickListener(listener)
        btn3.setOnClickListener(listener)
        btn4.setOnClickListener(listener)
        btn5.setOnClickListener(listener)
        btn6.setOnClickListener(listener)
        btn7.setOnClickListener(listener)
        btn8.setOnClickListener(listener)
        btn9.setOnClickListener(listener)
        btnClearPin.setOnClickListener(listener)
        btnForgotPin.setOnClickListener(listener)
        // Same window setup as the other screens, so the pad covers the whole screen as a
        // non-cancelable overlay.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)

        // use type application overlay for Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }


        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog!!.setContentView(v)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    /**
     * Builds the keypad for choosing a new PIN after a correct security answer. Accept saves
     * exactly four digits to pin_passcode, clears resetting and returns to the lock screen. An
     * empty entry or fewer than four digits only shows a message. Back leaves the stored PIN
     * unchanged.
     */
    private fun showSetPinDialog() {
        var inflater: LayoutInflater
        var number: String
        var v: View
        var btn1: TextView
        var btn2: TextView
        var btn3: TextView
        var btn4: TextView
        var btn5: TextView
        var btn6: TextView
        var btn7: TextView
        var btn8: TextView
        var btn9: TextView
        var btn0: TextView
        var btnClearPin: ImageView
        var btnAccept: TextView
        var btnBack: TextView
        var txtStatus: TextView
        var dot1: ImageView
        var dot2: ImageView
        var dot3: ImageView
        var dot4: ImageView

        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (isLandscape()) {
            v = inflater.inflate(R.layout.activity_set_pin_custom_landscape, null)
        } else {
            v = inflater.inflate(R.layout.activity_set_pin_custom, null)
        }
        number = ""

        btn1 = v.findViewById(R.id.btn1)
        btn2 = v.findViewById(R.id.btn2)
        btn3 = v.findViewById(R.id.btn3)
        btn4 = v.findViewById(R.id.btn4)
        btn5 = v.findViewById(R.id.btn5)
        btn6 = v.findViewById(R.id.btn6)
        btn7 = v.findViewById(R.id.btn7)
        btn8 = v.findViewById(R.id.btn8)
        btn9 = v.findViewById(R.id.btn9)
        btn0 = v.findViewById(R.id.btn0)
        btnClearPin = v.findViewById(R.id.btn_clear)
        btnAccept = v.findViewById(R.id.tv_accept_setpassword)
        btnBack = v.findViewById(R.id.img_back_set_pin)
        txtStatus = v.findViewById(R.id.tvStatus)
        dot1 = v.findViewById(R.id.dot_1)
        dot2 = v.findViewById(R.id.dot_2)
        dot3 = v.findViewById(R.id.dot_3)
        dot4 = v.findViewById(R.id.dot_4)
        val dots = arrayOf(dot1, dot2, dot3, dot4)
        // Keys follow the same four-digit cap and dot rules as the lock pad. Nothing happens on
        // its own at four digits: the user must press accept.
        val listener: View.OnClickListener = View.OnClickListener {
            when (it.id) {
                R.id.btn_clear -> {
                    if (number.length > 0 && number.length <= 4) {
                        number = deleteLastChar(number)
                        Log.d(logTag, "String lenght: ${number.length}")
                        hideDot(number.length, dots)
                    } else if (number.length > 4) {
                        number = deleteLastChar(number.substring(0, 4))
                        hideDot(number.length, dots)
                        Log.d(logTag, "String lenght: ${number.length}")
                    }
                }
                // Cancels the reset and shows the normal lock screen again.
                R.id.img_back_set_pin -> {
                    resetting = false
                    showLockScreen()
                }
                // Example: an entry of "12" shows not_enough_pincode, an empty entry shows
                // empty_set_pin, and "5678" is saved.
                R.id.tv_accept_setpassword -> {
                    if (number.length > 4) {
                        val passcode = number.substring(0, 4)
                        val editor = MultiprocessPreferences.getDefaultSharedPreferences(this).edit()
                        editor.putString("pin_passcode", passcode)
                        editor.apply()
                        showLockScreen()
                        resetting = false
                    } else if (number.length == 4) {
                        val editor = MultiprocessPreferences.getDefaultSharedPreferences(this).edit()
                        editor.putString("pin_passcode", number)
                        editor.apply()
                        showLockScreen()
                        resetting = false
                    } else if (number.isEmpty()) {
                        txtStatus.setText(getString(R.string.empty_set_pin))
                    } else if (number.length < 4) {
                        txtStatus.setText(getString(R.string.not_enough_pincode))
                    } else if (number.length < 4) {
                        txtStatus.setText(getString(R.string.not_enough_pincode))
                    }
                }
                R.id.btn0 -> {
                    if (number.length < 4) {
                        number += "0"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn1 -> {
                    if (number.length < 4) {
                        number += "1"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn2 -> {
                    if (number.length < 4) {
                        number += "2"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn3 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        Log.d(logTag, "Lenght : ${number.length}")
                        number += "3"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn4 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        Log.d(logTag, "Lenght : ${number.length}")
                        number += "4"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn5 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        Log.d(logTag, "Lenght : ${number.length}")
                        number += "5"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn6 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        Log.d(logTag, "Lenght : ${number.length}")
                        number += "6"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn7 -> {
                    if (number.length >= 4) {
                        Log.d(logTag, "Lenght : ${number.length}")
                    } else {
                        number += "7"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn8 -> {
                    if (number.length < 4) {
                        number += "8"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
                R.id.btn9 -> {
                    if (number.length < 4) {
                        number += "9"
                        showDots(number, dots)
                        txtStatus.setText(getString(R.string.enter_your_passcode_pin_custom))
                    }
                }
            }
        }
        btn1.setOnClickListener(listener)
        btn2.setOnClickListener(listener)
        btn3.setOnClickListener(listener)
        btn4.setOnClickListener(listener)
        btn5.setOnClickListener(listener)
        btn6.setOnClickListener(listener)
        btn7.setOnClickListener(listener)
        btn8.setOnClickListener(listener)
        btn9.setOnClickListener(listener)
        btn0.setOnClickListener(listener)
        btnClearPin.setOnClickListener(listener)
        btnAccept.setOnClickListener(listener)
        btnBack.setOnClickListener(listener)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)

        // use type application overlay for Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog!!.setContentView(v)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    /**
     * Builds the pattern lock. The drawn pattern is turned into a string with PatternUtils and
     * compared with pattern_password. A match shows success, dismisses after 500 ms and clears the
     * locked flag. A mismatch marks the pattern wrong, may start the photo capture, and clears the
     * pattern after one second.
     */
    private fun showPatternLock() {
        var v: View
        var btnForgot: TextView
        var txtStatus: TextView
        var img: ImageView
        var mLayout: LinearLayout
        var mPattern: PatternView
        // Marks the app as locked, like the PIN screen.
        MainActivity.setAppIsLocked(true)
        if (isLandscape()) {
            v = LayoutInflater.from(context!!)
                .inflate(R.layout.activity_pattern_service_landscape, null)
        } else {
            v = LayoutInflater.from(context!!).inflate(R.layout.activity_pattern_service_banner, null)
        }
        // Read once per build. It must use the same string encoding that showResetPatternDialog
        // stores.
        val password =
            MultiprocessPreferences.getDefaultSharedPreferences(context!!).getString("pattern_password", "")
        btnForgot = v.findViewById(R.id.btn_forgot)
        txtStatus = v.findViewById(R.id.tv_status)
        img = v.findViewById(R.id.img_icon_locker)
        img.setImageDrawable(appIcon)
        mPattern = v.findViewById(R.id.patternview)
        // The pattern_line toggle turns on stealth mode, which hides the drawn path. The default
        // is false, so the path is visible.
        mPattern.setInStealthMode(
            MultiprocessPreferences.getDefaultSharedPreferences(context!!)
                .getBoolean("pattern_line", false)
        )
        mLayout = v.findViewById(R.id.layad)
        attachAdView(mLayout)

        // Forgot opens the security question in the same dialog.
        btnForgot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showConfirmQuestion()
            }
        })
        mPattern.setOnPatternListener(object : PatternView.OnPatternListener {
            override fun onPatternStart() {
                txtStatus.setText(R.string.confirm_your_pattern_confirm_pattern)
            }

            override fun onPatternDetected(pattern: MutableList<PatternView.Cell>?) {
                // Compares the encoded strings, so the same cells in the same order are needed.
                if (password == PatternUtils.patternToString(pattern)) {
                    mPattern.setDisplayMode(PatternView.DisplayMode.Correct)
                    txtStatus.setText(R.string.success_confirm_pattern)

                    Handler().postDelayed(Runnable {
                        dialog!!.dismiss()
                    }, 500)

                    MainActivity.setAppIsLocked(false)
                } else {
                    mPattern.setDisplayMode(PatternView.DisplayMode.Wrong)
                    txtStatus.setText(R.string.wrong_confirm_pattern)
                    if (isSecurityPictureEnabled()) {
                        // Uses the qualified this, because inside this anonymous object a plain
                        // this would be the listener.
                        startService(Intent(this@LockServices, CapturePhotoService::class.java))
                    }
                    // The wrong pattern stays drawn for one second before it is cleared.
                    Handler().postDelayed(Runnable {
                        mPattern.clearPattern()
                    }, 1000)

                }
            }

            override fun onPatternCleared() {
            }

            override fun onPatternCellAdded(pattern: MutableList<PatternView.Cell>?) {
            }
        })
        // Same non-cancelable full-screen overlay setup as the PIN screen.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        // use type application overlay for Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog!!.setContentView(v)
        dialog!!.window!!.setGravity(Gravity.CENTER)

        if (!dialog!!.isShowing) {
            dialog!!.show()
        }


    }

    /**
     * Lets the user draw a new pattern after a correct security answer. The last pattern drawn is
     * kept, and accept saves it as pattern_password and returns to the lock screen. If nothing was
     * drawn, accept only shows empty_set_pattern.
     */
    private fun showResetPatternDialog() {
        var inflater: LayoutInflater
        var v: View
        var txtStatus: TextView
        var btnAccept: TextView
        var btnBack: TextView
        var mPattern: PatternView
        if (isLandscape()) {
            inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            v = inflater.inflate(R.layout.activity_reset_pattern_landscape, null)
        } else {
            inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            v = inflater.inflate(R.layout.activity_reset_pattern, null)
        }


        mPattern = v.findViewById(R.id.patternview)
        txtStatus = v.findViewById(R.id.tv_status)
        // Captured by the listeners below. Each drawing overwrites it, so the last pattern drawn
        // is what accept saves.
        var pattern: String? = null
        mPattern.setOnPatternListener(object : PatternView.OnPatternListener {
            override fun onPatternStart() {

                Log.d(logTag, "Pattern start confirm register ")

            }

            override fun onPatternDetected(pattern1: MutableList<PatternView.Cell>?) {

                // There is nothing to compare against here, so every finished pattern is shown as
                // correct.
                mPattern.setDisplayMode(PatternView.DisplayMode.Correct);

                pattern = PatternUtils.patternToString(pattern1)

            }

            override fun onPatternCellAdded(pattern: MutableList<PatternView.Cell>?) {
                Log.d(logTag, "Pattern repeat set set")
            }

            override fun onPatternCleared() {
                Log.d(logTag, "Pattern cancel set")
            }
        });
        btnAccept = v.findViewById(R.id.btn_accept_setpassword)
        btnBack = v.findViewById(R.id.img_back_reset_pattern)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Backing out leaves the stored pattern unchanged.
                resetting = false
                showLockScreen()

            }
        })
        btnAccept.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Null means no pattern has been drawn since this screen was built.
                if (pattern == null) {
                    txtStatus.setText(R.string.empty_set_pattern)
                } else {
                    val editor = MultiprocessPreferences.getDefaultSharedPreferences(this@LockServices).edit()
                    // Kotlin cannot smart-cast a captured var, so !! is needed even after the null
                    // check above.
                    editor.putString("pattern_password", pattern!!)
                    editor.apply()
                    showLockScreen()
                    resetting = false
                }

            }
        })

        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        // use type application overlay for Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog!!.setContentView(v)
        dialog!!.window!!.setGravity(Gravity.CENTER)

        if (!dialog!!.isShowing) {
            dialog!!.show()
        }

    }


    /**
     * Uses the system display metrics, not the service configuration. Example: 1080x2340 gives
     * -1260, which is portrait. A square screen also counts as portrait.
     */
    private fun isLandscape(): Boolean {
        return Resources.getSystem().displayMetrics.widthPixels - Resources.getSystem().displayMetrics.heightPixels > 0
    }

    /**
     * Creates a new banner AdView, assigns it to the field and starts loading it. The listener
     * below is attached to that view.
     */
    private fun loadAdView() {

        adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        val adRequest = AdRequest.Builder().build()
        adView.adListener = object : AdListener() {
            override fun onAdLeftApplication() {
                // Clears the locked flag when an ad click takes the user out of the app.
                MainActivity.setAppIsLocked(false)
            }

            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdOpened() {
                // Pauses the banner while the ad's full content is open.
                adView.pause()
                adView.isShown
            }

            override fun onAdFailedToLoad(errorCode: Int) {

            }

            override fun onAdClosed() {

            }

            override fun onAdLoaded() {

            }
        }
        adView.loadAd(adRequest)

    }

    /**
     * Moves the current ad view into the given container, then calls loadAdView so the field holds
     * a fresh AdView for the next screen. The view just attached stays in this screen.
     */
    private fun attachAdView(layout: LinearLayout) {
        // detach the ad view from a previous lock screen before adding it again
        if (adView.parent != null) {
            val parent = adView.parent as ViewGroup
            parent.removeView(adView)
        }
        layout.addView(adView)
        loadAdView()
    }

    /**
     * System UI and Settings get built-in icons. Any other package gets its icon from the package
     * manager, and getApplicationInfo throws NameNotFoundException if that package is not
     * installed.
     */
    private fun loadAppIcon(context: Context?, packageName: String): Drawable {
        return if (packageName == "com.android.systemui") {
            getDrawable(R.drawable.ic_recent)!!
        } else if (packageName == "com.android.settings") {
            getDrawable(R.drawable.ic_setting)!!
        } else {
            val applicationInfo = context!!.packageManager.getApplicationInfo(packageName, 0)
            context.packageManager.getApplicationIcon(applicationInfo)
        }
    }

    /**
     * This boolean selects PIN versus pattern. The PIN itself is stored under the separate key
     * pin_passcode.
     */
    private fun isPinEnabled(): Boolean {
        return MultiprocessPreferences.getDefaultSharedPreferences(context!!)
            .getBoolean("pin_password", false)
    }

    /**
     * An empty string is returned unchanged, so clearing with nothing entered is a no-op.
     */
    private fun deleteLastChar(inputStr: String): String {
        return if (inputStr.isEmpty()) inputStr else inputStr.substring(0, inputStr.length - 1)
    }

    /**
     * Shows the first number.length dots. Callers keep number at four digits or fewer, because the
     * array has only four dots.
     */
    private fun showDots(number: String, dots: Array<ImageView>) {
        for (index in 0 until number.length) {
            dots[index].visibility = View.VISIBLE
        }
    }

    /**
     * Callers pass the length after deleting a digit, which is the index of the digit just
     * removed.
     */
    private fun hideDot(index: Int, dots: Array<ImageView>) {
        dots[index].visibility = View.INVISIBLE
    }

    /**
     * Hides all four dots after a wrong PIN resets the entry.
     */
    private fun hideAllDots(dots: Array<ImageView>) {
        var dot: ImageView
        for (i in 0..3) {
            dot = dots[i]
            dot.visibility = View.INVISIBLE
        }

    }

    /**
     * Loads the locked apps off the main thread. checkForegroundApp waits for the result with
     * get(). The database must be non-null, and the DAO is fetched in the constructor on the
     * calling thread.
     */
    class LoadLockedAppsTask(db: AppLockDatabase?) : AsyncTask<Void, Void, Any>() {
        private val dao = db!!.appLockDao()

        override fun doInBackground(vararg params: Void?): Any {
            // load all the apps that are locked
            val lockedApps = dao.getByLocked(true)
            Log.d("loadtask", "Number app locked : ${lockedApps.size}")

            lockedApps.forEach {
                Log.d("loadtask", "APp name : ${it.appName}")

            }
            // Returned as Any, because the task's result type is Any. The caller casts it back to
            // MutableList<AppLock>.
            return lockedApps
        }
    }

    companion object {
        /**
         * Used by both createNotificationChannel and the notification builder, so both always
         * refer to the same channel.
         */
        private const val CHANNEL_ID = "ForegroundServiceChannel"
    }


}
