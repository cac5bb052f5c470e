/*
 * Robolectric tests that drive the account screens the way a user would: profile and avatar
 * editing, bank cards and their owners, card acceptors, the support chat, advert requests and
 * logout. Each test signs in, launches the app and reaches the profile dialog from the home
 * fragment's avatar, then finds views by id and taps them. Counts from server.requests taken
 * before and after an action show whether a request went out. server.dropNext makes the next
 * exchange on a path fail, so the tests can check that spinners stop and that the same action can
 * be sent again.
 */
package money.minimum.payment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import money.minimum.payment.definitions.Util
import money.minimum.payment.ui.activities.LoginActivity
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.fragment.HomeFragment
import money.minimum.payment.ui.fragmentDialog.AcceptorsDetailBottomSheetDialogFragment
import money.minimum.payment.ui.fragmentDialog.AcceptorsListDialogFragment
import money.minimum.payment.ui.fragmentDialog.AddNewCardBottomSheetDialogFragment
import money.minimum.payment.ui.fragmentDialog.AlertDialogFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragment
import money.minimum.payment.ui.fragmentDialog.CardInformationsDialogFragment
import money.minimum.payment.ui.fragmentDialog.CompanyDialogFragment
import money.minimum.payment.ui.fragmentDialog.EditProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.NetworkDialogFragment
import money.minimum.payment.ui.fragmentDialog.ProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.SupportDialogFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.URL

class AccountTest : AppTest() {

    /** Signed in, home open, the avatar tapped: the profile dialog's view. */
    private fun profile(main: AppCompatActivity): View {
        var home: View? = null
        // Waits for the home fragment's view and for Util.mProfileData before tapping, so the
        // avatar tap lands on a home screen whose session check has finished.
        waitFor("home") { home = (main.supportFragmentManager.findFragmentByTag("home") as? HomeFragment)?.view; home != null }
        waitFor("session checked") { Util.mProfileData != null }
        click(home!!, R.id.btn_profile)
        return dialog(main, ProfileDialogFragment::class.java).requireView()
    }

