/*
 * Abstract base for the app's activities. onCreate points Util's shared context and database at
 * application-wide objects, makes the window fullscreen, forces a left-to-right layout direction,
 * starts analytics and inflates the layout the subclass supplies. Permission results are
 * rebroadcast as a PERMISSION_RECEIVER intent so that other components can react to them. Helper
 * methods switch the locale with an optional restart, wire up toolbar back navigation, send the
 * app to the home screen, check Play Services, and read a device id, the status bar height and
 * string preferences. The nested Storage class, created through getStorage, keeps a single boolean
 * flag in its own preferences file.
 */
package money.minimum.payment.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import ir.metrix.sdk.MetrixConfig
import java.util.Locale
import money.minimum.payment.database.AppDatabase
import money.minimum.payment.definitions.Util
import money.minimum.payment.tools.SharedPreferencesUtil
import money.minimum.payment.ui.AndroidApplication

@Suppress("unused")
abstract class BaseActivity @JvmOverloads constructor(protected val exitMessageLength: Int = 1000) : AppCompatActivity() {


    /**
     * Stays null until getAndroidApplication is first called, which then fills and caches it.
     */
    private var mAndroidApplication:AndroidApplication? = null
    protected var view: View ?= null
    protected var doubleBackToExitPressedOnce: Boolean = false
    private var firebaseAnalytics : FirebaseAnalytics? = null
    private var toolbar: Toolbar? = null
    private val metrixConfig = MetrixConfig(mAndroidApplication,"YOUR_METRIX_APP_ID")
    /**
     * Subclasses will be abstractly asked for the activity layout to inflate
     */
    @get:LayoutRes
    abstract val layout: Int

    override fun onNewIntent(intent: Intent) = super.onNewIntent(intent)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        metrixConfig.setScreenFlowsAutoFill(true)


        // Util's statics are reassigned on every activity creation; using applicationContext keeps
        // the static reference from holding this activity.
        Util.myContext = applicationContext

        // FLAG_FULLSCREEN hides the status bar for this activity's window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Only the layout direction comes from an English locale, so views lay out left-to-right
        // even when the text locale is right-to-left; the language used to pick resources is not
        // changed here.
        val config = resources.configuration
        val locale = Locale( Locale.ENGLISH.language)
        config.setLayoutDirection(locale)
        resources.updateConfiguration(config, resources.displayMetrics)

        Util.dbu = AppDatabase.getAppDatabase(applicationContext)
        // If analytics setup throws, the error is only printed and creation continues, leaving
        // firebaseAnalytics null.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // A subclass that returns 0 for layout skips setContentView and can set its content
        // itself.
        if (layout != 0) setContentView(layout)
        if (toolbar != null) setSupportActionBar(toolbar)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The broadcast is implicit and carries requestCode, permissions and grantResults, so any
        // receiver registered for PERMISSION_RECEIVER sees the results of every request made
        // through this activity.
        val intent = Intent("PERMISSION_RECEIVER")
        intent.putExtra("requestCode", requestCode)
        intent.putExtra("permissions", permissions)
        intent.putExtra("grantResults", grantResults)
        sendBroadcast(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home/up button acts like the back key, but the call still falls through,
        // so the value returned is whatever super returns.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets both the process default locale and this activity's resource configuration. With
     * refresh true, the activity launches a new instance of its own concrete class and finishes,
     * so the layout is inflated again under the new locale.
     */
    fun setLocale(language: String, refresh: Boolean){
        val local = Locale(language)
        Locale.setDefault(local)
        val resources = resources
        val configuration = resources.configuration
        configuration.setLocale(local)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        if (refresh){
            startActivity(Intent(this, this::class.java))
            finish()
        }
    }

    /**
     * The up arrow appears only after setSupportActionBar has run; the click listener is attached
     * only when toolbar is set.
     */
    fun setToolbarBack(){
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Brings up the launcher in a new task and then finishes only this activity.
     */
    fun exit(){
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMain)
            super.finish()
    }

    /**
     * True only for SUCCESS; any other status, such as missing or outdated services, gives false.
     */
    val isGooglePlayServicesAvailable: Boolean
        get() {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(this)
            return result == ConnectionResult.SUCCESS
        }

    fun getAndroidApplication(): AndroidApplication?{
        if(mAndroidApplication == null)
            // The cast throws ClassCastException if the application object is not an
            // AndroidApplication.
            mAndroidApplication = getApplication() as AndroidApplication
        return mAndroidApplication
    }

    fun getDeviceId_2(): String {
        // Appends the suffix Minimum to the platform ANDROID_ID.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) + "Minimum"
    }

    fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        // Looks up the platform dimen by name. getIdentifier returns 0 when the dimen is not
        // found, and in that case the method returns 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight =  resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    /**
     * Uses the default preferences file, the same one used by the fragment helpers. apply writes
     * asynchronously, and passing a null value removes the key.
     */
    fun setShared(key: String?, value: String?) {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString(key, value)
                .apply()
    }

    /**
     * Returns defValue when the key is absent.
     */
    fun getShared(key: String?, defValue: String?): String? {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getString(key, defValue)
    }

    /**
     * Keeps one boolean under the key wellCome, in a preferences file also named wellCome, through
     * SharedPreferencesUtil.
     */
    class Storage (var mContext: Context) {
        private var sharedPreferencesUtil: SharedPreferencesUtil? = SharedPreferencesUtil(mContext, "wellCome")
        fun save(welcome: Boolean) {
            sharedPreferencesUtil!!.putBooleanValue("wellCome", welcome)
            // commit writes synchronously on the calling thread, so a load right afterwards sees
            // the stored flag.
            sharedPreferencesUtil!!.editor.commit()
        }

        fun load(): Boolean {
            // Passes false as the default, so a flag that was never saved reads as false.
            return if (sharedPreferencesUtil != null) {
                sharedPreferencesUtil!!.getBooleanValue("wellCome", false)
            } else false
        }

        fun remove() {
            sharedPreferencesUtil!!.clear()
        }
    }

    companion object {
        /**
         * Runs once, when the BaseActivity class is initialised, and turns on AppCompat's loading
         * of vector drawables from resources app-wide.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        fun getStorage(context: Context): Storage {
            // Each call builds a new Storage, but all of them read and write the same preferences
            // file.
            return Storage(
                context
            )
        }
    }
}
