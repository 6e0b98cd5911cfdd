/*
 * Builds the settings screen of the lock app: it binds four switches and five clickable rows, and
 * keeps each switch in step with a boolean flag in MultiprocessPreferences. Switch changes go
 * through onCheckedChanged, which writes the flag directly, or first opens a PIN keypad or a
 * camera and overlay permission request when turning a feature on needs setup. Row taps go through
 * onClick, which fills one shared full-screen Dialog with the layout for resetting the pattern or
 * PIN, the security question or the fake icon, and wires listener objects to it. For language,
 * onClick opens a separate AlertDialog instead. The helper methods and the two top-level functions
 * let those listener objects update the PIN dots, trim typed text and hide the keyboard through
 * this fragment.
 */
package app.breakin.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.gun0912.tedpermission.normal.TedPermission
import com.garvedex.secure.apps.MainActivity
import com.garvedex.secure.apps.R
import com.garvedex.secure.apps.provider.MultiprocessPreferences
import kotlin.jvm.internal.Ref
import me.zhanghai.android.patternlock.PatternView

/**
 * Acts as the checked-change listener for every switch and the click listener for every settings
 * row, so both callbacks dispatch on the view id.
 */
class SettingFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    var screenTag = "FragmentSetting"

    companion object {
        /**
         * Takes no arguments and puts nothing in a Bundle, so the new fragment reads all of its
         * state from preferences when its view is created.
         */
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    /**
     * These views are assigned in onCreateView; lateinit means onResume, onCheckedChanged or
     * onClick would throw if they ran before the view existed.
     */
    private lateinit var switchLockNewApp: Switch
    lateinit var switchPIN: Switch
    private lateinit var switchPattern: Switch
    private lateinit var switchSecurityPicture: Switch
    private lateinit var rlResetPattern: RelativeLayout
    private lateinit var rlResetPin: RelativeLayout
    private lateinit var rlSecurityQuestion: RelativeLayout
    private lateinit var rlFakeIcon: RelativeLayout
    private lateinit var rlLanguage: RelativeLayout

    /**
     * One dialog serves every sub-screen. Each opener calls setContentView on it, which replaces
     * whatever was shown before, so at most one sub-screen is visible at a time. It is created in
     * onCreateView and dismissed in onPause.
     */
    var dialog:Dialog? = null
    var pendingValue:String? = null


    /**
     * Back on this screen closes the hosting activity outright; the cast throws if that activity
     * is not a MainActivity.
     */
    override fun handleBackPress(): Boolean {
        (activity as MainActivity).finish()
        return true
    }

    /**
     * Re-reads three flags, since a dialog or another screen may have changed them while this one
     * was paused. Setting isChecked to a different value fires onCheckedChanged, which writes the
     * same value straight back.
     */
    override fun onResume() {
        super.onResume()
        switchSecurityPicture.isChecked = isSecurityPictureEnabled()
        switchPIN.isChecked = isPinEnabled()
        switchPattern.isChecked = isPatternEnabled()
    }

    override fun onPause() {
        super.onPause()
        // Closes any open sub-screen so that it does not stay on top while the fragment is away;
        // the dialog exists from onCreateView onward, so it is non-null here.
        dialog!!.dismiss()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with attachToRoot false, so the fragment framework adds the
        // returned view to the container.
        val view = inflater.inflate(R.layout.fragment_setting,container,false)
        switchPattern = view!!.findViewById(R.id.switch_pattern_line)
        switchPIN = view.findViewById(R.id.switch_pin)
        switchLockNewApp = view.findViewById(R.id.switch_lock_new_app)
        switchSecurityPicture = view.findViewById(R.id.switch_security_picture)
        rlResetPattern = view.findViewById(R.id.rl_reset_pattern)
        rlResetPin = view.findViewById(R.id.rl_reset_pin)
        rlSecurityQuestion = view.findViewById(R.id.rl_security_question)
        rlFakeIcon = view.findViewById(R.id.rl_fakeicon)
        rlLanguage = view.findViewById(R.id.rl_language)

        // The dialog is built once per view with the app theme and a window animation style, then
        // reused by every row and by the PIN switch.
        dialog = Dialog(context!!, R.style.AppTheme)
        dialog!!.window!!.setWindowAnimations(R.style.DialogThemeAnimation)
        // Each listener is attached before the stored state is applied. A stored true value
        // therefore goes through onCheckedChanged exactly as a user tap would, for example
        // re-running the PIN setup check or the camera permission request.
        switchPattern.setOnCheckedChangeListener(this)
        switchPattern.isChecked = isPatternEnabled()
        switchPIN.setOnCheckedChangeListener(this)
        switchPIN.isChecked = isPinEnabled()
        switchLockNewApp.setOnCheckedChangeListener(this)
        // lock_new_app has no reader helper and is read inline; like the other flags, it defaults
        // to false when it has never been saved.
        switchLockNewApp.isChecked = MultiprocessPreferences.getDefaultReader(context!!).getBoolean("lock_new_app",false)
        switchSecurityPicture.setOnCheckedChangeListener(this)
        switchSecurityPicture.isChecked = isSecurityPictureEnabled()
        rlResetPattern.setOnClickListener(this)
        rlSecurityQuestion.setOnClickListener(this)
        rlFakeIcon.setOnClickListener(this)
        rlResetPin.setOnClickListener(this)
        rlLanguage.setOnClickListener(this)
        return view
    }

    /**
     * Returns the saved index of the security question, or 404 when none is stored. That index
     * feeds spinner.setSelection directly.
     */
    private fun getQuestionNumber() : Int {
        return MultiprocessPreferences.getDefaultReader(context!!).getInt("question_number",404)
    }

    /**
     * Each of the three readers returns false for a key that has never been written, so a fresh
     * install starts with every switch off.
     */
    fun isPinEnabled() : Boolean {
        return MultiprocessPreferences.getDefaultReader(context!!).getBoolean("pin_password",false)
    }

    private fun isPatternEnabled():Boolean{
        return MultiprocessPreferences.getDefaultReader(context!!).getBoolean("pattern_line",false)
    }

    private fun isSecurityPictureEnabled():Boolean{
        return MultiprocessPreferences.getDefaultReader(context!!).getBoolean("security_picture",false)
    }

    /**
     * Each setter writes the same key its matching reader reads, so a write followed by a read
     * returns the value just written.
     */
    private fun setLockNewApp(isChecked:Boolean){
        val editor = MultiprocessPreferences.getDefaultReader(context!!).edit()
        editor.putBoolean("lock_new_app",isChecked)
        editor.apply()
    }

    fun setPinPassword(isChecked: Boolean) {
        val editor = MultiprocessPreferences.getDefaultReader(context!!).edit()
        editor.putBoolean("pin_password",isChecked)
        editor.apply()
    }

    private fun setPatternLine(isChecked: Boolean) {
        val editor = MultiprocessPreferences.getDefaultReader(context!!).edit()
        editor.putBoolean("pattern_line",isChecked)
        editor.apply()
    }

    fun setSecurityPicture(isChecked: Boolean){
        // The context is null when the fragment is not attached, and the write is then skipped.
        // The other setters instead throw on context!!.
        if (context != null){
            val editor = MultiprocessPreferences.getDefaultReader(context!!).edit()
            editor.putBoolean("security_picture", isChecked)
            editor.apply()
        }
    }

    /**
     * Called both for user taps and for programmatic isChecked changes made in onCreateView and
     * onResume. An id with no matching branch does nothing.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        when(compoundButton!!.id){
            R.id.switch_lock_new_app -> {
                setLockNewApp(isChecked)
            }
            R.id.switch_pattern_line -> {
                setPatternLine(isChecked)
            }
            R.id.switch_pin -> {
                // Turning PIN on without a stored PIN first asks the user to set one
                if (isChecked && !MultiprocessPreferences.getDefaultReader(context!!).getBoolean("set_pin_password",false)){
                    val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // The layout is inflated without a parent because it becomes the dialog's
                    // content view, not a child of this fragment's layout.
                    @SuppressLint("InflateParams")
                    val mView = layoutInflater.inflate(R.layout.activity_set_pin_custom,null)
                    // Shared with the keypad listener so it sees the PIN as it is typed
                    val pinRef = Ref.ObjectRef<String>()
                    pinRef.element = ""
                    // Ten digit keys, a clear key, accept and back buttons, a status line and four
                    // dot images. The four dots bound how many digits showDots can display.
                    val dot0 = mView.findViewById<TextView>(R.id.btn0)
                    val dot1 = mView.findViewById<TextView>(R.id.btn1)
                    val dot2 = mView.findViewById<TextView>(R.id.btn2)
                    val dot3 = mView.findViewById<TextView>(R.id.btn3)
                    val dot4 = mView.findViewById<TextView>(R.id.btn4)
                    val dot5 = mView.findViewById<TextView>(R.id.btn5)
                    val dot6 = mView.findViewById<TextView>(R.id.btn6)
                    val dot7 = mView.findViewById<TextView>(R.id.btn7)
                    val dot8 = mView.findViewById<TextView>(R.id.btn8)
                    val dot9 = mView.findViewById<TextView>(R.id.btn9)
                    val btnClear = mView.findViewById<ImageView>(R.id.btn_clear)
                    val submit = mView.findViewById<TextView>(R.id.tv_accept_setpassword)
                    val btnBack = mView.findViewById<TextView>(R.id.img_back_set_pin)
                    val txtStatus = mView.findViewById<TextView>(R.id.tvStatus)
                    val dotOne = mView.findViewById<ImageView>(R.id.dot_1)
                    val dotTwo = mView.findViewById<ImageView>(R.id.dot_2)
                    val dotThree = mView.findViewById<ImageView>(R.id.dot_3)
                    val dotFour = mView.findViewById<ImageView>(R.id.dot_4)
                    // The array is ordered left to right, so index i is the dot for the (i+1)th
                    // digit, as showDots and hideDot expect.
                    val dots = arrayOf(dotOne,dotTwo,dotThree,dotFour)

                    // One listener serves every key and reads the typed PIN through pinRef.
                    // isChecked is always true on this path.
                    val listener = PinPadListener(this,pinRef,dots,txtStatus,isChecked)

                    dot0.setOnClickListener(listener)
                    dot1.setOnClickListener(listener)
                    dot2.setOnClickListener(listener)
                    dot3.setOnClickListener(listener)
                    dot4.setOnClickListener(listener)
                    dot5.setOnClickListener(listener)
                    dot6.setOnClickListener(listener)
                    dot7.setOnClickListener(listener)
                    dot8.setOnClickListener(listener)
                    dot9.setOnClickListener(listener)
                    btnClear.setOnClickListener(listener)
                    submit.setOnClickListener(listener)
                    btnBack.setOnClickListener(listener)

                    dialog!!.apply {
                        // The cancel listener is set only on this path. Because the dialog is
                        // shared, it stays on the dialog for any sub-screen opened later.
                        setOnCancelListener(CheckboxResetListener(this@SettingFragment))
                        setCanceledOnTouchOutside(false)
                        setCancelable(true)
                        // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 on and
                        // TYPE_PHONE before it; both need the draw-over-other-apps permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                        } else {
                            window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
                        }
                        // The window fills the screen, and setContentView swaps in this keypad in
                        // place of any earlier sub-screen.
                        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                        setContentView(mView)
                        window!!.setGravity(Gravity.CENTER)
                        // The dialog may already be showing another sub-screen; in that case only
                        // its content changes and show is not called again.
                        if (!isShowing){
                            show()
                        }
                    }
                } else {
                    // Reached when turning PIN off, or turning it on while a PIN is already
                    // stored; only the flag is written, and no keypad is shown.
                    setPinPassword(isChecked)
                }
            }
            R.id.switch_security_picture -> {
                if (isChecked) {
                    // Turning the feature on asks for overlay and camera permissions first. The
                    // saved flag changes only through AppLockCallback, not here, and a denial
                    // offers a button that leads to the system settings.
                    TedPermission.create()
                            .setPermissionListener(AppLockCallback(this,isChecked))
                            .setRationaleTitle(R.string.need_camera_permission)
                            .setDeniedMessage(R.string.title_camera_permission)
                            .setPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.CAMERA)
                            .setGotoSettingButton(true)
                            .setGotoSettingButtonText("Setting")
                            .check()
                } else {
                    // Turning the feature off needs no permission, so the flag is cleared at once.
                    setSecurityPicture(isChecked)
                }
            }
        }

    }

    /**
     * Shows the first text.length dots and never hides any; for "12" it shows dots 0 and 1. A text
     * longer than dots.size throws ArrayIndexOutOfBoundsException.
     */
    fun showDots(text:String, dots:Array<ImageView>){
        for (index in 0 until text.length)
            dots[index].visibility = View.VISIBLE
    }

    /**
     * Hides one dot while keeping its space in the layout, so the other dots do not shift.
     */
    fun hideDot(index:Int, dots: Array<ImageView>){
        dots[index].visibility = View.INVISIBLE
    }

    /**
     * Removes one trailing character, so "1234" becomes "123". An empty string is returned
     * unchanged instead of making substring throw.
     */
    fun dropLastChar(text : String) : String{
        if (text.isEmpty()) return text
        return text.substring(0,text.length - 1)
    }

    /**
     * Same result as dropLastChar under a second name.
     */
    fun dropLastCharOf(text: String) = dropLastChar(text)

    fun hideKeyboard(editText: EditText){
        // Hides the soft keyboard from the window of the given field; flag 0 hides it whether it
        // was opened implicitly or explicitly.
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(editText.windowToken,0)
    }

    /**
     * Each row fills the shared dialog with its own layout and listeners; language alone uses a
     * separate AlertDialog.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.rl_reset_pattern -> {
                val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                @SuppressLint("InflateParams")
                val mView = layoutInflater.inflate(R.layout.activity_reset_pattern, null)
                val resetPattern = mView.findViewById<PatternView>(R.id.patternview)
                val txtStatus = mView.findViewById<TextView>(R.id.tv_status)
                // Filled in by the pattern listener and read by the submit button
                val selectedPattern = Ref.ObjectRef<String?>()
                selectedPattern.element = null

                // The pattern listener receives the view and the shared holder, so a drawn pattern
                // can be stored where the submit listener reads it.
                resetPattern.setOnPatternListener(PatternListener(this,resetPattern,selectedPattern))

                val btnSubmit = mView.findViewById<TextView>(R.id.btn_accept_setpassword)
                val imgBack = mView.findViewById<TextView>(R.id.img_back_reset_pattern)

                // The back text closes the sub-screen through CancelClickListener, which receives
                // only this fragment.
                imgBack.setOnClickListener(CancelClickListener(this))

                // Submit reads selectedPattern, which is still null if no pattern has been drawn,
                // and reports through the status line.
                btnSubmit.setOnClickListener(PatternSubmitListener(this,selectedPattern,txtStatus))

                dialog!!.apply {
                    // Touching outside does not close the pattern screen, but the back key still
                    // cancels it.
                    setCanceledOnTouchOutside(false)
                    setCancelable(true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    } else {
                        window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
                    }
                    window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    setContentView(mView)
                    window!!.setGravity(Gravity.CENTER)
                    if (!isShowing) {
                        show()
                    }
                }
            }
            // Uses the same keypad layout and views as the PIN switch, but with PinKeypadListener,
            // which gets no enable flag, and with no cancel listener of its own set here.
            R.id.rl_reset_pin -> {
                val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                @SuppressLint("InflateParams")
                val mView = layoutInflater.inflate(R.layout.activity_set_pin_custom, null)
                // Shared with the keypad listener so it sees the PIN as it is typed
                val pinRef = Ref.ObjectRef<String>()
                pinRef.element = ""
                val dot0 = mView.findViewById<TextView>(R.id.btn0)
                val dot1 = mView.findViewById<TextView>(R.id.btn1)
                val dot2 = mView.findViewById<TextView>(R.id.btn2)
                val dot3 = mView.findViewById<TextView>(R.id.btn3)
                val dot4 = mView.findViewById<TextView>(R.id.btn4)
                val dot5 = mView.findViewById<TextView>(R.id.btn5)
                val dot6 = mView.findViewById<TextView>(R.id.btn6)
                val dot7 = mView.findViewById<TextView>(R.id.btn7)
                val dot8 = mView.findViewById<TextView>(R.id.btn8)
                val dot9 = mView.findViewById<TextView>(R.id.btn9)
                val btnClear = mView.findViewById<ImageView>(R.id.btn_clear)
                val submit = mView.findViewById<TextView>(R.id.tv_accept_setpassword)
                val btnBack = mView.findViewById<TextView>(R.id.img_back_set_pin)
                val txtStatus = mView.findViewById<TextView>(R.id.tvStatus)
                val dotOne = mView.findViewById<ImageView>(R.id.dot_1)
                val dotTwo = mView.findViewById<ImageView>(R.id.dot_2)
                val dotThree = mView.findViewById<ImageView>(R.id.dot_3)
                val dotFour = mView.findViewById<ImageView>(R.id.dot_4)
                val dots = arrayOf(dotOne, dotTwo, dotThree, dotFour)

                // One listener serves all thirteen buttons, the same way as in the PIN switch
                // path.
                val listener = PinKeypadListener(this,pinRef,dots,txtStatus)

                dot0.setOnClickListener(listener)
                dot1.setOnClickListener(listener)
                dot2.setOnClickListener(listener)
                dot3.setOnClickListener(listener)
                dot4.setOnClickListener(listener)
                dot5.setOnClickListener(listener)
                dot6.setOnClickListener(listener)
                dot7.setOnClickListener(listener)
                dot8.setOnClickListener(listener)
                dot9.setOnClickListener(listener)
                btnClear.setOnClickListener(listener)
                submit.setOnClickListener(listener)
                btnBack.setOnClickListener(listener)
                dialog!!.apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    } else {
                        window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
                    }
                    window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    setContentView(mView)
                    window!!.setGravity(Gravity.CENTER)
                    if (!isShowing) {
                        show()
                    }
                }

            }
            // Opens the security question screen; when a question is already saved, the screen
            // opens read-only with a reset button.
            R.id.rl_security_question -> {

                val layoutInflater =
                    context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                @SuppressLint("InflateParams") val mView =
                    layoutInflater.inflate(R.layout.activity_reset_question, null)
                val spinner = mView.findViewById<Spinner>(R.id.spinner_question)
                val edtAnswer = mView.findViewById<EditText>(R.id.edt_answer)
                val btnSubmit = mView.findViewById<Button>(R.id.btn_submit)
                val tvBack = mView.findViewById<TextView>(R.id.tv_back)

                // The back text dismisses through DismissClickListener, which receives only this
                // fragment.
                tvBack.setOnClickListener(DismissClickListener(this))

                // 404 means no security question has been saved yet
                if (getQuestionNumber() != 404){
                    // The saved index selects the spinner row; the saved answer, or an empty
                    // string, is shown in the answer field.
                    spinner.setSelection(getQuestionNumber())
                    edtAnswer.setText(MultiprocessPreferences.getDefaultReader(context!!).getString("answer",""), TextView.BufferType.EDITABLE)
                    btnSubmit.isEnabled = true
                    edtAnswer.isEnabled = false
                    btnSubmit.setText(R.string.reset_question)
                    spinner.isEnabled = false
                }
                // Touches on the spinner go to AnswerTouchListener, and the text watcher gets the
                // submit button, so typing can change whether submit is enabled.
                spinner.setOnTouchListener(AnswerTouchListener(this,edtAnswer))
                edtAnswer.addTextChangedListener(AnswerTextWatcher(btnSubmit,edtAnswer))
                // The submit listener gets the spinner and answer field, so it can read the chosen
                // index and the answer, and it gets the button so it can change its state.
                btnSubmit.setOnClickListener(SecurityQuestionListener(this,btnSubmit,spinner,edtAnswer))
                // This path sets only the window and content. Cancelability and outside-touch
                // behaviour stay as the last sub-screen left them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                } else {
                    dialog!!.window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
                }
                dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                dialog!!.setContentView(mView)
                dialog!!.window!!.setGravity(Gravity.CENTER)
                if (!dialog!!.isShowing) {
                    dialog!!.show()
                }
            }
            // Shows the five icon choices with a preview of the one currently stored under
            // icon_name.
            R.id.rl_fakeicon -> {
                val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                @SuppressLint("InflateParams")
                val mView = layoutInflater.inflate(R.layout.activity_fakeicon,null)
                val tvExit = mView.findViewById<TextView>(R.id.img_back_fakeicon)
                val applocker = mView.findViewById<LinearLayout>(R.id.item_applocker)
                val clock = mView.findViewById<LinearLayout>(R.id.item_clock)
                val video = mView.findViewById<LinearLayout>(R.id.item_video)
                val note = mView.findViewById<LinearLayout>(R.id.item_note)
                val config = mView.findViewById<LinearLayout>(R.id.item_config)
                val btnApply = mView.findViewById<Button>(R.id.btn_apply_fakeicon)
                val imgDisplay = mView.findViewById<ImageView>(R.id.img_preview)
                val tvStatus = mView.findViewById<TextView>(R.id.tv_preview)

                // icon_name holds one of five fully qualified activity names. The empty default,
                // or any other value, matches no branch, so the preview keeps the layout's own
                // image and text.
                when(MultiprocessPreferences.getDefaultReader(context!!).getString("icon_name","")){
                    "com.garvedex.secure.MainActivityAppLocker" -> {
                        imgDisplay.setImageResource(R.drawable.ic_icon_app_new)
                        tvStatus.text = context!!.getString(R.string.app_name)
                    }
                    "com.garvedex.secure.MainActivityClock" -> {
                        imgDisplay.setImageResource(R.drawable.ic_clock)
                        tvStatus.text = context!!.getString(R.string.app_clock)
                    }
                    "com.garvedex.secure.MainActivityVideo" -> {
                        imgDisplay.setImageResource(R.drawable.ic_video)
                        tvStatus.text = context!!.getString(R.string.app_video)
                    }
                    "com.garvedex.secure.MainActivityNote" -> {
                        imgDisplay.setImageResource(R.drawable.ic_note)
                        tvStatus.text = context!!.getString(R.string.app_note)
                    }
                    "com.garvedex.secure.MainActivityConfig" -> {
                        imgDisplay.setImageResource(R.drawable.ic_config)
                        tvStatus.text = context!!.getString(R.string.app_config)
                    }
                }

                // Items are numbered 0 to 4 in the order the layout lists them, and each listener
                // updates the shared preview views.
                applocker.setOnClickListener(FakeIconItemListener(0,this,imgDisplay,tvStatus))
                clock.setOnClickListener(FakeIconItemListener(1,this,imgDisplay,tvStatus))
                video.setOnClickListener(FakeIconItemListener(2,this,imgDisplay,tvStatus))
                note.setOnClickListener(FakeIconItemListener(3,this,imgDisplay,tvStatus))
                config.setOnClickListener(FakeIconItemListener(4,this,imgDisplay,tvStatus))

                // FakeIconBackListener tells its two buttons apart by the number: 0 for the exit
                // text and 1 for apply.
                tvExit.setOnClickListener(FakeIconBackListener(0,this))
                btnApply.setOnClickListener(FakeIconBackListener(1,this))

                dialog!!.apply {
                    // Unlike the other sub-screens, this one closes on a touch outside it.
                    setCanceledOnTouchOutside(true)
                    setCancelable(true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    } else {
                        window!!.setType(WindowManager.LayoutParams.TYPE_PHONE)
                    }
                    window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    setContentView(mView)
                    window!!.setGravity(Gravity.CENTER)
                    if (!isShowing) {
                        show()
                    }
                }
            }
            R.id.rl_language -> {
                // The two names come from string resources, so they follow the current locale; the
                // list handler receives the same array the dialog shows.
                val languages = arrayOf(getString(R.string.english),getString(R.string.vietnamese))
                val alertDialog = AlertDialog.Builder(context)
                alertDialog.setTitle(getString(R.string.title_changelanguae))
                alertDialog.setItems(languages,LanguageDialogListener(this,languages))
                // DialogCancelListener is passed without being constructed, so a single shared
                // instance handles the neutral button.
                alertDialog.setNeutralButton(getString(R.string.button_cancel),DialogCancelListener)
                alertDialog.create().show()
            }
        }
    }
}

/**
 * Top-level form of dropLastChar for code that holds only a fragment reference; its result is the
 * same as fragment.dropLastChar(text).
 */
fun dropLastCharOf(fragment: SettingFragment, text: String) = fragment.dropLastChar(text)

/**
 * Top-level form of hideKeyboard; it uses the fragment's context, so it throws if the fragment is
 * detached.
 */
fun hideKeyboard(fragment: SettingFragment, editText: EditText) = fragment.hideKeyboard(editText)