    private fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Gives 0 while the list has no adapter yet, so conditions built on it simply stay false.
     */
    private fun count(root: View, id: Int) = root.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    private fun row(root: View, list: Int, position: Int): View {
        val recycler = root.findViewById<RecyclerView>(list)
        // A row exists only after the RecyclerView has laid it out, so this waits for the holder
        // before returning its view.
        waitFor("row $position") { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Turns the date picker's wheels to [year]/[month]/[day] and presses its positive button. */
    private fun pickDate(year: Int, month: Int, day: Int) {
        val picker = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The wheels come out in the order the dialog added them, year, month and day, because all
        // lists the tree depth first with each parent before its children.
        val wheels = all(picker.window!!.decorView).filterIsInstance<NumberPicker>()
        // Day 12 fits every month, so the day wheel's current range does not limit it.
        wheels[0].value = year; wheels[1].value = month; wheels[2].value = day
        // check fails the test if performClick finds no click listener on the button.
        check(picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick())
        waitFor("date picked") { !picker.isShowing }
    }

    /**
     * Lists a view and all its descendants depth first, each parent before its children.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** A national code no other test has used, passing the checksum. */
    private fun nationalCode(): String {
        // Takes the last nine digits of nanoTime, padded on the left with 1s when shorter.
        val nine = (System.nanoTime() % 1_000_000_000).toString().padStart(9, '1')
        // Checksum: the digits are weighted 10 down to 2 and summed mod 11, so 123456789 gives 210
        // % 11 = 1.
        val r = (0..8).sumOf { (nine[it] - '0') * (10 - it) } % 11
        // A remainder below 2 is the check digit itself, otherwise the check digit is 11 minus it:
        // 123456789 becomes 1234567891.
        return nine + (if (r < 2) r else 11 - r)
    }

    private fun editProfile(main: AppCompatActivity, profile: View): EditProfileDialogFragment {
        click(profile, R.id.btn_edit)
        return dialog(main, EditProfileDialogFragment::class.java)
    }

    @Test
    fun anEditedProfileWithAPickedBirthDateShowsWhenReopened() {
        signIn()
        val main = launch() as AppCompatActivity
        val profile = profile(main)
        val edit = editProfile(main, profile).requireView()
        val code = nationalCode()
        type(edit, R.id.txt_full_name, "سارا نمونه")
        type(edit, R.id.txt_national_code, code)
        type(edit, R.id.txt_email, "sara@mail.example")
        type(edit, R.id.txt_address, "تهران")
        click(edit, R.id.txt_female)
        // Tapping the year field opens the date picker that pickDate then answers.
        click(edit, R.id.txt_year)
        pickDate(1370, 5, 12)
        // Right after picking, the month shows as 5; the reopened form below shows it as 05.
        assertEquals(listOf("1370", "5", "12"), listOf(R.id.txt_year, R.id.txt_month, R.id.txt_day).map { text(edit, it) })
        click(edit, R.id.btn_apply)
        // The edit dialog is a child of the profile dialog, so its removal from that child
        // fragment manager marks the save as done.
        waitFor("saved and closed") { !dialog(main, ProfileDialogFragment::class.java).childFragmentManager.fragments.any { it is EditProfileDialogFragment } }

        val again = editProfile(main, profile).requireView()
        assertEquals(listOf("سارا نمونه", code, "sara@mail.example", "تهران", "1370", "05", "12"),
            listOf(R.id.txt_full_name, R.id.txt_national_code, R.id.txt_email, R.id.txt_address, R.id.txt_year, R.id.txt_month, R.id.txt_day).map { text(again, it) })
        // The chosen gender option is recognised by its white text.
        assertEquals(android.graphics.Color.WHITE, again.findViewById<TextView>(R.id.txt_female).currentTextColor)
    }

    @Test
    fun aBadNationalCodeIsRefusedAndTheServersRefusalLandsOnItsField() {
        val other = signIn()
        val taken = nationalCode()
        // A second account registers the code first, so the later save sends a code that is
        // already taken.
        post("user/info", """{"national_code":"$taken"}""", other)
        signIn()
        val main = launch() as AppCompatActivity
        val edit = editProfile(main, profile(main)).requireView()
        val field = edit.findViewById<EditText>(R.id.txt_national_code)
        val sent = server.requests("POST", "user/info")
        // Fails the checksum: 123456789 needs check digit 1, not 0.
        type(edit, R.id.txt_national_code, "1234567890")
        click(edit, R.id.btn_apply)
        assertEquals("کد ملی معتبر نیست", field.error.toString())
        // The request count is unchanged, so the bad code was refused before any request went out.
        assertEquals(sent, server.requests("POST", "user/info"))

        type(edit, R.id.txt_national_code, taken)
        click(edit, R.id.btn_apply)
        // This time the save reaches the server, whose refusal of the taken code is shown as the
        // field's error.
        waitFor("the server's refusal") { field.error?.toString() == "این کد ملی برای کاربر دیگری ثبت شده است" }
    }

    /** The avatar button tapped and an image picked in the cropper; the image. */
    private fun cropAvatar(main: AppCompatActivity, edit: EditProfileDialogFragment): File {
        // Grants storage and camera permissions up front so the app finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        click(edit.requireView(), R.id.btn_img)
        // the cropper (a stand-in) asks for an image, crops it and returns the file
        val toCropper = shadowOf(main).nextStartedActivityForResult.intent
        // Runs the activity named in the captured intent, with that intent, so it can start its
        // own request for an image.
        val cropper = Robolectric.buildActivity(Class.forName(toCropper.component!!.className) as Class<Activity>, toCropper).setup().get()
        val image = File(context.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        // The cropper first receives the picked file as the result of its own request, and main
        // then receives whatever result the cropper set. The order matters because main reads
        // resultCode and resultIntent from the cropper.
        shadowOf(cropper).receiveResult(shadowOf(cropper).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        shadowOf(main).receiveResult(toCropper, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        return image
    }

    @Test
    fun anAvatarFromTheCropperIsUploadedAndShown() {
        signIn()
        val main = launch() as AppCompatActivity
        val image = cropAvatar(main, editProfile(main, profile(main)))

        // Util.mProfileData gets an avatar address once the upload has been answered.
        waitFor("uploaded") { Util.mProfileData?.avatarAddress != null }
        // The bytes served at that address must equal the five bytes written to the picked file.
        assertArrayEquals(image.readBytes(), URL(Util.mProfileData!!.avatarAddress).readBytes())
    }

    @Test
    fun aLostConnectionStopsTheProfileSpinners() {
        signIn()
        val main = launch() as AppCompatActivity
        val edit = editProfile(main, profile(main))
        type(edit.requireView(), R.id.txt_national_code, nationalCode())
        // The save's user/info exchange is dropped, and the test passes only if progress_bar2 is
        // hidden afterwards.
        server.dropNext("user/info")
        click(edit.requireView(), R.id.btn_apply)
        waitFor("the save given up") { edit.requireView().findViewById<View>(R.id.progress_bar2).visibility == View.GONE }
        // The avatar upload, also sent to user/info, is dropped in turn, and progress_bar must
        // hide as well.
        server.dropNext("user/info")
        cropAvatar(main, edit)
        waitFor("the upload given up") { edit.requireView().findViewById<View>(R.id.progress_bar).visibility == View.GONE }
    }

    @Test
    fun aCardIsAddedWithItsOwnerAndShowsWhereItCanBeUsed() {
        signIn()
        val main = launch() as AppCompatActivity
        val profile = profile(main)
        click(profile, R.id.layout_network)
        val network = dialog(main, NetworkDialogFragment::class.java)
        click(network.requireView(), R.id.btn_add_card)
        val sheet = dialog(main, AddNewCardBottomSheetDialogFragment::class.java).requireView()
        // The list is indexed by digit value: '6' - '0' is 6, which picks cardView6.
        val keys = listOf(R.id.cardView0, R.id.cardView1, R.id.cardView2, R.id.cardView3, R.id.cardView4, R.id.cardView5, R.id.cardView6, R.id.cardView7, R.id.cardView8, R.id.cardView9)
        "6037991234567890".forEach { click(sheet, keys[it - '0']) }
        // Tapping all sixteen digits is enough; no Ok press comes before the sheet closes.
        waitFor("sheet closed") { network.childFragmentManager.fragments.none { it is AddNewCardBottomSheetDialogFragment } }
        // The network dialog is closed and reopened, so the card list is read from a new dialog.
        network.dismiss()

        click(profile, R.id.layout_network)
        val cards = dialog(main, NetworkDialogFragment::class.java).requireView()
        waitFor("the card") { count(cards, R.id.card_list_recycler) == 1 }
        check(row(cards, R.id.card_list_recycler, 0).findViewById<View>(R.id.btn_add_card_informations).performClick())
        val owner = dialog(main, CardInformationsDialogFragment::class.java).requireView()
        val code = nationalCode()
        type(owner, R.id.card_first_name, "سارا")
        type(owner, R.id.card_last_name, "نمونه")
        click(owner, R.id.card_year)
        pickDate(1370, 5, 12)
        type(owner, R.id.card_national_code, code)
        click(owner, R.id.btn_add_informations_card)
        // The row is looked up again on each check, as the list is refilled to show the owner's
        // national code.
        waitFor("owner on the card") { count(cards, R.id.card_list_recycler) == 1 && row(cards, R.id.card_list_recycler, 0).findViewById<TextView>(R.id.txt_user_national_code).text.toString() == code }

        check(row(cards, R.id.card_list_recycler, 0).findViewById<View>(R.id.btn_list).performClick())
        val acceptors = dialog(main, AcceptorsListDialogFragment::class.java).requireView()
        // The owner's full name appears on the acceptors dialog.
        assertTrue("سارا نمونه" in texts(acceptors))
        // Three acceptors are expected; row 1, the second, is the one opened.
        waitFor("acceptors") { count(acceptors, R.id.acceptors_recycler) == 3 }
        check(row(acceptors, R.id.acceptors_recycler, 1).findViewById<View>(R.id.view_parent).performClick())
        val detail = dialog(main, AcceptorsDetailBottomSheetDialogFragment::class.java).requireView()
        waitFor("detail") { text(detail, R.id.title_bottom_sheet) == "فروشگاه اینترنتی دو" }
        click(detail, R.id.btn_address)
        // The address button starts an activity whose data is the shop's URL.
        assertEquals("https://shop2.example", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }

    @Test
    fun oneOkAddsTheCardOnce() {
        signIn()
        val (network, sheet) = addCardSheet(launch() as AppCompatActivity)
        val sent = server.requests("POST", "bankcard")
        type(sheet, R.id.edt_card_number, "6104331234567890") // typed on the phone's keyboard
        click(sheet, R.id.cardViewOk)
        waitFor("sheet closed") { network.childFragmentManager.fragments.none { it is AddNewCardBottomSheetDialogFragment } }
        // Exactly one bankcard POST: the typed number and Ok must not send it twice.
        assertEquals(sent + 1, server.requests("POST", "bankcard"))
    }

    @Test
    fun aCardNumberLostOnTheWayCanBeSentAgain() {
        signIn()
        val (network, sheet) = addCardSheet(launch() as AppCompatActivity)
        val spinner = sheet.findViewById<View>(R.id.progressBar)
        type(sheet, R.id.edt_card_number, "603799123456789")
        server.dropNext("bankcard")
        click(sheet, R.id.cardView0) // the 16th digit sends the number
        // The lost send must hide the spinner again.
        waitFor("the digit's send lost") { spinner.visibility == View.GONE }
        server.dropNext("bankcard")
        click(sheet, R.id.cardViewOk)
        // After the second lost send, the back key is enabled again and the spinner is hidden.
        waitFor("Ok's send lost") { spinner.visibility == View.GONE && sheet.findViewById<View>(R.id.cardViewBack).isEnabled }
        // A third Ok, with the server now answering, adds the card and closes the sheet.
        click(sheet, R.id.cardViewOk)
        waitFor("sheet closed") { network.childFragmentManager.fragments.none { it is AddNewCardBottomSheetDialogFragment } }
    }

    /** The network dialog and the add-card sheet opened from it. */
    private fun addCardSheet(main: AppCompatActivity): Pair<NetworkDialogFragment, View> {
        click(profile(main), R.id.layout_network)
        val network = dialog(main, NetworkDialogFragment::class.java)
        click(network.requireView(), R.id.btn_add_card)
        return network to dialog(main, AddNewCardBottomSheetDialogFragment::class.java).requireView()
    }

    /** A card of the signed-in user ([token]), with its owner when [code] is given; the network dialog listing it. */
    private fun card(main: AppCompatActivity, token: String, code: String? = null): View {
        // The first "id":digits in the bankcard response is taken as the new card's id.
        val id = Regex("\"id\":(\\d+)").find(post("bankcard", """{"card_number":"6037991234567890"}""", token))!!.groupValues[1]
        // When a code is given, the owner is attached through bankcard/info directly, without the
        // dialog.
        if (code != null) post("bankcard/info", """{"card_id":"$id","name":"سارا","family":"نمونه","national_code":"$code"}""", token)
        click(profile(main), R.id.layout_network)
        val cards = dialog(main, NetworkDialogFragment::class.java).requireView()
        waitFor("the card") { count(cards, R.id.card_list_recycler) == 1 }
        return row(cards, R.id.card_list_recycler, 0)
    }

    @Test
    fun aCardOwnerRefusedOrLostOnTheWayCanBeSentAgain() {
        val token = signIn()
        val main = launch() as AppCompatActivity
        // The card has no owner yet, so the owner dialog is opened from its row.
        check(card(main, token).findViewById<View>(R.id.btn_add_card_informations).performClick())
        val fragment = dialog(main, CardInformationsDialogFragment::class.java)
        val owner = fragment.requireView()
        val spinner = owner.findViewById<View>(R.id.progressBar)
        type(owner, R.id.card_first_name, "سارا")
        type(owner, R.id.card_last_name, "نمونه")
        type(owner, R.id.card_national_code, "1234567890")
        click(owner, R.id.btn_add_informations_card)
        // The spinner hiding marks the answer to the checksum-failing code.
        waitFor("the refusal") { spinner.visibility == View.GONE }
        type(owner, R.id.card_national_code, nationalCode())
        server.dropNext("bankcard/info")
        click(owner, R.id.btn_add_informations_card)
        waitFor("the lost answer") { spinner.visibility == View.GONE }
        // The same button sends again, and a successful save closes the dialog.
        click(owner, R.id.btn_add_informations_card)
        waitFor("saved") { !fragment.isAdded }
    }

    @Test
    fun theAcceptorsOfACardSurviveALostConnectionAndAQuicklyClosedDetail() {
        val token = signIn()
        val main = launch() as AppCompatActivity
        val cardRow = card(main, token, nationalCode())
        // The first acceptor list request is dropped, and the dialog is then closed and reopened
        // to fetch the list again.
        server.dropNext("acceptor/list")
        check(cardRow.findViewById<View>(R.id.btn_list).performClick())
        var list = dialog(main, AcceptorsListDialogFragment::class.java)
        waitFor("the list lost") { list.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // dismissNow removes the fragment at once, so the next tap opens a fresh dialog.
        list.dismissNow()
        check(cardRow.findViewById<View>(R.id.btn_list).performClick())
        list = dialog(main, AcceptorsListDialogFragment::class.java)
        val acceptors = list.requireView()
        waitFor("acceptors") { count(acceptors, R.id.acceptors_recycler) == 3 }

        // Drops the detail request of the acceptor in row 1.
        server.dropNext("acceptor/402")
        check(row(acceptors, R.id.acceptors_recycler, 1).findViewById<View>(R.id.view_parent).performClick())
        val lost = dialog(main, AcceptorsDetailBottomSheetDialogFragment::class.java)
        waitFor("the detail lost") { lost.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE }
        lost.dismissNow()
        // closed before its answer arrives
        check(row(acceptors, R.id.acceptors_recycler, 0).findViewById<View>(R.id.view_parent).performClick())
        // Runs the pending add so the detail fragment can be found by its tag and closed before
        // its answer comes.
        list.childFragmentManager.executePendingTransactions()
        (list.childFragmentManager.findFragmentByTag("AcceptorsDetailBottomSheetDialogFragment") as AcceptorsDetailBottomSheetDialogFragment).dismissNow()
        check(row(acceptors, R.id.acceptors_recycler, 2).findViewById<View>(R.id.view_parent).performClick())
        val detail = dialog(main, AcceptorsDetailBottomSheetDialogFragment::class.java).requireView()
        // The third detail must still load after the lost one and the abandoned one.
        waitFor("the third detail") { text(detail, R.id.title_bottom_sheet) == "داروخانه سه" }
    }

    @Test
    fun aSupportMessageShowsAsMineWithTheAnswer() {
        signIn()
        val main = launch() as AppCompatActivity
        click(profile(main), R.id.layout_support)
        val chat = dialog(main, SupportDialogFragment::class.java).requireView()
        type(chat, R.id.editText, "سلام، کارت من ثبت نمی شود")
        click(chat, R.id.img_send)
        // Two rows are expected: the sent message and the answer to it.
        waitFor("the round trip") { count(chat, R.id.support_recycler) == 2 }
        val mine = row(chat, R.id.support_recycler, 0)
        // layout_chat shows the user's own message, and layout_chat_support shows the reply.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.layout_chat).visibility)
        assertEquals("سلام، کارت من ثبت نمی شود", text(mine, R.id.txt_chat))
        assertEquals(View.VISIBLE, row(chat, R.id.support_recycler, 1).findViewById<View>(R.id.layout_chat_support).visibility)
    }

    @Test
    fun theSupportChatGetsOverALostConnectionAndARefusal() {
        signIn()
        val main = launch() as AppCompatActivity
        server.dropNext("support/list/50")
        click(profile(main), R.id.layout_support)
        val chat = dialog(main, SupportDialogFragment::class.java).requireView()
        waitFor("the list given up") { chat.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        val send = chat.findViewById<View>(R.id.img_send)
        // Ready means the send button is back, enabled and visible, with its spinner hidden.
        val ready = { send.isEnabled && send.visibility == View.VISIBLE && chat.findViewById<View>(R.id.progressBarSent).visibility == View.GONE }
        server.dropNext("support")
        type(chat, R.id.editText, "سلام")
        click(chat, R.id.img_send)
        waitFor("the send given up") { ready() }
        type(chat, R.id.editText, "   ") // the stand-in refuses a blank message
        click(chat, R.id.img_send)
        waitFor("the refusal") { ready() }
    }

    @Test
    fun anAdvertRequestNeedsBothFieldsAndIsSent() {
        signIn()
        val main = launch() as AppCompatActivity
        click(profile(main), R.id.layout_company)
        val request = dialog(main, CompanyDialogFragment::class.java)
        val form = request.requireView()
        val sent = server.requests("POST", "requestad")
        click(form, R.id.btn_add_informations)
        // Both empty fields get an error, and the unchanged count shows nothing was sent.
        assertTrue(form.findViewById<EditText>(R.id.card_first_name).error != null && form.findViewById<EditText>(R.id.company_des).error != null)
        assertEquals(sent, server.requests("POST", "requestad"))

        type(form, R.id.card_first_name, "کافه نمونه")
        type(form, R.id.company_des, "تبلیغ در صفحه اصلی")
        click(form, R.id.btn_add_informations)
        // A successful request is answered with an AlertErrorDialogFragment carrying the success
        // text.
        val done = dialog(main, AlertErrorDialogFragment::class.java).requireView()
        assertTrue(context.getString(R.string.mag_success_request_ad) in texts(done))
        assertEquals(sent + 1, server.requests("POST", "requestad"))
    }

    @Test
    fun logoutReturnsToTheLogin() {
        // A new mobile number, which the profile later shows.
        val mobile = newMobile()
        signIn(mobile)
        val main = launch() as AppCompatActivity
        val profile = profile(main)
        assertEquals(mobile, text(profile, R.id.mobile_number))
        click(profile, R.id.layout_close)
        click(dialog(main, AlertDialogFragment::class.java).requireView(), R.id.btn_positive)
        // Logout leaves an empty token rather than removing the key, since a missing key would
        // return the null default.
        assertEquals("", context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null))
        // The activities started after logout, in order: MainActivity, then LoginActivity.
        assertTrue(follow() is MainActivity)
        assertTrue(follow() is LoginActivity)
    }

    @Test
    fun anAdvertRequestClosedBeforeItsAnswerLeavesTheAppRunning() {
        signIn()
        val main = launch() as AppCompatActivity
        click(profile(main), R.id.layout_company)
        val request = dialog(main, CompanyDialogFragment::class.java)
        val form = request.requireView()
        type(form, R.id.card_first_name, "کافه نمونه")
        type(form, R.id.company_des, "تبلیغ در صفحه اصلی")
        val sent = server.requests("POST", "requestad")
        synchronized(server) { // the stand-in answers only after the dialog is closed
            // Apply and back are both tapped while the server object's monitor is held.
            click(form, R.id.btn_add_informations)
            click(form, R.id.btn_back)
            waitFor("closed") { !request.isAdded }
        }
        // The request still went out, even though the dialog had closed.
        waitFor("the request") { server.requests("POST", "requestad") == sent + 1 }
        // Waits another second so the late answer can arrive and be handled before the check.
        val answered = System.currentTimeMillis() + 1000
        waitFor("its answer") { System.currentTimeMillis() > answered }
        // The profile dialog is still resumed, so the late answer did not disturb the app.
        assertTrue(dialog(main, ProfileDialogFragment::class.java).isResumed)
    }
}
