/*
 * Runs a two-step phone login on a custom numeric keypad. Digits go into a mobile field until it
 * holds ten, which sends an OTP request. Digits then go into a code field until it holds five,
 * which confirms the code and, on success, stores a bearer token and opens MainActivity. stepLogin
 * decides which field each key press feeds, and setLogin and setCodeLogin swap the visible layouts
 * and set that step. setCodeLogin also registers an SMS Retriever receiver, whose onOTPReceived
 * fills the code field so the same watcher submits it. It also starts a two-minute countdown that
 * offers a USSD or retry dialog when it runs out.
 */
package money.minimum.payment.ui.activities

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.google.android.gms.auth.api.phone.SmsRetriever
import money.minimum.payment.R
import money.minimum.payment.base.BaseActivity
import money.minimum.payment.definitions.MySMSBroadcastReceiver
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.login.ConfirmModel
import money.minimum.payment.models.login.MobileModel
import money.minimum.payment.models.login.SuccessCodeModel
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.SharedPreferencesUtil
import money.minimum.payment.ui.component.AppSignatureHelper
import money.minimum.payment.ui.fragmentDialog.AlertDialogFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragment
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the click listener for every keypad key and as the OTP listener for the SMS receiver, so
 * key presses and retrieved codes both end up as text in the two PinEntryEditText fields.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, MySMSBroadcastReceiver.OTPReceiveListener {

    /**
     * Set to this at the end of onCreate; the Retrofit callbacks check it for null before showing
     * dialogs through its fragment manager.
     */
    private var activity: LoginActivity? = null
    /**
     * Request body for sendOTP. It is filled with the zero-prefixed number and the first app
     * signature, and emptied again whenever the flow resets to the mobile step.
     */
    private var mobileModel = MobileModel()
    /**
     * Request body for confirmOTP, holding the five-digit code and the number it was sent to.
     */
    val confirmModel = ConfirmModel()
    /**
     * Replaced by getTime on each entry to the code step; setInit creates the first one so that
     * onDestroy and the reset paths have a timer to cancel before any countdown ran.
     */
    private lateinit var timer: Timer
    private lateinit var txtTime: TextView
    private lateinit var txtCardView0: TextView
    private lateinit var edtMobileLogin: PinEntryEditText
    private lateinit var edtPinCodeLogin: PinEntryEditText
    private lateinit var cardViewOkLog: ImageView
    private lateinit var cardView0: CardView
    private var mProgressBar: ProgressBar? = null
    private var sharedPreferencesUtil: SharedPreferencesUtil? = null
    private lateinit var txtMobileLayout: ConstraintLayout
    private lateinit var txtCodeLayout: ConstraintLayout
    private lateinit var changeMobileNumber: TextView
    private lateinit var mobileMoneyTitleLink: TextView
    private lateinit var constraintLayout1: ConstraintLayout
    private lateinit var cardView1: CardView
    private lateinit var cardView2: CardView
    private lateinit var cardView3: CardView
    private lateinit var cardView4: CardView
    private lateinit var cardView5: CardView
    private lateinit var cardView6: CardView
    private lateinit var cardView7: CardView
    private lateinit var cardView8: CardView
    private lateinit var cardView9: CardView
    private lateinit var cardViewOk: CardView
    private lateinit var cardViewBack: CardView
    private lateinit var mobileLoginLayout: LinearLayout
    private lateinit var codeLoginLayout: LinearLayout

    private var smsReceiver: MySMSBroadcastReceiver? = null

    /**
     * Holds 1 while the mobile number is being typed and 2 while the code is; onClick routes every
     * digit key by this value.
     */
    private var stepLogin = 1
    private var alertDialogFragment: AlertDialogFragment? = null
    /**
     * Scratch copy of the field text, used by the back key.
     */
    private var str = ""
    /**
     * Layout resource this activity supplies through BaseActivity's layout property.
     */
    override val layout: Int get() {
        return R.layout.activity_login
    }

    /**
     * Number as sent to the server, with the leading 0 added; confirmOTP reuses it so the code is
     * checked against the same number.
     */
    private var mobileNumber = ""
    /**
     * Created on the main thread, so its delayed runnables, and the Retrofit calls they start, run
     * there.
     */
    private var handler: Handler = Handler()

    /**
     * setInit must run before setLogin, because setLogin touches the views and the progress bar
     * that setInit looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setInit()
        setLogin()


        activity = this
        CheckInternet.instance(this)
    }

    private fun setInit() {
        // Preferences file named token; the confirm success path writes the bearer token into it
        // under the same key.
        sharedPreferencesUtil = SharedPreferencesUtil(this@LoginActivity, "token")

        txtMobileLayout = findViewById(R.id.txt_mobile_layout)
        mobileMoneyTitleLink = findViewById(R.id.mobile_money_title_link)
        txtCodeLayout = findViewById(R.id.txt_code_layout)
        txtTime = findViewById(R.id.txt_time)
        changeMobileNumber = findViewById(R.id.change_mobile_number)   //TextView


        constraintLayout1 = findViewById(R.id.constraintLayout1)
        mProgressBar = findViewById(R.id.progressBar)   // ProgressBar

        // First timer, never scheduled here; it only gives the cancel calls a target before
        // getTime has run.
        timer = Timer()

        cardView1 = findViewById(R.id.cardView1)
        cardView2 = findViewById(R.id.cardView2)
        cardView3 = findViewById(R.id.cardView3)
        cardView4 = findViewById(R.id.cardView4)
        cardView5 = findViewById(R.id.cardView5)
        cardView6 = findViewById(R.id.cardView6)
        cardView7 = findViewById(R.id.cardView7)
        cardView8 = findViewById(R.id.cardView8)
        cardView9 = findViewById(R.id.cardView9)

        cardView0 = findViewById(R.id.cardView0)
        txtCardView0 = findViewById(R.id.txtCardView0)


        cardViewOk = findViewById(R.id.cardViewOk)
        cardViewBack = findViewById(R.id.cardViewBack)
        cardViewOkLog = findViewById(R.id.cardViewOk_log)


        mobileLoginLayout = findViewById(R.id.mobile_login_layout)
        codeLoginLayout = findViewById(R.id.code_login_layout)

        edtMobileLogin = findViewById(R.id.edt_mobile_login)
        edtPinCodeLogin = findViewById(R.id.edt_pin_code_login)

        // Every digit key, plus OK and back, goes to onClick, which tells them apart by view id.
        cardView1.setOnClickListener(this)
        cardView2.setOnClickListener(this)
        cardView3.setOnClickListener(this)
        cardView4.setOnClickListener(this)
        cardView5.setOnClickListener(this)
        cardView6.setOnClickListener(this)
        cardView7.setOnClickListener(this)
        cardView8.setOnClickListener(this)
        cardView9.setOnClickListener(this)

        cardView0.setOnClickListener(this)

        cardViewOk.setOnClickListener(this)
        cardViewBack.setOnClickListener(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            constraintLayout1.setBackgroundResource(R.drawable.ic_login_background)
        }

        // Opens the terms page in whatever app handles ACTION_VIEW for that address.
        mobileMoneyTitleLink.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://payapp.example/terms-and-condition"))
            startActivity(i)
        }
        // Underlines the whole label, because the span runs from 0 to the text length.
        val text = mobileMoneyTitleLink.text
        val content = SpannableString(text)
        content.setSpan(UnderlineSpan(), 0, mobileMoneyTitleLink.length(), 0)
        mobileMoneyTitleLink.text = content

        for (i in 0..99) {
            Handler().postDelayed(Runnable { mProgressBar!!.incrementProgressBy(i) }, 1000)
        }

    }

    /**
     * Unregisters the SMS receiver only if setCodeLogin ever registered one. setInit assigns timer
     * in onCreate, so the cancel call has a target.
     */
    override fun onDestroy() {
        smsReceiver?.let {
            unregisterReceiver(it)
        }
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Puts the screen in the mobile step: code layouts hidden, progress off, OK icon reset and the
     * zero key disabled. It is called from onCreate, from change-number, from a failed confirm and
     * from the retry dialog.
     */
    private fun setLogin() {
        stepLogin = 1

        // With the field empty, the zero key is off, so a number cannot start with 0; the watcher
        // enables it again once a digit is in.
        cardView0.isEnabled = false

        mProgressBar!!.visibility = View.GONE
        mProgressBar!!.isIndeterminate = false
        cardViewOkLog.setImageResource(R.drawable.ic_ok)

        txtMobileLayout.visibility = View.VISIBLE
        txtCodeLayout.visibility = View.GONE
        changeMobileNumber.visibility = View.GONE

        mobileLoginLayout.visibility = View.VISIBLE
        codeLoginLayout.visibility = View.GONE

        edtMobileLogin.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Ten digits trigger the send. For input 1234567890, mobileNumber becomes
                // 01234567890, which is also copied into mobileModel.mobile. %S upper-cases, which
                // has no effect on digits.
                if (edtMobileLogin.length() == 10) {
                    cardViewOkLog.setImageResource(R.drawable.ic_icons_8_ok_480)
                    mobileNumber = String.format(Locale.ENGLISH, "0%S", edtMobileLogin.text)
                    // Clearing here fires this watcher again with length 0. That pass skips this
                    // branch and disables the zero key, leaving the field ready for the next
                    // attempt.
                    edtMobileLogin.text!!.clear()
                    mobileModel.mobile = mobileNumber
                    // If no signature is returned, indexing [0] throws and is caught, leaving
                    // appSignaler at its previous value.
                    try {
                        mobileModel.appSignaler = AppSignatureHelper(this@LoginActivity).appSignatures[0]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The green OK icon stays for 500 ms before it is replaced by the progress
                    // spinner and the request goes out.
                    handler.postDelayed({
                        // From API 24 the icon is swapped for an empty drawable; below that, the
                        // view is hidden instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cardViewOkLog.setImageResource(R.drawable.ic_none)
                        } else {
                            cardViewOkLog.visibility = View.GONE
                        }

                        mProgressBar!!.visibility = View.VISIBLE
                        mProgressBar!!.isIndeterminate = true

                        RetroClass.apiService.sendOTP(mobileModel)
                                .enqueue(object : Callback<SuccessModel> {
                                    override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                                        // Any 2xx response moves to the code step.
                                        if (response.isSuccessful) {

                                            mProgressBar!!.visibility = View.GONE
                                            mProgressBar!!.isIndeterminate = false
                                            setCodeLogin()

                                        } else {
                                            // On 425, the server's meta.message is shown in an
                                            // error dialog and the mobile field is cleared, then
                                            // the code step still opens, just as on success.
                                            if (response.code() == 425) {
                                                try {
                                                    mProgressBar!!.visibility = View.GONE
                                                    mProgressBar!!.isIndeterminate = false

                                                    // errorBody is read once as text and parsed as JSON.
                                                    // A body without meta.message throws JSONException,
                                                    // which is caught, so the lines after the try still
                                                    // open the code step.
                                                    val jObjError = response.errorBody()!!.string()
                                                    val errorCallBack = JSONObject(jObjError).getJSONObject("meta").get("message").toString()
                                                    val alertErrorDialogFragment = AlertErrorDialogFragment.newInstance(errorCallBack, "")
                                                    alertErrorDialogFragment.show(activity!!.supportFragmentManager, "AlertErrorDialogFragment")
                                                    edtMobileLogin.text!!.clear()
                                                } catch (e: JSONException) {
                                                    e.printStackTrace()
                                                }
                                                mProgressBar!!.visibility = View.GONE
                                                mProgressBar!!.isIndeterminate = false
                                                setCodeLogin()
                                            } else {
                                                // Any other error code shows meta.message if it can
                                                // be parsed and leaves the user on the mobile step.
                                                try {
                                                    mProgressBar!!.visibility = View.GONE
                                                    mProgressBar!!.isIndeterminate = false

                                                    val jObjError = response.errorBody()!!.string()
                                                    val errorCallBack = JSONObject(jObjError).getJSONObject("meta").get("message").toString()

                                                    // The dialog is shown only while the activity
                                                    // reference is set.
                                                    if (activity != null && activity!!.supportFragmentManager != null) {
                                                        val alertErrorDialogFragment = AlertErrorDialogFragment.newInstance(errorCallBack, "")
                                                        alertErrorDialogFragment.show(activity!!.supportFragmentManager, "AlertErrorDialogFragment")
                                                        edtMobileLogin.text!!.clear()
                                                    }

                                                } catch (e: JSONException) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                    }

                                    // On a network failure, the progress bar is hidden and the OK
                                    // icon restored, with no message; the number stays in
                                    // mobileModel while the field is already empty.
                                    override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
                                        mProgressBar!!.visibility = View.GONE
                                        mProgressBar!!.isIndeterminate = false
                                        cardViewOkLog.setImageResource(R.drawable.ic_ok)
                                    }
                                })
                    }, 500)

                }

                // Runs on every change, including the clear above: the zero key and its label
                // colour follow whether the field holds any digit.
                cardView0.isEnabled = edtMobileLogin.length() > 0
                txtCardView0.setTextColor(ContextCompat.getColor(this@LoginActivity, if (cardView0.isEnabled) R.color.colorWhite else R.color.colorGrayIcon))
            }

            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }
        })


    }

    /**
     * Switches to the code step: starts the SMS listener, sets step 2, shows the code layouts and
     * the change-number link, and starts the countdown. The change-number handler empties both
     * request models, cancels the countdown and returns to setLogin.
     */
    private fun setCodeLogin() {
        startSMSListener()
        stepLogin = 2

        mProgressBar!!.visibility = View.GONE
        mProgressBar!!.isIndeterminate = false
        cardViewOkLog.setImageResource(R.drawable.ic_ok)


        txtMobileLayout.visibility = View.GONE
        txtCodeLayout.visibility = View.VISIBLE
        changeMobileNumber.visibility = View.VISIBLE

        mobileLoginLayout.visibility = View.GONE
        codeLoginLayout.visibility = View.VISIBLE


        changeMobileNumber.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                edtMobileLogin.text!!.clear()
                mobileNumber = ""
                mobileModel.mobile = null
                mobileModel.appSignaler = null

                confirmModel.code = null
                confirmModel.mobile = null

                timer.cancel()
                setLogin()
            }
        })


        // getTime replaces timer, so the change-number handler and the confirm callbacks cancel
        // this new countdown, not the placeholder from setInit.
        getTime()
        edtPinCodeLogin.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                cardView0.isEnabled = edtPinCodeLogin.length() > 0
                txtCardView0.setTextColor(ContextCompat.getColor(this@LoginActivity, if (cardView0.isEnabled) R.color.colorWhite else R.color.colorGrayIcon))

                // Five digits, whether typed or filled in by onOTPReceived, submit the code. For
                // 12345, confirmModel gets code 12345 and the saved mobileNumber, and only then is
                // the field cleared.
                if (edtPinCodeLogin.length() == 5) {

                    cardViewOkLog.setImageResource(R.drawable.ic_icons_8_ok_480)

                    confirmModel.code = edtPinCodeLogin.text.toString()
                    confirmModel.mobile = mobileNumber

                    edtPinCodeLogin.text!!.clear()

                    handler.postDelayed(Runnable {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cardViewOkLog.setImageResource(R.drawable.ic_none)
                        } else {
                            cardViewOkLog.visibility = View.GONE
                        }
                        mProgressBar!!.visibility = View.VISIBLE
                        mProgressBar!!.isIndeterminate = true

                        RetroClass.apiService.confirmOTP(confirmModel)
                                .enqueue(object : Callback<SuccessCodeModel> {
                                    override fun onResponse(call: Call<SuccessCodeModel>, response: Response<SuccessCodeModel>) {
                                        if (response.isSuccessful) {
                                            // Success stops the countdown first, so it cannot open
                                            // the USSD dialog after MainActivity starts.
                                            timer.cancel()
                                            mProgressBar!!.visibility = View.GONE
                                            mProgressBar!!.isIndeterminate = false

                                            // The token is stored as Bearer plus the server's
                                            // token, so abc becomes Bearer abc, both in
                                            // preferences and in Util.token; showInvitationCode
                                            // goes to Util.inviteState.
                                            sharedPreferencesUtil!!.putStringValue("token", String.format(Locale.ENGLISH, "Bearer %s", response.body()!!.codeData!!.token))
                                            Util.token = String.format(Locale.ENGLISH, "Bearer %s", response.body()!!.codeData!!.token)
                                            Util.inviteState = response.body()!!.codeData!!.showInvitationCode!!


                                            // finish removes the login screen, so pressing back in
                                            // MainActivity does not return here.
                                            startActivity(Intent(applicationContext, MainActivity::class.java))
                                            finish()

                                        } else {

                                            // A 401 keeps the user on the code step: the field is
                                            // cleared so the next five digits retry against the
                                            // same number, and the countdown keeps running.
                                            if (response.code() == 401) {
                                                edtPinCodeLogin.text!!.clear()
                                                mProgressBar!!.visibility = View.GONE
                                                mProgressBar!!.isIndeterminate = false
                                                cardViewOkLog.setImageResource(R.drawable.ic_ok)

                                                if (activity != null && activity!!.supportFragmentManager != null) {
                                                    val supportFragmentManager = activity!!.supportFragmentManager
                                                    AlertErrorDialogFragment.newInstance("کد ارسال شده صحیح نیست", "")
                                                            .show(supportFragmentManager, "AlertErrorDialogFragment")
                                                }
                                            } else {
                                                // Any other error resets everything to the mobile
                                                // step: both models are emptied and the countdown is
                                                // cancelled before setLogin runs.
                                                edtPinCodeLogin.text!!.clear()
                                                mProgressBar!!.visibility = View.GONE
                                                mProgressBar!!.isIndeterminate = false

                                                edtMobileLogin.text!!.clear()
                                                mobileNumber = ""
                                                mobileModel.mobile = null
                                                mobileModel.appSignaler = null

                                                confirmModel.code = null
                                                confirmModel.mobile = null

                                                timer.cancel()
                                                setLogin()
                                                cardViewOkLog.setImageResource(R.drawable.ic_ok)

                                                try {
                                                    if (activity != null && activity!!.supportFragmentManager != null) {
                                                        val alertErrorDialogFragment = AlertErrorDialogFragment.newInstance("خطایی رخ داده، لطفا مجدد تلاش فرمایید", "")
                                                        alertErrorDialogFragment.show(activity!!.supportFragmentManager, "AlertErrorDialogFragment")
                                                    }
                                                } catch (e: JSONException) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                    }

                                    override fun onFailure(call: Call<SuccessCodeModel>, t: Throwable) {
                                        mProgressBar!!.visibility = View.GONE
                                        mProgressBar!!.isIndeterminate = false
                                        cardViewOkLog.setImageResource(R.drawable.ic_ok)
                                    }
                                })
                    }, 500)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener { }
        task.addOnFailureListener { }


    }

    /**
     * Registers a fresh MySMSBroadcastReceiver for SMS_RETRIEVED_ACTION with this activity as its
     * listener, then asks the SMS Retriever client to start listening. Any exception is only
     * printed, and the code can still be typed by hand.
     */
    private fun startSMSListener() {
        try {
            // setCodeLogin runs again after "change number": the previous receiver goes, or each
            // would pass the same SMS on and the code would be confirmed twice.
            smsReceiver?.let { unregisterReceiver(it) }
            smsReceiver = MySMSBroadcastReceiver()
            smsReceiver!!.initOTPListener(this)
            val intentFilter = IntentFilter()
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
            registerReceiver(smsReceiver, intentFilter)

            val client = SmsRetriever.getClient(this)
            val task = client.startSmsRetriever()
            task.addOnSuccessListener { }
            task.addOnFailureListener { }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Digit keys append their digit to the field of the current step; appending fires that field's
     * watcher, which is what submits at ten or five digits. OK does nothing here, and back drops
     * the last character.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cardView1 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("1")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("1")
                }
            }
            R.id.cardView2 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("2")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("2")
                }
            }
            R.id.cardView3 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("3")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("3")
                }
            }
            R.id.cardView4 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("4")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("4")
                }
            }
            R.id.cardView5 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("5")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("5")
                }
            }
            R.id.cardView6 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("6")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("6")
                }
            }
            R.id.cardView7 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("7")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("7")
                }
            }
            R.id.cardView8 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("8")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("8")
                }
            }
            R.id.cardView9 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("9")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("9")
                }
            }
            R.id.cardView0 -> {
                if (stepLogin == 1) {
                    edtMobileLogin.append("0")
                } else if (stepLogin == 2) {
                    edtPinCodeLogin.append("0")
                }
            }
            R.id.cardViewOk -> {
                // submission is triggered by the text watchers once the input is complete
            }
            R.id.cardViewBack -> {
                if (stepLogin == 1) {
                    str = edtMobileLogin.text.toString()
                    if (str.isNotEmpty()) {
                        // setText also fires the watcher, so removing a digit updates the zero
                        // key's enabled state; on an empty field back does nothing.
                        edtMobileLogin.setText(str.substring(0, str.length - 1))
                    }
                } else if (stepLogin == 2) {
                    str = edtPinCodeLogin.text.toString()
                    if (str.isNotEmpty()) {
                        edtPinCodeLogin.setText(str.substring(0, str.length - 1))
                    }
                }
            }
        }
    }


    /**
     * Counts down 120 s, ticking every 1000 ms from an immediate first run. At 0 it clears the
     * mobile number, cancels itself and opens the USSD dialog.
     */
    private fun getTime() {
        val timeCountMillis = 120000L
        var timeCount = timeCountMillis

        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Each tick hops to the UI thread, so timeCount and the views are only touched
                // there and ticks never overlap.
                runOnUiThread {
                    // A second is taken off before it is shown, so the first display is 01:59.
                    timeCount -= 1000
                    txtTime.text = String.format("%s %s", getTimergn(timeCount), resources.getString(R.string.str_timer))
                    // timeCount starts at a multiple of 1000, so after 120 ticks it hits exactly 0
                    // and this equality check matches.
                    if (timeCount == 0L) {
                        edtMobileLogin.setText("")
                        mobileNumber = ""
                        mobileModel.mobile = mobileNumber
                        timeCount = timeCountMillis
                        timer.cancel()
                        setUSSD()
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * Builds a non-cancelable dialog kept in alertDialogFragment, so its buttons and onOTPReceived
     * can dismiss it. One button opens the dialer with a USSD code; the other returns to the
     * mobile step.
     */
    private fun setUSSD() {
        alertDialogFragment = AlertDialogFragment.Builder(this@LoginActivity)
                .setCancelable(false)
                .setTitle("دریافت پیامک مقدور نبود")
                .setMessage("لطفا یکی از گزینه های زیر را انتخاب نمایید")
                .setNegativeButton("USSD", object : View.OnClickListener{
                    override fun onClick(view: View) {
                        alertDialogFragment!!.dismiss()
                        val ussdSuffix = "#"
                        val ussdPrefix = "*500*1790*1"
                        // The # is encoded because in a tel: URI it would otherwise start a
                        // fragment and be dropped; ACTION_DIAL only prefills the dialer and places
                        // no call.
                        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussdPrefix + Uri.encode(ussdSuffix)))
                        startActivity(callIntent)
                    }
                })
                .setPositiveButton("تلاش مجدد", object : View.OnClickListener {
                    override fun onClick(view: View) {
                        alertDialogFragment!!.dismiss()
                        setLogin()
                    }
                })
                .build(true)

        alertDialogFragment!!.show(this@LoginActivity.supportFragmentManager, "")

    }

    /**
     * Formats milliseconds as mm:ss, truncating partial seconds. For example, 119000 gives 119 s,
     * which is minute 1 and remainder 59, so 01:59; 5000 gives 00:05.
     */
    fun getTimergn(timerCount: Long): String {
        val second = timerCount / 1000
        val minute = second / 60
        return String.format(Locale.ENGLISH, "%02d:%02d", minute, second % 60)
    }

    /**
     * Called by the receiver with the code from the message. Any open timeout dialog is dismissed
     * first; spaces are then removed and the result set into the code field, whose watcher submits
     * it when it is five characters long.
     */
    override fun onOTPReceived(otp: String) {
        alertDialogFragment?.dismiss()
        edtPinCodeLogin.text!!.clear()
        edtPinCodeLogin.setText(otp.replace(" ", ""))

        smsReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }

    }

    /**
     * Left empty: a retriever timeout changes nothing, and the two-minute countdown in getTime
     * handles the case where no SMS arrives.
     */
    override fun onOTPTimeOut() {

    }
}
