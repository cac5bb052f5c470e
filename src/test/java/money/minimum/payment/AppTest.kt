package money.minimum.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import money.minimum.payment.database.AppDatabase
import money.minimum.payment.definitions.Util
import money.minimum.payment.stub.StubServer
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.fragment.HomeFragment
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.lang.reflect.Modifier
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs the app as its host would, against the server stand-in: a fresh process state per test, the
 * launcher started from the manifest, started activities followed, the main looper idled while the
 * stand-in answers.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshProcess() {
        System.setProperty("api.base.url", server.baseUrl())
        utilDefaults.forEach { (field, value) -> field.set(null, value) }
        AppDatabase.destroyInstance()
        // a new process has no FileProvider roots cached; cached ones name the last test's folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the host signs the package, as AppSignatureHelper reads it
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        info.signatures = arrayOf(Signature("308201a2a0030201"))
        info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(info.signatures) }
    }

    /** Idles the main looper until [done] holds, while the stand-in answers on other threads. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Starts the manifest's launcher activity. */
    fun launch(): Activity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** The next activity intent the app starts. */
    fun nextStarted(what: String = "a started activity"): Intent {
        var intent: Intent? = null
        waitFor(what) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Starts the activity that the app asked for last, as the host does. */
    fun follow(): Activity {
        val intent = nextStarted()
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** The browser pays at the stand-in's gateway [url], which sends it back to the app's return link. */
    fun returnFromGateway(url: String): MainActivity {
        val c = URL(url).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(c.getHeaderField("Location")))
        return Robolectric.buildActivity(MainActivity::class.java, back).setup().get()
    }

    fun home(main: AppCompatActivity): HomeFragment {
        var home: HomeFragment? = null
        waitFor("home") { home = main.supportFragmentManager.findFragmentByTag("home") as HomeFragment?; home?.view != null }
        return home!!
    }

    /** Scrolls [root]'s scroll view to its end; the frame that draws it tells the scroll listeners, as the view root does. */
    fun scrollToEnd(root: View) {
        val scroll = root.findViewById<NestedScrollView>(R.id.recycler_content)
        scroll.scrollTo(0, scroll.getChildAt(0).bottom - scroll.height)
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
    }

    /** A new user signed in at the stand-in, with the token stored where LoginActivity stores it. */
    fun signIn(mobile: String = newMobile()): String {
        post("auth/sendotp", """{"mobile":"$mobile"}""", null)
        val body = post("auth/otpconfirm", """{"mobile":"$mobile","code":"${server.lastCode(mobile)}"}""", null)
        val token = "Bearer " + Regex("\"token\":\"([^\"]+)\"").find(body)!!.groupValues[1]
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", token).commit()
        return token
    }

    fun post(path: String, json: String, token: String?) = request("POST", path, json, token)

    fun request(method: String, path: String, json: String?, token: String?): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (token != null) c.setRequestProperty("Authorization", token)
        if (json != null) { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.use { it.write(json.toByteArray()) } }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    /** The dialog fragment of [type] shown anywhere in [activity], once it is shown. */
    fun <T : DialogFragment> dialog(activity: FragmentActivity, type: Class<T>): T {
        var found: T? = null
        waitFor(type.simpleName) { found = fragments(activity.supportFragmentManager.fragments).filterIsInstance(type).firstOrNull { it.isResumed }; found != null }
        return found!!
    }

    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    fun click(root: View, id: Int) = check(root.findViewById<View>(id).performClick())

    /** Every text a person sees in [root]. */
    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        val server: StubServer by lazy { StubServer.start(0) }
        private var mobiles = 0
        fun newMobile() = "0912" + (System.nanoTime() % 1000).toString().padStart(3, '0') + (++mobiles).toString().padStart(4, '0')

        /** Util's values as a new process has them. */
        private val utilDefaults = Util::class.java.declaredFields
            .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.name != "INSTANCE" }
            .onEach { it.isAccessible = true }
            .map { it to it.get(null) }
    }
}
