/*
 * Checks the first screen the launcher leads to: login without a token, the home tab with one, and
 * a blocking dialog when the server asks for a forced update.
 */
package money.minimum.payment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import money.minimum.payment.ui.activities.LoginActivity
import money.minimum.payment.ui.fragment.HomeFragment
import money.minimum.payment.ui.fragmentDialog.AlertDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    /**
     * Puts the server back to version 149 without a forced update, so the 150 set by one test does
     * not reach the next.
     */
    @After
    fun currentVersion() = server.setVersion(149, false)

    @Test
    fun withoutTokenTheLoginAsksForTheMobileNumber() {
        // No signIn here, so no token is stored, and the launcher forwards to the login activity.
        launch()
        val login = follow()
        assertTrue(login is LoginActivity)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.mobile_login_layout).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.code_login_layout).visibility)
    }

    @Test
    fun withTokenTheHomeTabOpens() {
        signIn()
        val main = launch() as AppCompatActivity
        waitFor("home") { main.supportFragmentManager.findFragmentByTag("home") is HomeFragment }
    }

    @Test
    fun aForcedUpdateOffersNoCancel() {
        // A newer version marked as forced makes the update dialog show only the positive button
        // and keeps the home tab from opening.
        server.setVersion(150, true)
        val main = launch() as AppCompatActivity
        val update = dialog(main, AlertDialogFragment::class.java)
        assertEquals(View.VISIBLE, update.requireView().findViewById<View>(R.id.btn_positive).visibility)
        assertEquals(View.GONE, update.requireView().findViewById<View>(R.id.btn_negative).visibility)
        assertTrue(main.supportFragmentManager.findFragmentByTag("home") == null)
    }

    @Test
    fun aVersionCheckLostToTheNetworkStillOpensTheHomeTab() {
        signIn()
        // The update check is dropped, and the app must go on to home without an answer.
        server.dropNext("appsetting/checkupdate")
        val main = launch() as AppCompatActivity
        waitFor("home") { main.supportFragmentManager.findFragmentByTag("home") is HomeFragment }
    }
}
