/*
 * Drives sign-in on LoginActivity's on-screen keypad under Robolectric, moving the main looper's
 * clock by hand with idleFor. codeStep types a number and waits for the code layout.
 * signInOnKeypad then types the code the server recorded and waits for MainActivity's home tab.
 * Every LoginActivity a test opens is added to logins, and closeLogins destroys the ones still
 * alive after each test. Other tests lose one request with server.dropNext, feed a broadcast SMS,
 * or catch System.exit with a security manager to check what the app does on failure.
 */
package money.minimum.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import money.minimum.payment.definitions.Util
import money.minimum.payment.ui.activities.LoginActivity
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.component.AppSignatureHelper
import money.minimum.payment.ui.fragment.HomeFragment
import money.minimum.payment.ui.fragmentDialog.AddInviterCodeBottomSheetDialogFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.security.Permission
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

class LoginTest : AppTest() {
    /**
     * Indexed by digit, so type maps '7' to keys['7' - '0'] = keys[7] = cardView7; any character
     * that is not a digit falls outside the array and throws.
     */
    private val keys = intArrayOf(R.id.cardView0, R.id.cardView1, R.id.cardView2, R.id.cardView3, R.id.cardView4,
        R.id.cardView5, R.id.cardView6, R.id.cardView7, R.id.cardView8, R.id.cardView9)
    /**
     * Filled by codeStep and by the tests that open LoginActivity directly; read only by
     * closeLogins.
     */
    private val logins = ArrayList<Activity>()

