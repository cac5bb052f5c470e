/*
 * Drives the coupon purchase flow through the app's own views under Robolectric. invoice goes from
 * the home tab's top advert through the product dialog to the invoice dialog, and waits until the
 * invoice has loaded. pay then picks one of three payment rows and presses apply. bankReturn
 * extends the bank row by following the browser intent back into the app. Each test calls signIn
 * before launch, and some seed purchases with post first so the app sees them on start. Failure
 * cases use server.dropNext to lose one request and check that the screen recovers.
 */
package money.minimum.payment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import money.minimum.payment.definitions.Util
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.fragment.ScoreNewFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragment
import money.minimum.payment.ui.fragmentDialog.CouponInvoiceNewDialogFragment
import money.minimum.payment.ui.fragmentDialog.DiscountListDialogFragment
import money.minimum.payment.ui.fragmentDialog.ProductProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.ProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.VoucherDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Coupon 1004 of product 103 (the top advert): 800 points, 40,000 from the wallet, 35,000 through the bank. */
class BuyTest : AppTest() {

    /** The top advert opens product 103; its buy button opens the invoice of its first coupon. */
    private fun invoice(main: AppCompatActivity): CouponInvoiceNewDialogFragment {
        val home = home(main).requireView()
        // Waiting for the card to be visible keeps the click from being sent before the advert is
        // shown.
        waitFor("top advert") { home.findViewById<View>(R.id.card_adver1).visibility == View.VISIBLE }
        click(home, R.id.card_adver1)
        val product = dialog(main, ProductProfileDialogFragment::class.java)
        // Waits until the coupon list has an item with an id and the buy button has a listener.
        // performClick returns false when no listener is set, and check turns that into an
        // IllegalStateException.
        waitFor("coupons and company") { product.couponListProductAdapter?.item?.id != null && product.btnApply.hasOnClickListeners() }
        check(product.btnApply.performClick()) // its own buy button (rows of other products hold one of the same id)
        val invoice = dialog(main, CouponInvoiceNewDialogFragment::class.java)
        // Both the title and Util.intWalletBalance must be present before pay is called, so the
        // payment choice is made on a fully loaded invoice.
        waitFor("coupon and wallet") { invoice.requireView().findViewById<TextView>(R.id.txt_title).text.isNotEmpty() && Util.intWalletBalance != null }
        return invoice
    }

    /**
     * The row must be selected before apply is pressed. In the tests below, way is view_parent1
     * for points, view_parent2 for the wallet and view_parent3 for the bank.
     */
    private fun pay(invoice: CouponInvoiceNewDialogFragment, way: Int) {
        click(invoice.requireView(), way)
        click(invoice.requireView(), R.id.btn_apply)
    }

    /**
     * Reads the voucher's serial; every buy test expects ten upper-case letters or digits.
     */
    private fun serial(voucher: VoucherDialogFragment) = voucher.requireView().findViewById<TextView>(R.id.txt_code_serial).text.toString()

    /** The bank path as the host runs it: the browser opens payment_url, the gateway redirects to the app's return link. */
    private fun bankReturn(invoice: CouponInvoiceNewDialogFragment, query: String = ""): MainActivity {
        pay(invoice, R.id.view_parent3)
        // nextStarted takes the next intent the app started; for the bank row it must be a view
        // intent carrying the gateway address.
        val browser = nextStarted("the gateway page")
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // query is appended to the gateway address before returning, so passing "?cancel=1" turns
        // the same return into a failed one.
        return returnFromGateway(browser.dataString + query)
    }

