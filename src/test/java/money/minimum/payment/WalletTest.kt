/*
 * Runs the wallet tab's flows end to end against the test server: paying by a scanned or typed
 * receive code, charging through the gateway, paylinks, the transaction and jeton lists, and
 * editing the wallet settings. walletTab opens the wallet tab and waits for Util.walletKey;
 * typeCode, confirm and scanner then drive the payment dialogs. balanceAtServer reads the balance
 * straight from the server, so amounts are checked beyond the screen. Seeded wallets start at
 * 500,000, and each test's balances follow from that, for example 500,000 − 120,000 = 380,000.
 */
package money.minimum.payment

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScanner
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import money.minimum.payment.definitions.Util
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.fragment.WalletNewFragment
import money.minimum.payment.ui.fragmentDialog.AddCreditDialogFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragment
import money.minimum.payment.ui.fragmentDialog.EditWalletDialogFragment
import money.minimum.payment.ui.fragmentDialog.PaymentDetailDialogFragment
import money.minimum.payment.ui.fragmentDialog.PaymentDialogFragment
import money.minimum.payment.ui.fragmentDialog.ReceiveDialogFragment
import money.minimum.payment.ui.fragmentDialog.VoucherWalletDialogFragment
import money.minimum.payment.ui.fragmentDialog.WalletCreditListFragment
import money.minimum.payment.ui.fragmentDialog.WalletTransactionListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WalletTest : AppTest() {
    /**
     * Because this wallet has no fixed amount, confirm can type any amount for it.
     */
    private val shopKey = "10000001" // a seed wallet with no fixed amount

    /**
     * Takes the digits of the first "balance" field in the wallet/info reply; the !! throws if the
     * reply has none.
     */
    private fun balanceAtServer(token: String) = Regex("\"balance\":(\\d+)").find(request("GET", "wallet/info", null, token))!!.groupValues[1].toInt()

    /** Signed in, the launcher opened and the wallet tab chosen, its wallet loaded. */
    private fun walletTab(token: String = signIn()): MainActivity {
        // launch() is cast to MainActivity because these helpers use it, and the cast throws if
        // another activity came up.
        val main = launch() as MainActivity
        // Waiting for home first makes sure the bottom navigation is present before the wallet
        // item is clicked.
        waitFor("home") { main.supportFragmentManager.findFragmentByTag("home") != null }
        click(main.window.decorView, R.id.navigation_wallet)
        // The tab counts as loaded only once Util.walletKey is set, which the payment dialogs
        // depend on.
        waitFor("wallet") { main.supportFragmentManager.findFragmentByTag("wallet") is WalletNewFragment && Util.walletKey != null }
        return main
    }

    /**
     * Throws if the wallet tab was never added.
     */
    private fun wallet(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("wallet")!!.requireView()

    private fun message(activity: MainActivity): String {
        val alert = dialog(activity, AlertErrorDialogFragment::class.java)
        // dismissNow removes the alert at once, so a later dialog lookup cannot find this one
        // again.
        return texts(alert.requireView()).joinToString(" ").also { alert.dismissNow() }
    }

    /** card1 with the camera refused: the code typed into the payment dialog. */
    private fun typeCode(main: MainActivity, code: String) {
        // card1 opens the payment flow and asks for a permission first.
        click(wallet(main), R.id.card1)
        val asked = shadowOf(main).lastRequestedPermission
        // Every requested permission is answered as denied, which makes the payment dialog take a
        // typed code instead of the camera.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val pay = dialog(main, PaymentDialogFragment::class.java).requireView()
        pay.findViewById<EditText>(R.id.edt_credit_number).setText(code)
        click(pay, R.id.btn_apply)
    }

    private fun confirm(main: MainActivity, amount: String, password: String? = null): View {
        val detail = dialog(main, PaymentDetailDialogFragment::class.java)
        val root = detail.requireView()
        root.findViewById<EditText>(R.id.wallet_amount).setText(amount)
        // The password is typed only when given, for wallets that ask for a second password.
        if (password != null) root.findViewById<EditText>(R.id.wallet_pass).setText(password)
        click(root, R.id.btn_apply_wallet)
        return root
    }

    /** Taps share on [root]: the size of the image the chooser hands on, as a receiving app asks the provider for it. */
    private fun shared(root: View): Long {
        click(root, R.id.btn_share)
        // The chooser wraps the send intent in EXTRA_INTENT.
        val send = nextStarted("the chooser").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // single() throws unless exactly one image is attached.
        val image = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals("content", image.scheme)
        // The size comes from the provider's OpenableColumns.SIZE column, as a receiving app would
        // read it; a size above 0 means the image was written.
        return context.contentResolver.query(image, null, null, null, null)!!.use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)) }
    }

    private fun scanner(pay: PaymentDialogFragment) =
        PaymentDialogFragment::class.java.getDeclaredField("codeScanner").apply { isAccessible = true }.get(pay) as CodeScanner

    /** The shop wallet's receive code, as a camera would see it. */
    private fun shopQr() = BarcodeEncoder().encodeBitmap("https://p.receive.example/t/$shopKey", BarcodeFormat.QR_CODE, 600, 600)

    private fun detailError(main: MainActivity): String {
        // This waits until the detail dialog is showing before looking for its alert.
        val detail = dialog(main, PaymentDetailDialogFragment::class.java)
        val alert = dialog(main, AlertErrorDialogFragment::class.java)
        // The error must be shown inside the detail dialog, not on the activity, which the
        // identity check of parentFragment proves.
        assertTrue(alert.parentFragment === detail)
        return texts(alert.requireView()).joinToString(" ")
    }

    @Test
    fun aReceiveQrPaysThatWalletAndEndsOnTheReceiptWithBothBalancesMoved() {
        // the receiver shows their code and shares it
        shadowOf(context as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The receiver's session runs first; its name is saved before freshProcess, and its token
        // still works afterwards for balanceAtServer.
        val receiverToken = signIn()
        val receiverMain = walletTab(receiverToken)
        val receiverName = Util.walletName!!
        click(wallet(receiverMain), R.id.card3)
        val receive = dialog(receiverMain, ReceiveDialogFragment::class.java).requireView()
        // The QR code is taken from the ImageView as a bitmap and later fed to the payer's scanner
        // in place of a camera frame.
        val qr = (receive.findViewById<ImageView>(R.id.img_qr_code).drawable as BitmapDrawable).bitmap
        assertTrue(shared(receive) > 0)

        // the payer, on another device, scans it
        freshProcess()
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        val payerToken = signIn()
        val main = walletTab(payerToken)
        click(wallet(main), R.id.card1)
        // decode returns true when the scanner accepts the frame, which moves the flow on to the
        // detail dialog.
        assertTrue(scanner(dialog(main, PaymentDialogFragment::class.java)).decode(qr))
        val detail = confirm(main, "120000")
        assertTrue(texts(detail).contains(receiverName))

        val receipt = dialog(main, VoucherWalletDialogFragment::class.java).requireView()
        assertTrue(texts(receipt).containsAll(listOf(receiverName, "120,000")))
        // The time reads as a four-digit year beginning 14, then month and day, a dash and
        // hour:minute.
        assertTrue(receipt.findViewById<android.widget.TextView>(R.id.serial_time_buy).text.matches(Regex("14\\d\\d/\\d\\d/\\d\\d - \\d\\d:\\d\\d")))
        // The receiver goes from 500,000 to 620,000 after the 120,000 payment.
        assertEquals(620000, balanceAtServer(receiverToken))
        assertTrue(shared(receipt) > 0)

        click(receipt, R.id.btn_apply_back)
        // The back button starts MainActivity again, and follow() brings that activity up.
        val back = follow() as MainActivity
        waitFor("the wallet tab with the new balance") {
            // The payer's tab shows 500,000 − 120,000 = 380,000 once it resumes.
            back.supportFragmentManager.findFragmentByTag("wallet")?.isResumed == true && texts(back.window.decorView).contains("380,000")
        }
        // No second start may be queued, so the wallet is opened only once.
        assertNull("the wallet opens once", shadowOf(context as Application).nextStartedActivity)
    }

    @Test
    fun aScanWhoseConnectionDropsCanBeScannedAgain() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        val main = walletTab()
        click(wallet(main), R.id.card1)
        val pay = dialog(main, PaymentDialogFragment::class.java)
        // Only the first requestsend is dropped, so the second scan of the same code gets through.
        server.dropNext("wallet/requestsend")
        assertTrue(scanner(pay).decode(shopQr()))
        // The hidden animation shows that the lost answer was handled and the scanner is listening
        // again.
        waitFor("the lost answer") { pay.animationView.visibility == View.GONE }
        assertTrue(scanner(pay).decode(shopQr()))
        dialog(main, PaymentDetailDialogFragment::class.java)
    }

    @Test
    fun aChargeReturnsFromTheGatewayToTheWalletTabWithTheNewBalance() {
        val main = walletTab()
        waitFor("the wallet slide with the balance") { texts(wallet(main)).contains("500,000") }
        click(wallet(main), R.id.card2)
        val charge = dialog(main, AddCreditDialogFragment::class.java).requireView()
        // Choosing the 50,000 amount card and then the button hands the charge to the gateway in a
        // browser.
        click(charge, R.id.card_cash_50000)
        click(charge, R.id.btn_add_informations_card)
        val gateway = nextStarted("the gateway")
        assertEquals(Intent.ACTION_VIEW, gateway.action)
        // Coming back with the gateway's address brings MainActivity up again, and its wallet tab
        // must show 500,000 + 50,000 = 550,000.
        val returned = returnFromGateway(gateway.dataString!!)
        waitFor("the wallet tab with the new balance") {
            returned.supportFragmentManager.findFragmentByTag("wallet")?.isResumed == true && texts(returned.window.decorView).contains("550,000")
        }
    }

    @Test
    fun aWalletLostToTheNetworkLoadsOnTheNextVisit() {
        signIn()
        // The first wallet/info is dropped; the flag Util.bWalletData turns false when that load
        // fails.
        server.dropNext("wallet/info")
        val main = launch() as MainActivity
        waitFor("home") { main.supportFragmentManager.findFragmentByTag("home") != null }
        val tabs = main.window.decorView
        click(tabs, R.id.navigation_wallet)
        waitFor("the wallet lost") { Util.bWalletData == false }
        // On the second visit the card list is dropped instead, which sets Util.bCardList to
        // false.
        server.dropNext("bankcard/list/30")
        click(tabs, R.id.navigation_home)
        click(tabs, R.id.navigation_wallet)
        waitFor("the cards lost") { Util.bCardList == false }
        click(tabs, R.id.navigation_home)
        // The third visit, with nothing dropped, must load the balance, so neither failure may
        // stop later loads.
        click(tabs, R.id.navigation_wallet)
        waitFor("the wallet slide with the balance") { texts(wallet(main)).contains("500,000") }
    }

    @Test
    fun aTypedCodeLeavesARefusedCameraOff() {
        val main = walletTab()
        typeCode(main, shopKey)
        dialog(main, PaymentDetailDialogFragment::class.java)
        // After a refused camera and a typed code the scanner must stay off, so decode returns
        // false.
        assertFalse(scanner(dialog(main, PaymentDialogFragment::class.java)).decode(shopQr()))
    }

    @Test
    fun aRefusedChargeRestoresTheButton() {
        val main = walletTab()
        click(wallet(main), R.id.card2)
        val charge = dialog(main, AddCreditDialogFragment::class.java).requireView()
        // An amount of 0 is refused, and the button must get its text back and hide its animation.
        charge.findViewById<EditText>(R.id.credit_charge_text).setText("0")
        click(charge, R.id.btn_add_informations_card)
        assertTrue(message(main).contains("مبلغ نامعتبر است"))
        assertEquals(context.getString(R.string.btn_credit), charge.findViewById<Button>(R.id.btn_add_informations_card).text.toString())
        assertEquals(View.GONE, charge.findViewById<View>(R.id.animation_view_1).visibility)
    }

    @Test
    fun anUnknownCodeIsRefused() {
        val main = walletTab()
        typeCode(main, "99999999")
        assertTrue(message(main).contains("کد پذیرنده معتبر نمی باشد"))
    }

    @Test
    fun aWrongSecondPasswordIsRefused() {
        val token = signIn()
        // Setting a second password of 123456 makes payments from this wallet ask for it.
        request("PUT", "wallet", """{"password":"123456","password_confirmation":"123456"}""", token)
        val main = walletTab(token)
        typeCode(main, shopKey)
        confirm(main, "1000", "654321")
        assertTrue(detailError(main).contains("رمز دوم اشتباه است"))
        // The refused payment leaves the seed balance of 500,000 unchanged.
        assertEquals(500000, balanceAtServer(token))
    }

    @Test
    fun moreThanTheBalanceIsRefused() {
        val token = signIn()
        val main = walletTab(token)
        typeCode(main, shopKey)
        // 2,000,001 is more than the 500,000 balance, and the amount alone is refused.
        confirm(main, "2000001") // over two million, and no second password to ask for
        assertTrue(detailError(main).contains("موجودی کیف پول کافی نیست"))
        assertEquals(500000, balanceAtServer(token))
    }

    @Test
    fun thePaylinkOpensThePaymentWithTheWalletsFixedAmount() {
        val token = signIn()
        // Opening MainActivity with the link of wallet 10000002 goes straight to the detail
        // dialog.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://p.paylink.example/t/10000002"))
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val detail = dialog(main, PaymentDetailDialogFragment::class.java).requireView()
        val amount = detail.findViewById<EditText>(R.id.wallet_amount)
        assertEquals("25,000", amount.text.toString())
        // The wallet's fixed amount of 25,000 is filled in and locked, and paying it leaves
        // 500,000 − 25,000 = 475,000.
        assertFalse(amount.isEnabled)
        click(detail, R.id.btn_apply_wallet)
        dialog(main, VoucherWalletDialogFragment::class.java)
        assertEquals(475000, balanceAtServer(token))
    }

    @Test
    fun theWalletTransactionsLoadTheirSecondPage() {
        val token = signIn()
        // Sixteen payments of 10 make sure the list has a second page.
        repeat(16) { post("wallet/confirmsend", """{"wallet_key":"$shopKey","amount":10}""", token) }
        val main = walletTab(token)
        click(wallet(main), R.id.btn_transaction_list)
        val list = dialog(main, WalletTransactionListFragment::class.java).requireView()
        val recycler = list.findViewById<RecyclerView>(R.id.wallet_recycler)
        // The first page holds 15 items.
        waitFor("page 1") { recycler.adapter?.itemCount == 15 }
        val scroll = list.findViewById<NestedScrollView>(R.id.recycler_content)
        // The content must be taller than the scroll view, or scrolling to the end would not reach
        // the end that loads the next page.
        waitFor("the list laid out") { scroll.getChildAt(0).height > scroll.height && scroll.height > 0 }
        // The first request for page 2 is dropped, and the second scroll must retry it and reach
        // 16 items.
        server.dropNext("wallettransaction/list")
        scrollToEnd(list)
        waitFor("page 2 lost on the way") { list.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        scrollToEnd(list)
        waitFor("page 2") { recycler.adapter?.itemCount == 16 }
    }

    @Test
    fun theJetonListStopsItsSpinnerWhenTheConnectionDrops() {
        val main = walletTab()
        server.dropNext("jeton/list")
        click(wallet(main), R.id.card6)
        val list = dialog(main, WalletCreditListFragment::class.java).requireView()
        waitFor("the lost answer") { list.findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }

    @Test
    fun theWalletTabEditsTheWalletSettings() {
        val token = signIn()
        val main = walletTab(token)
        // The count of PUT wallet requests is taken now, so the refused saves below can be shown
        // to send nothing.
        val sent = server.requests("PUT", "wallet")
        click(wallet(main), R.id.edit_wallet)
        val edit = dialog(main, EditWalletDialogFragment::class.java)
        val root = edit.requireView()
        root.findViewById<EditText>(R.id.wallet_name).setText("کیف من")
        root.findViewById<EditText>(R.id.wallet_amount).setText("30000")
        val pass = root.findViewById<EditText>(R.id.wallet_pass)
        val conf = root.findViewById<EditText>(R.id.wallet_pass_conf)
        // A 5-digit password is refused on the password field.
        pass.setText("12345"); conf.setText("12345")
        click(root, R.id.btn_add_informations_wallet)
        assertTrue(pass.error != null)
        // Six digits that don't match the confirmation are refused on the confirmation field.
        pass.setText("123456"); conf.setText("123457")
        click(root, R.id.btn_add_informations_wallet)
        assertTrue(conf.error != null)
        assertEquals(sent, server.requests("PUT", "wallet"))
        conf.setText("123456")
        click(root, R.id.btn_add_informations_wallet)
        // A valid save closes the dialog, which is then no longer added.
        waitFor("saved") { !edit.isAdded }
        val info = request("GET", "wallet/info", null, token)
        assertTrue(info.contains("\"wallet_name\":\"کیف من\"") && info.contains("\"default_amount\":30000"))
        // After a password is set, requestsend for the shop reports need_password as true.
        assertTrue(post("wallet/requestsend", """{"wallet_key":"$shopKey"}""", token).contains("\"need_password\":true"))
        // The wallet reloads with the saved default amount, formatted with a thousands comma as
        // Util.defaultAmount.
        waitFor("the wallet reloaded") { Util.defaultAmount == "30,000" }
        click(wallet(main), R.id.edit_wallet)
        val again = dialog(main, EditWalletDialogFragment::class.java).requireView()
        assertEquals("کیف من", again.findViewById<EditText>(R.id.wallet_name).text.toString())
        assertEquals("30,000", again.findViewById<EditText>(R.id.wallet_amount).text.toString())
    }
}