    /** Ends each LoginActivity left open, so its countdown stops and its receivers go. */
    @After
    fun closeLogins() = logins.filter { !it.isDestroyed }.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }

    private fun type(root: View, digits: String) = digits.forEach { click(root, keys[it - '0']) }

    /** Types on the keypad, then lets LoginActivity's 500 ms pause before each request pass. */
    private fun typeAndSend(login: Activity, digits: String) {
        type(login.window.decorView, digits)
        // The looper clock moves on by exactly 500 ms, so a request posted with that delay runs
        // before the method returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Returns every text in the alert joined by spaces, then dismisses it at once so it no longer
     * shows when the test goes on.
     */
    private fun error(a: AppCompatActivity): String {
        val alert = dialog(a, AlertErrorDialogFragment::class.java)
        val text = texts(alert.requireView()).joinToString(" ")
        alert.dismissNow()
        return text
    }

    /** From the launcher to the code step of LoginActivity for [mobile]. */
    private fun codeStep(mobile: String): LoginActivity {
        launch()
        val login = follow() as LoginActivity
        logins += login
        // The keypad gets every character of [mobile] except the first.
        typeAndSend(login, mobile.substring(1))
        waitFor("code step") { visible(login, R.id.code_login_layout) }
        return login
    }

    private fun signInOnKeypad(mobile: String): MainActivity {
        val login = codeStep(mobile)
        // server.lastCode gives the code the server issued for this number.
        typeAndSend(login, server.lastCode(mobile))
        val main = follow() as MainActivity
        // Sign-in counts as done only when MainActivity has its home fragment attached under the
        // tag "home".
        waitFor("home") { main.supportFragmentManager.findFragmentByTag("home") is HomeFragment }
        return main
    }

    @Test
    fun aNewUserSignsInOnTheKeypadAndReachesTheHomeTab() {
        val mobile = newMobile()
        signInOnKeypad(mobile)
        val token = context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "")!!
        // The saved token must carry the Bearer prefix.
        assertTrue(token.startsWith("Bearer "))
        assertEquals(true, Util.inviteState)
        // the session is checked: checkwithfcm answered for this user
        waitFor("session") { Util.mobile == mobile }
    }

    @Test
    fun aNumberOrCodeLostToTheNetworkCanBeTypedAgain() {
        val mobile = newMobile()
        launch()
        val login = follow() as LoginActivity
        logins += login
        val progress = login.findViewById<View>(R.id.progressBar)
        // Only the next sendotp is dropped, so the number typed again afterwards reaches the
        // server.
        server.dropNext("auth/sendotp")
        typeAndSend(login, mobile.substring(1))
        // A hidden progress bar shows the lost request was handled and the keypad can be used
        // again.
        waitFor("the lost number let go") { progress.visibility == View.GONE }
        typeAndSend(login, mobile.substring(1))
        waitFor("code step") { visible(login, R.id.code_login_layout) }
        // The same drop-and-retry is repeated for the code confirmation.
        server.dropNext("auth/otpconfirm")
        typeAndSend(login, server.lastCode(mobile))
        waitFor("the lost code let go") { progress.visibility == View.GONE }
        typeAndSend(login, server.lastCode(mobile))
        assertTrue(follow() is MainActivity)
    }

    @Test
    fun aWrongCodeKeepsTheCodeStepAndSaysSo() {
        val mobile = newMobile()
        val login = codeStep(mobile)
        // Picks whichever of 12345 and 54321 differs from the real code, so the typed code is
        // always wrong: with a real code of 12345 it types 54321.
        typeAndSend(login, if (server.lastCode(mobile) == "12345") "54321" else "12345")
        assertTrue(error(login).contains("کد ارسال شده صحیح نیست"))
        assertTrue(visible(login, R.id.code_login_layout))
    }

    @Test
    fun aPendingCodeStillMovesToTheCodeStep() {
        val mobile = newMobile()
        // Requesting a code before the app does leaves a valid code pending, so the app's own
        // request is answered with the pending-code error.
        post("auth/sendotp", """{"mobile":"$mobile"}""", null)
        val login = codeStep(mobile)
        assertTrue(error(login).contains("کد قبلی هنوز معتبر است"))
        // The code step is shown anyway, with its change-number link.
        assertTrue(visible(login, R.id.change_mobile_number))
    }

    @Test
    fun theRetrievedSmsFillsAndSubmitsTheCodeOnce() {
        val mobile = newMobile()
        val login = codeStep(mobile)
        // change the number and come back: the code step is set up a second time
        click(login.window.decorView, R.id.change_mobile_number)
        typeAndSend(login, mobile.substring(1))
        assertTrue(error(login).contains("کد قبلی هنوز معتبر است"))
        val sms = server.lastSms(mobile)
        // The message must end with a newline and the first app signature hash, the form the SMS
        // Retriever API uses to match this app.
        assertTrue(sms.endsWith("\n" + AppSignatureHelper(context).appSignatures[0]))
        // The broadcast carries a success status and the message body, as the SMS Retriever API
        // delivers them.
        context.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms))
        // The first idle delivers the broadcast; the 500 ms advance then lets the delayed confirm
        // request go.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(follow() is MainActivity)
        // one entry, one request: a second confirm of the used code would be refused
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // No error dialog means no refused second confirm reached the screen.
        assertTrue(login.supportFragmentManager.findFragmentByTag("AlertErrorDialogFragment") == null)
    }

    @Test
    fun aRefusedSessionOnALaterCallRestartsAtTheLogin() {
        // A token the server will refuse is stored before launch.
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", "Bearer expired").commit()
        val exits = AtomicInteger()
        // Permission checks pass through, while each System.exit is counted and turned into a
        // SecurityException so the test JVM keeps running.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) { exits.incrementAndGet(); throw SecurityException("exit") }
        })
        try {
            launch()
            val login = follow()
            logins += login
            assertTrue(login is LoginActivity)
            // let every refused call of the home tab reach the interceptor before exit is allowed again
            var seen = -1
            // Repeats until no new exit arrives during 1.5 s of real time plus a looper drain;
            // seen starts at -1, so the loop always runs at least once.
            while (seen != exits.get()) { seen = exits.get(); Thread.sleep(1500); shadowOf(Looper.getMainLooper()).idle() }
            assertTrue(seen > 0)
        } finally {
            // The manager is removed even when an assertion fails, so later tests run without it.
            System.setSecurityManager(null)
        }
    }

    @Test
    fun theInviterCodeRefusesUnknownOwnAndSecondCodesAndGetsOverALostConnection() {
        val main = signInOnKeypad(newMobile())
        val sheet = dialog(main, AddInviterCodeBottomSheetDialogFragment::class.java).requireView()
        // An unknown code; the test taps no send button, so typing the full eight digits is what
        // sends it.
        type(sheet, "00000000")
        assertTrue(error(main).contains("معتبر نیست"))
        // The user's own code reaches Util.invitationCode asynchronously, so the test waits for it
        // before typing.
        waitFor("own code") { Util.invitationCode != null }
        type(sheet, Util.invitationCode!!)
        assertTrue(error(main).contains("خودت معرف خودت"))
        val token = context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "")
        // An inviter is set through the API first, so the next code typed is a second one and is
        // refused.
        post("auth/inviter", """{"invitation_code":"22222222"}""", token)
        type(sheet, "11111111")
        assertTrue(error(main).contains("قبلا وارد کردید"))
        // The last try loses its request, and the sheet must still hide its progress bar.
        server.dropNext("auth/inviter")
        type(sheet, "11111111")
        waitFor("the lost send given up") { sheet.findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }
}