    @Test
    fun buyWithPointsShowsTheVoucher() {
        signIn()
        val main = launch() as AppCompatActivity
        pay(invoice(main), R.id.view_parent1)
        val voucher = dialog(main, VoucherDialogFragment::class.java)
        assertTrue(serial(voucher).matches(Regex("[A-Z0-9]{10}")))
        // 3000 points, less 800 for the coupon, plus 500 for the first-buy medal
        assertEquals("2,700", voucher.requireView().findViewById<TextView>(R.id.coupon_cash).text.toString())
        // shared as one image, through the app's content provider
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(voucher.requireView(), R.id.btn_share)
        // The app starts a chooser whose EXTRA_INTENT holds the actual send intent; the !! fails
        // the test if the chooser carries none.
        val share = nextStarted("the chooser").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // A content scheme means the image is passed through a provider rather than as a file
        // path.
        assertEquals("content", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }

    @Test
    fun buyWithTheWalletShowsTheVoucherAndTheNewBalance() {
        signIn()
        val main = launch() as AppCompatActivity
        pay(invoice(main), R.id.view_parent2)
        val voucher = dialog(main, VoucherDialogFragment::class.java)
        assertTrue(serial(voucher).matches(Regex("[A-Z0-9]{10}")))
        // 460,000 is the balance shown once the wallet has paid the coupon's 40,000.
        assertEquals("460,000", voucher.requireView().findViewById<TextView>(R.id.coupon_cash).text.toString())
    }

    @Test
    fun buyThroughTheBankReturnsToTheVoucher() {
        signIn()
        val main = launch() as AppCompatActivity
        // The voucher is looked up on the activity the return link opened, not on main.
        val back = bankReturn(invoice(main)) as AppCompatActivity
        val voucher = dialog(back, VoucherDialogFragment::class.java)
        assertTrue(serial(voucher).matches(Regex("[A-Z0-9]{10}")))
        assertEquals("۳۰٪ تخفیف کافه", voucher.requireView().findViewById<TextView>(R.id.coupon_title).text.toString())
    }

    @Test
    fun aFailedBankReturnSaysThePaymentFailed() {
        signIn()
        val main = launch() as AppCompatActivity
        // The same return with cancel=1 must bring up the error dialog instead of a voucher.
        val back = bankReturn(invoice(main), "?cancel=1") as AppCompatActivity
        val alert = dialog(back, AlertErrorDialogFragment::class.java)
        assertEquals("پرداخت شما ناموفق بود", alert.requireView().findViewById<TextView>(R.id.txt_message).text.toString())
    }

    @Test
    fun tooFewPointsOffersTheScoringTab() {
        val token = signIn()
        // spend the new user's points at the stand-in: 3000 - 2000 + 500 (first-buy medal) - 1200 = 300
        post("serial/buy", """{"coupon_id":1011}""", token)
        post("serial/buy", """{"coupon_id":1005}""", token)
        val main = launch() as AppCompatActivity
        val invoice = invoice(main)
        pay(invoice, R.id.view_parent1)
        val alert = dialog(main, AlertErrorDialogFragment::class.java)
        // The error dialog for too few points shows a scoring button; pressing it must switch main
        // to the fragment tagged "network".
        assertEquals(View.VISIBLE, alert.requireView().findViewById<View>(R.id.btn_scoring).visibility)
        click(alert.requireView(), R.id.btn_scoring)
        waitFor("scoring tab") { main.supportFragmentManager.findFragmentByTag("network") is ScoreNewFragment }
    }

    @Test
    fun theBoughtListOpensTheVoucherOfTheRowClicked() {
        val token = signIn()
        // The serial of the first purchase is pulled from the raw JSON reply; the group takes
        // everything up to the next quote.
        val older = Regex("\"discount_serial\":\"([^\"]+)\"").find(post("serial/buy", """{"coupon_id":1010}""", token))!!.groupValues[1]
        // Buying 1004 second makes 1010 the older of the two rows.
        post("serial/buy", """{"coupon_id":1004}""", token)
        val main = launch() as AppCompatActivity
        click(home(main).requireView(), R.id.btn_profile)
        val profile = dialog(main, ProfileDialogFragment::class.java)
        click(profile.requireView(), R.id.layout_discount)
        val list = dialog(main, DiscountListDialogFragment::class.java).requireView().findViewById<RecyclerView>(R.id.discount_recycler)
        // Position 1 only has a view holder once both rows are laid out, so this waits for the
        // full list.
        waitFor("two bought coupons") { list.findViewHolderForAdapterPosition(1) != null }
        // newest first: the second row is the older coupon
        click(list.findViewHolderForAdapterPosition(1)!!.itemView, R.id.parent_view)
        assertEquals(older, serial(dialog(main, VoucherDialogFragment::class.java)))
    }

    @Test
    fun aBuyThatLosesItsConnectionCanBeTriedAgain() {
        signIn()
        val main = launch() as AppCompatActivity
        val invoice = invoice(main)
        // Only the next buy request is lost, so the first pay fails on the network and the second
        // reaches the server.
        server.dropNext("serial/buy")
        pay(invoice, R.id.view_parent1)
        // Recovery means the button is enabled again, the animation is gone and the label is back
        // to btn_buy.
        waitFor("the buy button back") { invoice.btnApply.isEnabled && invoice.animationView.visibility == View.GONE }
        assertEquals(context.getString(R.string.btn_buy), invoice.btnApply.text.toString())
        pay(invoice, R.id.view_parent1)
        assertTrue(serial(dialog(main, VoucherDialogFragment::class.java)).matches(Regex("[A-Z0-9]{10}")))
    }

    @Test
    fun aLostBoughtListStopsItsSpinner() {
        signIn()
        val main = launch() as AppCompatActivity
        click(home(main).requireView(), R.id.btn_profile)
        // The list request is dropped after the profile opens but before the list dialog asks for
        // it, so these two lines must stay in this order.
        server.dropNext("transaction/myboughtlist")
        click(dialog(main, ProfileDialogFragment::class.java).requireView(), R.id.layout_discount)
        val list = dialog(main, DiscountListDialogFragment::class.java).requireView()
        // Passing means the progress bar is hidden even though no list arrived.
        waitFor("spinner stopped") { list.findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }
}
