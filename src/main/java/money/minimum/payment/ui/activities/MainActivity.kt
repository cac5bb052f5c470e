package money.minimum.payment.ui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

import java.util.Stack

import money.minimum.payment.R
import money.minimum.payment.base.BaseActivity
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.app.Data
import money.minimum.payment.models.app.VersionModel
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.models.serial.SerialData
import money.minimum.payment.models.serial.SerialIdModel
import money.minimum.payment.models.serial.ShowBoughtSerialModel
import money.minimum.payment.models.wallet.WalletKeyModel
import money.minimum.payment.models.wallet.WalletRequestSendModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.SharedPreferencesUtil
import money.minimum.payment.ui.fragment.CategoryListFragment
import money.minimum.payment.ui.fragment.HomeFragment
import money.minimum.payment.ui.fragment.ScoreNewFragment
import money.minimum.payment.ui.fragment.WalletNewFragment
import money.minimum.payment.ui.fragmentDialog.AlertDialogFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragment
import money.minimum.payment.ui.fragmentDialog.PaymentDetailDialogFragment
import money.minimum.payment.ui.fragmentDialog.VoucherDialogFragment

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity() {

    /**
     * Filled in onCreate from the package info before checkUpdate sends it. It stays null only if
     * the package lookup throws.
     */
    private var versionCode: Long? = null
    /**
     * Entries pushed by replaceFragment for each non-home screen opened with addToStack, and read
     * back by popStack. onCreate replaces it with a fresh Stack.
     */
    private var fragmentStack = Stack<StackFragment>()
    /**
     * Holds the menu item id last passed to onPageSelected.
     */
    private var mCurrentTab: Int = 0
    /**
     * Kept in a field so the negative button's listener, created before the dialog is built, can
     * dismiss it.
     */
    private var alertDialogFragment: AlertDialogFragment? = null

    /**
     * The last non-zero id passed to changeNavigationTab. Null means no tab has been opened yet,
     * which startApp and the selection listener both test.
     */
    private var onItemId: Int? = null
    /**
     * The item onPageSelected checked last; the next call unchecks it.
     */
    private var prevMenuItem: MenuItem? = null
    /**
     * Assigned in onCreate; onPageSelected and the exit Snackbar in onBackPressed read it, so
     * neither may run before onCreate.
     */
    private lateinit var mNavigation: BottomNavigationView
    // Selecting the already selected tab again passes 0, which changes nothing
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item: MenuItem ->
        return@OnNavigationItemSelectedListener when {
            // Before any tab has been opened, the tapped item is opened directly.
            onItemId == null -> changeNavigationTab(item.itemId)
            onItemId == item.itemId -> changeNavigationTab(0)
            else -> changeNavigationTab(item.itemId)
        }
    }

    /**
     * Layout resource that BaseActivity uses for this screen.
     */
    override val layout: Int
        get() = R.layout.activity_main

    /**
     * getCallBack runs on every resume, not only at launch, so a link still on the intent is
     * handled whenever the Util flags allow it.
     */
    override fun onResume() {
        getCallBack()
        super.onResume()
        //handle network connect
        CheckInternet.instance(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears any entries from an earlier instance, so fragmentStack starts empty on each
        // creation.
        fragmentStack = Stack()
        mNavigation = findViewById(R.id.main_navigation)
        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // A null tint list shows the icons in their own colors.
        mNavigation.itemIconTintList = null
        // API 24 and later inflate menu_navigation; older devices inflate menu_navigation2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNavigation.inflateMenu(R.menu.menu_navigation)
        } else {
            mNavigation.inflateMenu(R.menu.menu_navigation2)
        }

        // After each back-stack change, the fragment now in base_fragment has onResume called by
        // hand, so a screen revealed by a pop can refresh itself.
        supportFragmentManager.addOnBackStackChangedListener {
            val f = supportFragmentManager.findFragmentById(R.id.base_fragment)
            f?.onResume()
        }
        // The field declared below is lateinit and must be set here, before the token and the
        // update flag are read from it.
        this.sharedPreferencesUtil = SharedPreferencesUtil(this.applicationContext, "token")
        // With no stored token this is an empty string, which startApp treats as logged out.
        Util.token = sharedPreferencesUtil.getStringValue("token", "")
        // Opened with "wallet" = true, the wallet tab shows at once. Because onItemId is then set,
        // startApp later leaves that tab in place.
        if (intent.getBooleanExtra("wallet", false)) {
            changeNavigationTab(R.id.navigation_wallet)
        }
        try {
            val pInfo = this.applicationContext.packageManager.getPackageInfo(packageName, 0)
            Util.versionName = pInfo.versionName
            // PackageInfoCompat returns the long version code on every API level.
            versionCode = PackageInfoCompat.getLongVersionCode(pInfo)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        Util.update = sharedPreferencesUtil.getBooleanValue("update", false)
        // A null stored value is normalized to false.
        if (Util.update == null || Util.update == false) {
            Util.update = false
        }
        // Asynchronous: the app is entered from the callback, after onPageSelected below has
        // already run.
        checkUpdate()
        // Only the checked state of menu index 3 changes here; the home fragment itself is opened
        // by startApp.
        onPageSelected(3, R.id.navigation_home)
    }

    /**
     * Sends the installed versionCode with the token. On a successful reply with a larger
     * newVersion, "update" = true is persisted and mirrored in Util.update. The app continues only
     * if the update is not forced, and the update dialog is then shown; for a forced update that
     * dialog is the only way forward. A newVersion that is not larger enters the app directly. An
     * error reply shows the server's meta.message and does not enter the app, while a network
     * failure enters it anyway.
     */
    private fun checkUpdate() {
        val call = RetroClass.apiService.checkUpdate(versionCode, Util.token)
        call.enqueue(object : Callback<VersionModel> {
            override fun onResponse(call: Call<VersionModel>, response: Response<VersionModel>) {
                if (response.isSuccessful) {
                    // Example: newVersion "12" against installed 11 gives 12 > 11, so the update
                    // path runs. With "11" the else branch calls startApp.
                    if (response.body()!!.data!!.newVersion!!.toLong() > versionCode!!) {
                        sharedPreferencesUtil.putBooleanValue("update", true)
                        Util.update = true
                        if (!response.body()!!.data!!.isForce!!) {
                            startApp()
                        }
                        if (response.body()!!.data != null)
                            showUpdateDialog(response.body()!!.data!!)
                    } else {
                        startApp()
                    }
                } else {
                    try {
                        // The error body is expected to look like {"meta":{"message":...}}. If
                        // that shape is missing, the JSONException is only logged and nothing is
                        // shown.
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errorMessage = jObjError.getJSONObject("meta").get("message")
                            .toString()
                        AlertErrorDialogFragment.newInstance(errorMessage, "")
                            .show(supportFragmentManager, "AlertErrorDialogFragment")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<VersionModel>, t: Throwable) {
                startApp()
            }
        })
    }

    private lateinit var sharedPreferencesUtil: SharedPreferencesUtil

    fun startApp() {
        if (Util.token.equals("")) {
            // finish() removes this activity, so backing out of login does not return here.
            val i = Intent(applicationContext, LoginActivity::class.java)
            startActivity(i)
            finish()
        } else if (onItemId == null) {
            // A tab chosen before the version check answered (the "wallet" extra, a payment's
            // return link) stays.
            changeNavigationTab(R.id.navigation_home)
        }
    }

    private fun showUpdateDialog(data: Data) {
        val builder = AlertDialogFragment.Builder(this)
                .setCancelable(false)
                .setTitle("بروزرسانی")
                .setMessage(data.changeInfo!!)
                .setPositiveButton("بروزرسانی", View.OnClickListener {
                    val appPackageName = packageName
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", appPackageName))))
                    } catch (anfe: ActivityNotFoundException) {
                        // Reached when no installed app handles the market: scheme.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", appPackageName))))
                    }
                })
        if (!data.isForce!!) {
            builder.setNegativeButton(R.string.action_cancel, View.OnClickListener { alertDialogFragment!!.dismiss() })
        }
        alertDialogFragment = builder.build(true)
        alertDialogFragment!!.show(supportFragmentManager, "")
    }

    /**
     * Holds the last error body parsed from a showBoughtSerial reply.
     */
    private var jsonObject: JSONObject? = null
    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the
     * main looper. It is used to reset the double-back flag.
     */
    private var handler = Handler()
    private var payType: Int? = null
    private var serialId: Int? = null
    private var amount: Int? = null
    /**
     * Tag passed to replaceFragment most recently; onBackPressed compares it with "home".
     */
    private var mTag = ""

    private var callActionFromIntent: Boolean? = false
    private var isWallet: Boolean? = callActionFromIntent

    private fun getCallBack() {
        if (Util.intentView) {
            val intent = intent
            val data = intent.data
            if (intent != null) {
                data?.let {
                    if (data.scheme != null) {
                        if (data.scheme == "app" && data.host != null) {
                            when {
                                data.host.equals("payapp.example") -> {
                                    // Cleared before any work because the link stays on the
                                    // activity's intent; otherwise the next onResume would report
                                    // the payment again.
                                    Util.intentView = false
                                    // parseBoolean is true only for "true", ignoring case. A
                                    // missing or different status shows the failure message.
                                    if (java.lang.Boolean.parseBoolean(data.getQueryParameter("status"))) {
                                        isWallet = java.lang.Boolean.parseBoolean(data.getQueryParameter("iswallet"))
                                        // Precondition: a successful return link carries pay_type
                                        // and amount as integers.
                                        payType = data.getQueryParameter("pay_type")!!.toInt()
                                        // The literal text "null" counts as absent. For example,
                                        // serial_id=null gives serialId null, while serial_id=42
                                        // gives 42.
                                        serialId = if (data.getQueryParameter("serial_id") != null && data.getQueryParameter("serial_id") != "null") {
                                            data.getQueryParameter("serial_id")!!.toInt()
                                        } else {
                                            null
                                        }
                                        amount = data.getQueryParameter("amount")!!.toInt()

                                        // pay_type 0 shows a fixed success message, 1 opens the
                                        // wallet tab, and 2 fetches the bought serial. Any other
                                        // value does nothing more.
                                        when {
                                            payType != null && payType == 0 -> {
                                                AlertErrorDialogFragment.newInstance("از شرکت شما در طرح ثمین سپاسگزاریم", "success")
                                                        .show(supportFragmentManager, "AlertErrorDialogFragment")
                                            }
                                            payType != null && payType == 1 -> {
                                                // Resets the shared Util.bWalletData flag before the
                                                // wallet tab is built.
                                                Util.bWalletData = false
                                                changeNavigationTab(R.id.navigation_wallet)
                                            }
                                            payType != null && payType == 2 -> {
                                                val model = SerialIdModel()
                                                model.serialId = serialId
                                                // Sends serialId as parsed, which may be null when
                                                // the link had none.
                                                val call = RetroClass.apiService.showBoughtSerial(Util.token, model)
                                                call.enqueue(object : Callback<ShowBoughtSerialModel> {
                                                    override fun onResponse(call: Call<ShowBoughtSerialModel>, response: Response<ShowBoughtSerialModel>) {
                                                        if (response.isSuccessful) {
                                                            // Copies the reply's fields into a SerialData for
                                                            // VoucherDialogFragment. companyLogo is passed
                                                            // separately and must be present.
                                                            val serialModel = SerialData()
                                                            serialModel.id = response.body()!!.data!!.id
                                                            serialModel.descriptionOfPurchase = response.body()!!.data!!.descriptionOfPurchase
                                                            serialModel.seller = response.body()!!.data!!.seller
                                                            serialModel.payDate = response.body()!!.data!!.payDate
                                                            serialModel.newBalance = response.body()!!.data!!.newBalance
                                                            serialModel.expireDate = response.body()!!.data!!.expireDate
                                                            serialModel.discountSerial = response.body()!!.data!!.discountSerial
                                                            serialModel.companyLink = response.body()!!.data!!.companyLink
                                                            serialModel.companyGoogleLink = response.body()!!.data!!.companyGoogleLink
                                                            serialModel.companyCafeLink = response.body()!!.data!!.companyCafeLink
                                                            // Resets the shared Util.bTokenData flag before the
                                                            // voucher is shown.
                                                            Util.bTokenData = false
                                                            VoucherDialogFragment.newInstance(serialModel, response.body()!!.data!!.companyLogo!!, false)
                                                                    .show(supportFragmentManager, "VoucherDialogFragment")
                                                        } else {
                                                            try {
                                                                // Same {"meta":{"message":...}} error format as in
                                                                // checkUpdate.
                                                                jsonObject = JSONObject(response.errorBody()!!.string())
                                                                val errorMessage = jsonObject!!.getJSONObject("meta").get("message").toString()
                                                                val alert = AlertErrorDialogFragment.newInstance(errorMessage, "")
                                                                alert.setListener(object : AlertErrorDialogFragment.OnFragmentInteractionListener {
                                                                    override fun onFragmentInteraction() {
                                                                    }
                                                                })
                                                                alert.show(supportFragmentManager, "AlertErrorDialogFragment")
                                                            } catch (e: JSONException) {
                                                                e.printStackTrace()
                                                            }

                                                        }
                                                    }

                                                    // A network failure shows nothing to the user.
                                                    override fun onFailure(call: Call<ShowBoughtSerialModel>, t: Throwable) {
                                                    }
                                                })

                                            }
                                        }
                                    } else {
                                        AlertErrorDialogFragment.newInstance("پرداخت شما ناموفق بود", "")
                                                .show(supportFragmentManager, "AlertErrorDialogFragment")
                                    }
                                }
                            }
                        } else if (data.scheme == "https" && data.host != null) {
                            when {
                                data.host.equals("https://p.paylink.example/t") -> {
                                }
                            }
                        }
                    }
                }
            }
            // Checked only in the intentView branch, and cleared before the request so the follow
            // is reported once.
            if (Util.instagramClick == true) {
                Util.instagramClick = false
                followInstagram()
            }
        } else if (!Util.intentQrView) {
            val intent = intent
            val data = intent.data
            data?.let {
                if (data.scheme == "https" && data.host != null) {
                    if (data.host.equals("p.paylink.example")) {
                        // Set before the request so a later resume does not post the same code
                        // again.
                        Util.intentQrView = true
                        sendQr(data.toString().split("https://p.paylink.example/t/")[1])
                    }
                }
            }
        }
    }

    /**
     * Posts the link's code as walletKey. Success shows PaymentDetailDialogFragment with the
     * returned data, and 404 shows a fixed invalid-code message. Any other error shows the
     * server's meta.message, and a network failure shows nothing.
     */
    private fun sendQr(qrCode: String) {
        val key = WalletKeyModel()
        key.walletKey = qrCode
        val call = RetroClass.apiService.sendMoneyToOtherRequest(Util.token, key)
        call.enqueue(object : Callback<WalletRequestSendModel> {
            override fun onResponse(call: Call<WalletRequestSendModel>, response: Response<WalletRequestSendModel>) {
                if (response.isSuccessful) {
                    PaymentDetailDialogFragment.newInstance(response.body()!!.data, "")
                            .show(supportFragmentManager, "PaymentDetailDialogFragment")
                } else if (response.code() == 404) {
                    // A 404 is answered before the generic branch, so its error body is never
                    // parsed.
                    val alert = AlertErrorDialogFragment.newInstance("کد پذیرنده معتبر نمی باشد", "")
                    alert.setListener(object : AlertErrorDialogFragment.OnFragmentInteractionListener {
                        override fun onFragmentInteraction() {
                        }
                    })
                    alert.show(supportFragmentManager, "AlertErrorDialogFragment")
                } else {
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val errorMessage = jObjError.getJSONObject("meta").get("message").toString()
                        val alert = AlertErrorDialogFragment.newInstance(errorMessage, "")
                        alert.setListener(object : AlertErrorDialogFragment.OnFragmentInteractionListener {
                            override fun onFragmentInteraction() {
                            }
                        })
                        alert.show(supportFragmentManager, "AlertErrorDialogFragment")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onFailure(call: Call<WalletRequestSendModel>, t: Throwable) {
            }
        })

    }

    /**
     * Reports the follow using the stored token. Only a successful reply switches to the scoring
     * tab.
     */
    private fun followInstagram() {

        val token = Util.token
        val call: Call<SuccessModel>? = if (token != null) {
            RetroClass.apiService.followInstagram(token)
        } else {
            null
        }

        call!!.enqueue(object : Callback<SuccessModel> {
            override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                if (response.isSuccessful) {
                    changeNavigationTab(R.id.navigation_Scoring)
                }
            }

            override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
            }
        })
    }


    /**
     * Returning true makes the inflated activity_main_drawer menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_drawer, menu)
        return true

    }

    override fun onSupportNavigateUp(): Boolean {
        findNavController(R.id.container)
        return super.onSupportNavigateUp()
    }

    /**
     * Maps a navigation item id to a new fragment instance and its tag. The return value is also
     * the listener's answer: true lets BottomNavigationView mark the item as selected. Category
     * opens its screen but returns false, so its item is not marked. Zero and unknown ids open
     * nothing and return false. Home is replaced without being recorded on fragmentStack.
     */
    fun changeNavigationTab(currentNav: Int): Boolean {
        // Zero leaves onItemId unchanged, so a re-tap keeps the current tab as the reference.
        if (currentNav != 0) {
            onItemId = currentNav
        }
        when (currentNav) {
            R.id.navigation_Scoring -> {
                this.replaceFragment(ScoreNewFragment(), "network", true)
                return true
            }
            R.id.navigation_home -> {
                this.replaceFragment(HomeFragment(), "home", false)
                return true
            }
            R.id.navigation_wallet -> {
                this.replaceFragment(WalletNewFragment(), "wallet", true)
                return true
            }
            R.id.navigation_category -> {
                this.replaceFragment(CategoryListFragment(), "category", true)
                return false
            }
            else -> return false
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Adds one fixed string entry to the bundle before the superclass writes its state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
        super.onSaveInstanceState(outState)
    }

    /**
     * Makes every item checkable, unchecks the previously checked item (item 0 on the first call),
     * then checks the item at the menu index position and remembers it. Example: onCreate passes
     * 3, so item 0 is unchecked and item 3 is checked.
     */
    fun onPageSelected(position: Int, itemId: Int) {
        val menu = mNavigation.menu
        val size = menu.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            item.isCheckable = true
        }
        if (prevMenuItem != null)
            prevMenuItem!!.isChecked = false
        else
            mNavigation.menu.getItem(0).isChecked = false
        mCurrentTab = itemId
        mNavigation.menu.getItem(position).isChecked = true
        prevMenuItem = mNavigation.menu.getItem(position)

    }

    /**
     * Pairs a fragment instance with its tag so popStack can show it again under the same tag.
     */
    inner class StackFragment(var fragment: Fragment, var tag: String)

    /**
     * Any screen other than home returns to home. On home, the first press shows the exit Snackbar
     * and sets doubleBackToExitPressedOnce. A second press while that flag is set closes the
     * activity.
     */
    override fun onBackPressed() {
        if (mTag != "home") {
            this.changeNavigationTab(R.id.navigation_home)

        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            finish()
        } else {
            this.doubleBackToExitPressedOnce = true
            supportFragmentManager.isStateSaved
            Snackbar.make(mNavigation, R.string.msg_exit, exitMessageLength)
                    .setAction(R.string.action_exit) { finish() }
                    .show()
            // After exitMessageLength the flag clears, so a later press starts the exit prompt
            // over.
            handler.postDelayed({ this@MainActivity.doubleBackToExitPressedOnce = false }, exitMessageLength.toLong())
        }
    }


    /**
     * Drops the top entry, which is the current screen, then shows the entry beneath it;
     * replaceFragment pushes that entry again. Example: [wallet, category, network] pops network,
     * pops category and pushes it back, leaving [wallet, category]. [wallet, category] pops
     * category, peeks wallet and pushes it again, leaving [wallet, wallet]. Called with only one
     * entry, peek throws EmptyStackException.
     */
    fun popStack() {
        fragmentStack.pop()
        var f: StackFragment
        f = if (fragmentStack.size > 1) {
            fragmentStack.pop()
        } else {
            fragmentStack.peek()
        }

        this.replaceFragment(f.fragment, f.tag, true)
    }


    /**
     * mTag is updated first, even when no fragment is shown. Given a fragment, it replaces the
     * content of base_fragment with slide animations for enter, exit, pop-enter and pop-exit, and
     * adds it to the back stack under its tag. Given null, an existing fragment with that tag is
     * removed and re-added instead.
     */
    private fun replaceFragment(fragment: Fragment?, tag: String, addToStack: Boolean) {
        mTag = tag
        val transaction = supportFragmentManager.beginTransaction()
        val frag = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction.addToBackStack(tag)
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            transaction.replace(R.id.base_fragment, fragment, tag)
            // Allowing state loss lets this run from network callbacks that arrive after
            // onSaveInstanceState. The change can then be lost if the activity is recreated.
            transaction.commitAllowingStateLoss()
            // Home is never pushed, so popStack can only return to non-home screens.
            if (addToStack && tag != "home") {
                fragmentStack.push(StackFragment(fragment, tag))
            }
        } else if (frag != null) {
            // Removing and re-adding in one transaction puts the same fragment instance back into
            // base_fragment.
            supportFragmentManager.beginTransaction()
                    .remove(frag)
                    .add(R.id.base_fragment, frag)
                    .commitAllowingStateLoss()
        }
    }


}
