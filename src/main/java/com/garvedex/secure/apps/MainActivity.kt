/*
 * Gates the tabbed main screen behind a lock. It applies the saved language, makes sure overlay
 * and usage-access permissions are granted, then leads the user through pattern setup, a recovery
 * question, or a pattern or PIN unlock. Every lock step is drawn into one shared full-screen
 * overlay Dialog whose content view is swapped per step, so only one step shows at a time.
 * Settings are read from MultiprocessPreferences, where a missing key falls back to a marker
 * default that selects the next step. onStart reruns that choice whenever the activity becomes
 * visible, and onStop dismisses both dialogs. A correct entry starts LockServices and calls
 * setupTabs, while a wrong one can start CapturePhotoService.
 */
package com.garvedex.secure.apps

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import app.lock.smartlist.AnswerTextWatcher
import app.lock.smartlist.PasswordConfirmListener
import app.lock.smartlist.ToggleClickListener
import app.checklist.adapter.PagerAdapter
import app.breakin.fragment.BreakInFragment
import app.breakin.fragment.HomeFragment
import app.breakin.fragment.SettingFragment

import com.google.android.gms.ads.MobileAds

import com.google.android.material.tabs.TabLayout
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import com.garvedex.secure.apps.services.CapturePhotoService
import com.garvedex.secure.apps.services.LockServices

import me.zhanghai.android.patternlock.PatternUtils
import me.zhanghai.android.patternlock.PatternView

import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

/**
 * Implements OnCheckedChangeListener so the permission radio buttons can be routed to the settings
 * screens through onCheckedChanged.
 */
class MainActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * Found in onCreate but given its adapter only in setupTabs, so the pages stay empty until an
     * unlock or setup finishes.
     */
    lateinit var viewPager: ViewPager
    /**
     * Made visible by setupTabs once the user is through the lock.
     */
    var shadowView: View? = null
    lateinit var tabLayout: TabLayout
    val tag = "APPLOCKER"

    /**
     * One Dialog reused by every lock step; each step replaces its content view and shows it only
     * if it is not already showing. It is created in onCreate, so the !! calls depend on onCreate
     * having run first.
     */
    var dialog: Dialog? = null
    /**
     * Kept so the permission checkbox listeners and onStop can dismiss the permission dialog
     * later.
     */
    var permissionDialog: AlertDialog? = null

    /**
     * Holds the three fragments in tab order; onBackPressed indexes its fragments by the pager
     * position.
     */
    lateinit var pagerAdapter: PagerAdapter


    /**
     * Lets the user draw a new pattern and stores it as a string under pattern_password, then
     * chains straight into showResetQuestion.
     */
    private fun showPatternSetup() {
        //Set pattern layout inflater
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Captured and changed by the listener and button lambdas below; null means no complete
        // pattern has been drawn yet.
        var finalPassword: String? = null;
        val setPasswordView = inflater.inflate(R.layout.activity_set_pattern, null)!!

        val patternView = setPasswordView.findViewById<PatternView>(R.id.patternview)
        val tvStatus = setPasswordView.findViewById<TextView>(R.id.tv_status)
        patternView.setOnPatternListener(object: PatternView.OnPatternListener {
            override fun onPatternCellAdded(pattern: MutableList<PatternView.Cell>?) {

            }

            override fun onPatternCleared() {
                // Clearing or restarting a drawing drops the last detected pattern, so Accept
                // cannot save a pattern the user has abandoned.
                finalPassword = null;
            }

            override fun onPatternStart() {
                finalPassword = null;
            }

            override fun onPatternDetected(pattern: MutableList<PatternView.Cell>?) {
                // PatternUtils turns the cell list into the same string form that showPatternLock
                // later compares against.
                finalPassword = PatternUtils.patternToString(pattern)
            }

        })

        val resetButton = setPasswordView.findViewById<TextView>(R.id.btn_reset_setpassword)
        val acceptButton = setPasswordView.findViewById<TextView>(R.id.btn_accept_setpassword)

        resetButton.setOnClickListener {
            patternView.clearPattern()
            finalPassword = null
        }
        acceptButton.setOnClickListener {
                // If nothing has been drawn, Accept only shows a status message and nothing is
                // written.
                if(finalPassword == null){
                    tvStatus.setText(R.string.empty_set_pattern)
                }else{
                    val pref = MultiprocessPreferences.getEditor(this)
                    pref.putString("pattern_password",finalPassword!!)
                    pref.apply()
                    // The dialog is dismissed before showResetQuestion, which installs new content
                    // in the same Dialog and shows it again.
                    dialog!!.dismiss()
                    showResetQuestion()
                }

        }


        // The user cannot touch outside or press back to skip setting a pattern.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE. Both need the draw-over-apps permission checked in onStart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
        }
        dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog!!.setContentView(setPasswordView)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        if (!dialog!!.isShowing)
            dialog!!.show()
    }

    /**
     * Shows the security question screen in one of two modes. If question_number is still the
     * default 404, the user picks a question and types an answer. Otherwise the stored answer is
     * shown read-only, and the button first switches the screen back into edit mode.
     */
    private fun showResetQuestion(){
        //Set reset question layout inflater
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val resetQuestionView = inflater.inflate(R.layout.activity_reset_question, null)!!

        val spinnerQuestion = resetQuestionView.findViewById<Spinner>(R.id.spinner_question)

        val edtAnswer = resetQuestionView.findViewById<EditText>(R.id.edt_answer)

        val submitBtn = resetQuestionView.findViewById<Button>(R.id.btn_submit)

        val backBtn = resetQuestionView.findViewById<TextView>(R.id.tv_back)

        // The back control is hidden, so the user cannot leave this step through it even though it
        // has a handler.
        backBtn.visibility = View.INVISIBLE

        //Back to previous view
        backBtn.setOnClickListener {
            dialog!!.dismiss()
        }

        // 404 is the default passed by getQuestionNumber, so any other value means a question was
        // saved earlier.
        if (getQuestionNumber() != 404) {
            spinnerQuestion.setSelection(getQuestionNumber())
            // The stored answer is read with an empty-string default if none was saved.
            edtAnswer.setText(MultiprocessPreferences.getPreferences(this)["answer", ""], TextView.BufferType.EDITABLE)
            submitBtn.isEnabled = true
            edtAnswer.isEnabled = false
            submitBtn.setText(R.string.reset_question)
            spinnerQuestion.isEnabled = false
        }

        // Returning false leaves the touch to the spinner so it still opens; the only side effect
        // is hiding the keyboard opened by the answer field.
        spinnerQuestion.setOnTouchListener { _, _ ->
            hideKeyboard(this@MainActivity, edtAnswer)
            false
        }







        edtAnswer.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit is enabled only while the answer is non-empty. For example, typing "a"
                // enables it and deleting it again disables it.
                submitBtn.isEnabled = edtAnswer.text.length > 0
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })




        submitBtn.setOnClickListener {

            if(submitBtn.text.toString().equals(getString(R.string.submit_reset_questin))){
                val pref = MultiprocessPreferences.getEditor(this)
                // The index is stored as an Int so getQuestionNumber can read it back and the
                // spinner can be restored with setSelection.
                pref.values.put("question_number", spinnerQuestion.selectedItemPosition)

                pref.apply()

                // Answer and question text go through separate editors, each applied on its own.
                // The question text is saved so showConfirmQuestion can display it without the
                // spinner.
                val answerEditor = MultiprocessPreferences.getEditor(this)
                answerEditor.putString("answer", edtAnswer.text.toString())

                answerEditor.apply()

                val questionEditor = MultiprocessPreferences.getEditor(this)
                questionEditor.putString("question", spinnerQuestion.selectedItem.toString())

                questionEditor.apply()

                // Saving the question completes first-time setup, so the service is started and
                // the tabs are shown right away.
                dialog!!.dismiss()
                startLockService()
                setupTabs(this)
            }else if(submitBtn.text.toString().equals(getString(R.string.reset_question))){
                // The fields are unlocked and reset to the first question with an empty answer.
                // The button is relabelled so the next press saves.
                spinnerQuestion.isEnabled = true
                edtAnswer.isEnabled = true
                spinnerQuestion.setSelection(0)
                edtAnswer.text.clear()
                submitBtn.setText(R.string.submit_reset_questin)
            }

        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
        }
        dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Cancelling this dialog closes the whole activity instead of leaving it without a lock
        // screen.
        dialog!!.setOnCancelListener{
            finish()
        }
        dialog!!.setContentView(resetQuestionView)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        if (!dialog!!.isShowing)
            dialog!!.show()
    }

    /**
     * Starts LockServices only when both the overlay permission and usage access are granted;
     * otherwise it returns silently. On O and later the service is started as a foreground
     * service.
     */
    fun startLockService() {
        if (!hasPermission()) {
            return
        }

        if (!hasUsageAccess(this)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, Intent(this, LockServices::class.java))
        } else {
            startService(Intent(this, LockServices::class.java))
        }

    }

    /**
     * Before Android M the overlay permission is granted at install time, so this returns true
     * there.
     */
    private fun hasPermission() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Settings.canDrawOverlays(this)
    } else {
        true
    }

    /**
     * Sets the locale on both this activity's resources and the application context's resources.
     * Strings loaded through either context then use the chosen language.
     */
    private fun setAppLanguage(language : String){
        var resources: Resources = getResources()

        var config: Configuration = resources.getConfiguration()

        var locale : Locale = Locale(language)

        config.setLocale(locale)

        resources.updateConfiguration(config, resources.getDisplayMetrics())

        val cont : Context = this.getApplicationContext()
        val res: Resources = cont.getResources()
        val con = res.getConfiguration()
        con.setLocale(locale)
        res.updateConfiguration(con, res.getDisplayMetrics())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 123 is the request code used by requestOverlayPermission.
        if (requestCode == 123) {
            Settings.canDrawOverlays(this)
        }
    }

    /**
     * Back is handed to the fragment of the current page when it is attached, and the activity's
     * default back handling is not invoked here.
     */
    override fun onBackPressed() {
        val position = viewPager.currentItem
        val currentFragment = pagerAdapter.fragments[position]
        if (currentFragment.isAdded) {
            currentFragment.handleBackPress()
        }
    }

    /**
     * Opens the matching system settings screen when a permission radio button is checked. The
     * usage screen opens only when access is not already granted.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView!!.id) {
            R.id.checkbox_overlay -> if (isChecked) {
                requestOverlayPermission()
            }
            R.id.checkbox_usage -> if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !hasUsageAccess(this)) {
                    startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                }
            }
        }
    }

    /**
     * The language is applied before setContentView so the layout and the tab titles below are
     * loaded in that language. The "language" key in the local AppLocker preferences overrides the
     * device locale.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val global: SharedPreferences = getSharedPreferences("AppLocker", Context.MODE_PRIVATE)

        if (!global.contains("language")) {
            val locale: Locale = Locale.getDefault()
            val language: String = locale.getLanguage()
            setAppLanguage(language)
        } else {
            setAppLanguage(global.getString("language", null)!!)
        }

        setContentView(R.layout.activity_main)

        var fragmentTitles = arrayOfNulls<String>(3)

        fragmentTitles[0] = getString(R.string.applock_homescreen)
        fragmentTitles[1] = getString(R.string.break_in_fragment_breakin)
        fragmentTitles[2] = getString(R.string.setting_fragment_setting)

        // Nulls are filtered out, so a title that failed to load would shift the titles out of
        // step with the fragments added below.
        val fragmentTitlesList: MutableList<String> = if (fragmentTitles.isEmpty()) ArrayList() else ArrayList(Arrays.asList(*fragmentTitles).filterNotNull())

        // Initialises the ads SDK; its completion callback does nothing.
        MobileAds.initialize(this, NoOpPatternListener)



        // The AppTheme style is applied to the shared lock dialog here.
        dialog = Dialog(this, R.style.AppTheme)

        // Fragments are added in the same order as the titles: home, break-in, settings.
        pagerAdapter = PagerAdapter(this.supportFragmentManager, fragmentTitlesList).apply {
            addFragment(HomeFragment())
            addFragment(BreakInFragment.newInstance())
            addFragment(SettingFragment.newInstance())
        }

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.vp_lock)
        shadowView = findViewById(R.id.view_shadow)

        // getDir creates the private imageDir directory if it does not exist yet.
        getDir("imageDir", Context.MODE_PRIVATE)
    }

    /**
     * Both dialogs are dismissed when the activity stops; onStart rebuilds the right one, so the
     * lock is shown again each time the app returns to the foreground.
     */
    override fun onStop() {
        super.onStop()
        if (dialog != null){
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }

        if (permissionDialog != null){
            if (permissionDialog!!.isShowing) {
                permissionDialog!!.dismiss()
            }
        }


    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs each time the activity becomes visible. It finishes at once if exitRequested is set.
     * Otherwise it reapplies the language and shows the lock flow only when usage access and the
     * overlay permission are both granted, or the permission dialog if not.
     */
    override fun onStart() {
        super.onStart()

        val global: SharedPreferences = getSharedPreferences("AppLocker", Context.MODE_PRIVATE)
        if (exitRequested) {
            finish()
        }else{
            if (!global.contains("language")) {
                val locale: Locale = Locale.getDefault()
                val language: String = locale.getLanguage()
                setAppLanguage(language)
            } else {
                setAppLanguage(global.getString("language", null)!!)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasUsageAccess(this) && android.provider.Settings.canDrawOverlays(this)) {
                    checkLockState()
                } else {
                    showPermissionDialog()
                }
            } else {
                checkLockState()
            }
        }




    }

    /**
     * pin_password is a Boolean flag saying PIN mode is chosen; the digits themselves are stored
     * under pin_passcode.
     */
    fun hasPinPassword(): Boolean =
            MultiprocessPreferences.getPreferences(this)["pin_password", false]

    /**
     * Picks the step to show in priority order: the permission confirmation, then pattern setup
     * while pattern_password is still "default", then the question while question_number is still
     * 404, then the PIN lock if the PIN flag is set, else the pattern lock.
     */
    private fun checkLockState() {
        val global = MultiprocessPreferences.getPreferences(this)

        if (global["confirm_permission", false]) {
            if (global["pattern_password", "default"] == "default") {
                showPatternSetup()
            } else if (getQuestionNumber() == 404) {
                showResetQuestion()
            } else if (hasPinPassword()) {
                showPinLock()
            } else {
                showPatternLock()
            }

        } else {
            showPermissionDialog()
        }
    }

    private fun getPatternPassword(): String =
            MultiprocessPreferences.getPreferences(this)["pattern_password", "default"]

    private fun getQuestionNumber(): Int =
            MultiprocessPreferences.getPreferences(this)["question_number", 404]

    /**
     * Opens this package's overlay settings page for a result with code 123, but only on M and
     * later and only while the permission is missing.
     */
    private fun requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")), 123)
        }
    }

    private fun requestUsagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !hasUsageAccess(this)) {
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
    }

    /**
     * Shows the pattern unlock screen and compares each finished drawing with the stored
     * pattern_password string.
     */
    fun showPatternLock() {
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val systemPasswordView = inflater.inflate(R.layout.activity_pattern, null)

        val forgotPasswordTv = systemPasswordView.findViewById<TextView>(R.id.btn_forgot)

        val statusTv = systemPasswordView.findViewById<TextView>(R.id.tv_status)

        val patternView = systemPasswordView.findViewById<PatternView>(R.id.patternview)



        // pattern_line turns on the library's stealth mode for this view.
        patternView.setInStealthMode(MultiprocessPreferences.getPreferences(this)["pattern_line", false])

        forgotPasswordTv.setOnClickListener {
            showConfirmQuestion(this)
        }



        // Read once when the screen is built, so a pattern changed while this dialog is open is
        // not noticed until it is rebuilt.
        val finalPassword = MultiprocessPreferences.getPreferences(this)["pattern_password", ""]
        patternView.setOnPatternListener(object: PatternView.OnPatternListener {
            override fun onPatternStart() {
                statusTv.setText(R.string.confirm_your_pattern_confirm_pattern)
            }

            override fun onPatternCleared() {
            }

            override fun onPatternCellAdded(pattern: MutableList<PatternView.Cell>?) {
            }

            override fun onPatternDetected(pattern: MutableList<PatternView.Cell>?) {
                if (finalPassword == PatternUtils.patternToString(pattern)) {
                    patternView.setDisplayMode(PatternView.DisplayMode.Correct);
                    statusTv.setText(R.string.success_confirm_pattern)
                    startLockService()
                    // The dismiss is delayed by 500 ms so the correct-pattern state stays visible
                    // briefly, while the tabs are set up at once behind it.
                    Handler().postDelayed({
                        dialog!!.dismiss()
                    }, 500);
                    setupTabs(this@MainActivity)

                } else {
                    patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                    statusTv.setText(R.string.wrong_confirm_pattern)
                    // Each wrong attempt starts CapturePhotoService when the security_picture
                    // setting is on.
                    if(isSecurityPictureOn(this@MainActivity))
                        startService(Intent(this@MainActivity, CapturePhotoService::class.java))
                    // After 1000 ms the wrong pattern is cleared so the user can draw again.
                    Handler().postDelayed({
                        patternView.clearPattern()
                    }, 1000);
                }
            }


        })



        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
        }
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog!!.setContentView(systemPasswordView)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        if (!dialog!!.isShowing)
            dialog!!.show()
    }

    private fun getSecurityPictureFlag() : Boolean{
        return MultiprocessPreferences.getPreferences(this)["security_picture", false]
    }
    /**
     * Shows a four-digit PIN pad. Digits build up tempPassword one per press, and once four digits
     * are reached the entry is compared with pin_passcode.
     */
    fun showPinLock() {
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val systemPasswordView = inflater.inflate(R.layout.activity_pin_custom, null)

        // Holds the digits entered so far; it is captured by the click listener and by the delayed
        // reset below.
        var tempPassword = ""


        val btn1 = systemPasswordView.findViewById<TextView>(R.id.btn1)
        val btn2 = systemPasswordView.findViewById<TextView>(R.id.btn2)
        val btn3 = systemPasswordView.findViewById<TextView>(R.id.btn3)
        val btn4 = systemPasswordView.findViewById<TextView>(R.id.btn4)
        val btn5 = systemPasswordView.findViewById<TextView>(R.id.btn5)
        val btn6 = systemPasswordView.findViewById<TextView>(R.id.btn6)
        val btn7 = systemPasswordView.findViewById<TextView>(R.id.btn7)
        val btn8 = systemPasswordView.findViewById<TextView>(R.id.btn8)
        val btn9 = systemPasswordView.findViewById<TextView>(R.id.btn9)
        val btn0 = systemPasswordView.findViewById<TextView>(R.id.btn0)
        val btnClear = systemPasswordView.findViewById<ImageView>(R.id.btn_clear)

        val dot1 = systemPasswordView.findViewById<ImageView>(R.id.dot_1)
        val dot2 = systemPasswordView.findViewById<ImageView>(R.id.dot_2)
        val dot3 = systemPasswordView.findViewById<ImageView>(R.id.dot_3)
        val dot4 = systemPasswordView.findViewById<ImageView>(R.id.dot_4)

        val btnForgot = systemPasswordView.findViewById<TextView>(R.id.btn_forgot_pin)
        val statusTV = systemPasswordView.findViewById<TextView>(R.id.tvStatus)

        // Dot i stands for the (i+1)-th entered digit, so indices 0..3 match the four allowed
        // digits.
        val dotAarray = arrayOf(dot1, dot2, dot3, dot4)

        val confirmPassword = MultiprocessPreferences.getPreferences(this)["pin_passcode", ""]

        //Handle when user click button
        val numberButtonClick = View.OnClickListener { v: View ->
            when (v.id) {
                R.id.btn1 -> {
                    // Presses beyond four digits are ignored; for example, "1234" stays "1234"
                    // when 5 is pressed.
                    if (tempPassword.length < 4) {
                        tempPassword += "1"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }
                }

                R.id.btn2 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "2"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }

                }

                R.id.btn3 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "3"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }
                }

                R.id.btn4 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "4"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }
                }

                R.id.btn5 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "5"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }
                }

                R.id.btn6 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "6"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }
                }

                R.id.btn7 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "7"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }
                }

                R.id.btn8 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "8"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }

                }

                R.id.btn9 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "9"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }

                }

                R.id.btn0 -> {
                    if (tempPassword.length < 4) {
                        tempPassword += "0"
                        showDots(tempPassword, dotAarray)
                        statusTV.text = getString(R.string.enter_your_passcode_pin_custom)
                    }

                }

                // Removes the last digit and hides the dot at the new length. For example, "123"
                // becomes "12", and dot index 2 is hidden. With an empty entry the press does
                // nothing.
                R.id.btn_clear -> {
                    when (tempPassword.length) {
                        in 1..4 -> {
                            tempPassword = deleteLastDigit(tempPassword)
                            hideDot(tempPassword.length, dotAarray)
                        }

                        else -> {
                            if (tempPassword.length > 4) {
                                tempPassword = tempPassword.substring(0, 4)
                                tempPassword = deleteLastDigit(tempPassword)
                                hideDot(tempPassword.length, dotAarray)
                            }
                        }
                    }
                }

                R.id.btn_forgot_pin -> {
                    showConfirmQuestion(this)
                }
            }
            // This check runs after every click, including clear and forgot, so four digits are
            // compared as soon as the fourth one is entered.
            if (tempPassword.length == 4) {
                if (tempPassword == confirmPassword) {
                    statusTV.setText(R.string.success_confirm_pattern)
                    // Both starting the service and dismissing the dialog wait 500 ms so the
                    // success text stays visible, while the tabs are set up immediately.
                    Handler().postDelayed({
                        startLockService()
                        dialog!!.dismiss()
                    }, 500);
                    setupTabs(this)
                } else {
                    statusTV.setText(R.string.wrong_confirm_pattern)
                    if(isSecurityPictureOn(this))
                        startService(Intent(this, CapturePhotoService::class.java))
                    // After a wrong PIN the entry and all four dots are reset 500 ms later. Until
                    // then the length stays at 4, so further digit presses are ignored.
                    Handler().postDelayed({
                        tempPassword = ""
                        hideAllDots(dotAarray)
                    }, 500);
                }
            }
        }



        btn1.setOnClickListener(numberButtonClick)
        btn2.setOnClickListener(numberButtonClick)
        btn3.setOnClickListener(numberButtonClick)
        btn4.setOnClickListener(numberButtonClick)
        btn5.setOnClickListener(numberButtonClick)
        btn6.setOnClickListener(numberButtonClick)
        btn7.setOnClickListener(numberButtonClick)
        btn8.setOnClickListener(numberButtonClick)
        btn9.setOnClickListener(numberButtonClick)
        btn0.setOnClickListener(numberButtonClick)
        btnClear.setOnClickListener(numberButtonClick)
        btnForgot.setOnClickListener(numberButtonClick)


        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        } else {
            dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
        }
        dialog!!.window!!.setLayout(

            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog!!.setContentView(systemPasswordView)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        if (!dialog!!.isShowing)
            dialog!!.show()
    }

    /**
     * Makes dots 0 through length-1 visible. It never hides any dot, which is left to hideDot and
     * hideAllDots. For example, "12" makes dots 0 and 1 visible.
     */
    fun showDots(currentString: String, dotAarray: Array<ImageView>) {
        for(i in currentString.indices)
            dotAarray[i].visibility = View.VISIBLE
    }

    /**
     * The caller passes the length after deletion, which is the index of the dot that should now
     * be hidden.
     */
    fun hideDot(indexToHide: Int, dotAarray: Array<ImageView>) {
        dotAarray[indexToHide].visibility = View.INVISIBLE
    }

    private fun hideAllDots(dotAarray: Array<ImageView>){
        for (i in 0 until 4) {
            dotAarray[i].visibility = View.INVISIBLE
        }
    }

    /**
     * Returns the string without its last character, and an empty string unchanged. For example,
     * "12" becomes "1".
     */
    private fun deleteLastDigit(string:String):String{
        if(string.length == 0)
            return string
        else
            return string.substring(0, string.length - 1)
    }

    /**
     * Builds the permission dialog from the permission state at the moment it is created. Granted
     * items show a check icon and are disabled; missing ones stay clickable and open their
     * settings page.
     */
    private fun showPermissionDialog() {
        // create an alert builder

        val builder = AlertDialog.Builder(this)

        val customLayout = LayoutInflater.from(this).inflate(R.layout.dialog_request_permission,null)


        val overlayCheckBox = customLayout.findViewById<RadioButton>(R.id.checkbox_overlay)
        val usageCheckBox = customLayout.findViewById<RadioButton>(R.id.checkbox_usage)



        val overlayPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            android.provider.Settings.canDrawOverlays(this)
        else
            true
        val usagePermission = hasUsageAccess(this)

        if (usagePermission){
            usageCheckBox.setButtonDrawable(R.drawable.icon_check_permission)
            usageCheckBox.isEnabled = false
        }else{
            usageCheckBox.setButtonDrawable(R.drawable.icon_noncheck_permission)
            usageCheckBox.isEnabled = true
        }

        if(overlayPermission) {
            overlayCheckBox.setButtonDrawable(R.drawable.icon_check_permission)
            overlayCheckBox.isEnabled = false
        }else{
            overlayCheckBox.setButtonDrawable(R.drawable.icon_noncheck_permission)
            overlayCheckBox.isEnabled = true
        }

        // Checking an item dismisses this dialog before settings opens; onStart builds a fresh one
        // when the user comes back.
        overlayCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->

            when(buttonView.id){
                R.id.checkbox_overlay -> if(isChecked){
                    permissionDialog!!.dismiss()
                    requestOverlayPermission()
                }
            }
        }
        usageCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->

            when(buttonView.id){
                R.id.checkbox_usage -> if(isChecked) {
                    permissionDialog!!.dismiss()
                    requestUsagePermission()
                }
            }
        }
        val btnEnable = customLayout.findViewById<Button>(R.id.btn_enable)

        // With both permissions granted, the button text changes. The click handler uses that text
        // to decide between asking for permissions and continuing.
        if (overlayPermission && usagePermission) {
            btnEnable.setText(R.string.start_request_permission)
        }
        btnEnable.setOnClickListener(View.OnClickListener {

           if (btnEnable.text.toString().equals(getString(R.string.grant_permission_request_permission))){
                // Only one missing permission is requested per press, overlay first.
                if (!overlayPermission) {
                    requestOverlayPermission()
                } else if (!usagePermission) {
                    requestUsagePermission()
                }
           }
          else{
               permissionDialog!!.dismiss()
               val global  = MultiprocessPreferences.getEditor(this)
               // Sets confirm_permission so checkLockState skips this dialog from now on, then
               // goes straight to pattern setup or the matching lock screen.
               global.putBoolean("confirm_permission", true)
               global.apply()
               if (getPatternPassword() == "default") {
                   showPatternSetup()
               } else if (hasPinPassword()) {
                   showPinLock()
               } else {
                   showPatternLock()
               }
            }
        })





        builder.setView(customLayout)

        permissionDialog = builder.create()
        permissionDialog!!.setCanceledOnTouchOutside(false)
        permissionDialog!!.setCancelable(false)
        permissionDialog!!.show()
    }

    /**
     * Reads the usage-stats app op for this app's uid. Only MODE_ALLOWED counts as granted, so a
     * default or ignored mode returns false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun hasUsageAccess(context: Context): Boolean {
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

        val mode =
            appOpsManager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.packageName)

        return mode == AppOpsManager.MODE_ALLOWED
    }



    /**
     * Shared flags and helpers that other classes can call with an activity instance. Several of
     * them wrap this activity's private members.
     */
    companion object {
        /**
         * When set, the next onStart finishes the activity instead of showing the lock.
         */
        var exitRequested : Boolean = false
        var lockScreenShown : Boolean = false

        fun setAppIsLocked(shown: Boolean) { lockScreenShown = shown }

        fun checkPinPassword(activity: MainActivity): Boolean = activity.hasPinPassword()

        fun updateDots(activity: MainActivity, text: String, dots: Array<ImageView>) = activity.showDots(text, dots)

        fun deleteLastDigitFor(activity: MainActivity, text: String): String = activity.deleteLastDigit(text)

        private fun isSecurityPictureOn(activity: MainActivity): Boolean = activity.getSecurityPictureFlag()

        /**
         * Attaches the adapter and links the tabs to the pager, then sets the icons. The icons
         * must be set after setupWithViewPager because that call recreates the tabs. An offscreen
         * limit of 3 keeps all three pages alive.
         */
        fun setupTabs(activity: MainActivity) {
            activity.shadowView!!.visibility = View.VISIBLE
            activity.viewPager.adapter = activity.pagerAdapter
            activity.viewPager.offscreenPageLimit = 3
            activity.tabLayout.setupWithViewPager(activity.viewPager)
            activity.tabLayout.getTabAt(0)!!.setIcon(R.drawable.ic_icon_applock)
            activity.tabLayout.getTabAt(1)!!.setIcon(R.drawable.ic_icon_breakin)
            activity.tabLayout.getTabAt(2)!!.setIcon(R.drawable.ic_icon_setting)
        }

        /**
         * Shows the saved question in the shared dialog for the forgot-pattern and forgot-PIN
         * links. It hands the stored answer to PasswordConfirmListener, and the answer field to
         * AnswerTextWatcher with the confirm button.
         */
        private fun showConfirmQuestion(activity: MainActivity) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.activity_confirm_question, null)

            val tvQuestion = view.findViewById<TextView>(R.id.tv_confirm_question)
            val tvCancel = view.findViewById<TextView>(R.id.tv_back)
            val edtAnswer = view.findViewById<EditText>(R.id.edt_confirm_answer)
            val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)

            // The answer defaults to an empty string and the question text to "default" when
            // nothing was saved.
            val answer = MultiprocessPreferences.getPreferences(activity)["answer",""]
            tvQuestion.text = MultiprocessPreferences.getPreferences(activity)["question","default"]

            edtAnswer.addTextChangedListener(AnswerTextWatcher(btnConfirm, edtAnswer))

            btnConfirm.setOnClickListener(PasswordConfirmListener(activity, edtAnswer, answer))

            tvCancel.setOnClickListener(ToggleClickListener(activity))

            val dialog = activity.dialog!!
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else {
                dialog.window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
            }

            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog.setContentView(view)
            dialog.window!!.setGravity(Gravity.CENTER)
            if (!dialog.isShowing)
                dialog.show()
        }

        /**
         * Uses the answer field's window token to hide the soft keyboard.
         */
        private fun hideKeyboard(activity: MainActivity, edtAnswer: EditText) {
            val view = edtAnswer
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
