/*
 * Drives MainActivity from its launcher intent against AppTest's StubServer. Each test first signs
 * in a new user, then clicks home's rows, buttons and tabs, and idles the main looper until lists,
 * dialogs and texts reach the counts and strings that server serves. The helpers stack: start
 * registers a fragment callback before setup; homeView, shown and productTitle wait for views to
 * exist; clickRow waits for a row to be bound. A lost connection is made with server.dropNext
 * before the action that fetches that path. Some tests edit JSON stored through Util.dbu and then
 * revisit home so it rebuilds from that store, with Util's flags and the database reset per test
 * by freshProcess.
 */
package money.minimum.payment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import money.minimum.payment.definitions.Util
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.fragment.CategoryListFragment
import money.minimum.payment.ui.fragment.HomeFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragmentNotify
import money.minimum.payment.ui.fragmentDialog.BookmarkListDiscountFragment
import money.minimum.payment.ui.fragmentDialog.CompanyListDialogFragment
import money.minimum.payment.ui.fragmentDialog.MiniGameDialogFragment
import money.minimum.payment.ui.fragmentDialog.MoreListDiscountFragment
import money.minimum.payment.ui.fragmentDialog.NotificationListDialogFragment
import money.minimum.payment.ui.fragmentDialog.ProductProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.ProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.TransactionListDialogFragment
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Every test here relies on AppTest's freshProcess having run, so Util's flags and the database
 * instance start as a new process has them.
 */
class BrowseTest : AppTest() {

    /** MainActivity from the launcher intent; [onHomeView] sees the home tab's view as soon as it is made. */
    private fun start(onHomeView: (View) -> Unit = {}): Pair<MainActivity, View> {
        // Uses the same launcher intent as AppTest.launch, but builds the controller without setup
        // so the callback below can be added before onCreate runs.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        // Registered before setup so it is already in place when HomeFragment's view is first
        // made; added afterwards it would miss that first view. The false flag keeps it to this
        // manager's own fragments, not child fragments.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is HomeFragment) onHomeView(v)
            }
        }, false)
        // setup runs the activity through create, start and resume, which adds the home tab;
        // homeView then waits for its view.
        val main = controller.setup().get()
        return main to homeView(main)
    }

    private fun homeView(main: MainActivity): View {
        var view: View? = null
        // The safe cast yields null, rather than throwing, while nothing or another type sits
        // under the tag, so the wait simply keeps polling.
        waitFor("home") { view = (main.supportFragmentManager.findFragmentByTag("home") as? HomeFragment)?.view; view != null }
        return view!!
    }

    /**
     * Gives 0 while the list has no adapter yet, so a waitFor condition stays false instead of
     * throwing before the data arrives.
     */
    private fun count(root: View, id: Int) = root.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    /** Clicks the view [id] in row [position] of the list [list] in [root]. */
    private fun clickRow(root: View, list: Int, position: Int, id: Int) {
        val recycler = root.findViewById<RecyclerView>(list)
        // The holder is null until the row is laid out; each poll idles the main looper so layout
        // passes can run.
        waitFor("row $position") { recycler.findViewHolderForAdapterPosition(position) != null }
        // check fails the test when performClick returns false, that is when the view has no click
        // listener.
        check(recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick())
    }

    /** Toggles the bookmark of row 0 of [list] in [root]; once the server has it, a redraw of the list shows the new state. */
    private fun bookmarkHoldsOverARedraw(root: View, list: Int) {
        val recycler = root.findViewById<RecyclerView>(list)
        // A fresh getDrawable call returns a new Drawable object, so the comparison goes by the
        // shared constant state of the resource instead.
        val on = context.getDrawable(R.drawable.ic_favorite_on)!!.constantState
        // null while row 0 or its marker image is not bound yet, true when it shows
        // ic_favorite_on, false for any other image.
        fun marked() = recycler.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.img_marker)?.drawable?.constantState?.let { it == on }
        waitFor("row 0") { marked() != null }
        // The state before the click, so the wait below can look for its opposite whichever way
        // row 0 started.
        val was = marked()!!
        clickRow(root, list, 0, R.id.img_marker)
        waitFor("row 0 redrawn toggled") {
            // Rebinds every row from the adapter's data on each poll, so the check sees what a
            // redraw shows, not just the icon the click handler set; it passes only once that data
            // holds the new state.
            recycler.adapter!!.notifyDataSetChanged()
            shadowOf(Looper.getMainLooper()).idle()
            marked() == !was
        }
    }

    /** Home again in the same process, through another tab: its lists come from the store alone. */
    private fun homeAgain(main: MainActivity, home: View): View {
        // Leaving for the category tab is what makes the home tab build a new view when it is
        // selected again.
        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_category
        waitFor("category tab") { main.supportFragmentManager.findFragmentByTag("category") != null }
        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_home
        // The identity check rejects the old view, which may still be found under the tag until
        // the new one is made.
        waitFor("new home") { (main.supportFragmentManager.findFragmentByTag("home") as? HomeFragment)?.view?.let { it !== home } == true }
        return homeView(main)
    }

    /**
     * dialog already waits until the fragment is resumed, so requireView has a view to return
     * here.
     */
    private fun <T : DialogFragment> shown(main: MainActivity, type: Class<T>) = dialog(main, type).requireView()

    /** The title of the product page that opens. */
    private fun productTitle(main: MainActivity): String {
        val page = shown(main, ProductProfileDialogFragment::class.java)
        val title = page.findViewById<TextView>(R.id.title_product)
        // The page fills its title after it is shown, so an empty title only means its answer has
        // not been applied yet.
        waitFor("product title") { title.text.isNotEmpty() }
        return title.text.toString()
    }

    /**
     * Kept in this order because the first test compares its cached counts against listOf(2, 2, 5,
     * 3, 2, 3, 8, 5) position by position.
     */
    private val homeLists = listOf(R.id.recycler_discount, R.id.recycler_end, R.id.recycler_discount_buy, R.id.recycler_you,
        R.id.company_recycler, R.id.company_recycler2, R.id.recycler_category, R.id.recycler_new_buy)

    /** The next page of [list] loses its connection: the spinner stops, and the next scroll asks for that page again. */
    private fun aLostPageComesOnTheNextScroll(list: View, rows: Int, path: String, all: Int) {
        // The first page holds 15 rows; with all = 16, the page that follows holds just the 16th
        // row.
        waitFor("first page") { count(list, rows) == 15 }
        // Arms the server to lose the next request for path, which will be the request that the
        // scroll below makes for the second page.
        server.dropNext(path)
        scrollToEnd(list)
        // A gone progress bar shows that the list gave up on the lost request instead of waiting
        // on it forever.
        waitFor("spinner stopped") { list.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // The second scroll has to ask for the same page again; the count only reaches all if that
        // page is requested anew.
        scrollToEnd(list)
        waitFor("the lost page") { count(list, rows) == all }
    }

    /** Home's [button] opens a list of [type] whose first page ([path]) loses its connection: the spinner stops. */
    private fun <T : DialogFragment> aLostFirstPageStopsTheSpinner(path: String, button: Int, type: Class<T>) {
        signIn()
        val (main, home) = start()
        // Armed before the click so the dropped request is the very first page that the opened
        // list asks for.
        server.dropNext(path)
        click(home, button)
        val list = shown(main, type)
        waitFor("spinner stopped") { list.findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }

    @Test
    fun homeShowsTheStandInsItemsAndASecondStartShowsThemFromTheCache() {
        signIn()
        val (main, home) = start()
        // amazing 2, last-second 2, scored 5, "I can pay" 3 of 7, companies 2 + 3; categories 7 + "more" and elected 5 after the end
        waitFor("lists") { count(home, R.id.recycler_you) == 3 && count(home, R.id.recycler_discount) == 2 && count(home, R.id.recycler_end) == 2 && count(home, R.id.recycler_discount_buy) == 5 && count(home, R.id.company_recycler2) == 3 }
        // Categories and the elected list only load after home is scrolled to its end.
        scrollToEnd(home)
        waitFor("categories and elected") { count(home, R.id.recycler_category) == 8 && count(home, R.id.recycler_new_buy) == 5 }
        assertTrue(texts(home).containsAll(listOf("3,000", "7 " + context.getString(R.string.btn_count), "قهوه و کیک", "۲۵٪ تخفیف صبحانه", "مشاهده بیشتر")))
        // The slider's adapter holds 4 pages for the adverts the server returns.
        assertEquals(4, home.findViewById<ViewPager2>(R.id.sliderView).adapter!!.itemCount)
        // The cash area opens the transaction list; shown only checks that the dialog comes up
        // resumed.
        click(home, R.id.cash_layout)
        shown(main, TransactionListDialogFragment::class.java)

        // Resets Util's values and the database instance as a new process would, while the stored
        // rows from the first start stay behind for the second.
        freshProcess()
        var cached: List<Int>? = null
        // The callback reads each list's count as the home view is made during setup, so the
        // counts come from what the first start stored.
        start { cached = homeLists.map { id -> count(it, id) } }
        // The same counts as the first start's lists, in homeLists order, so every cached list was
        // kept whole.
        assertEquals(listOf(2, 2, 5, 3, 2, 3, 8, 5), cached)
    }

    @Test
    fun theTransactionListStopsItsSpinnerWhenTheConnectionDrops() =
        aLostFirstPageStopsTheSpinner("transaction/mylist", R.id.cash_layout, TransactionListDialogFragment::class.java)

    @Test
    fun aShowAllListOpensAndPagesOnScroll() {
        signIn()
        val (main, home) = start()
        waitFor("can pay") { count(home, R.id.recycler_you) == 3 }
        // The show-count button opens all 7 payable items, where home shows only 3 of them.
        click(home, R.id.btn_show_count)
        val more = shown(main, MoreListDiscountFragment::class.java)
        waitFor("all can pay") { count(more, R.id.recycler_list) == 7 }

        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_category
        var tab: View? = null
        waitFor("category tab") { tab = (main.supportFragmentManager.findFragmentByTag("category") as? CategoryListFragment)?.view; tab != null && count(tab!!, R.id.recycler_category) == 8 }
        // Row 7 of the tab's 8 rows is the eighth category; its score layout opens that category's
        // paged list.
        clickRow(tab!!, R.id.recycler_category, 7, R.id.layout_score)
        val list = shown(main, MoreListDiscountFragment::class.java)
        waitFor("category 8, first page") { count(list, R.id.recycler_list) == 15 }
        scrollToEnd(list)
        // One more row after scrolling: the category's list holds 16 items, 15 on the first page.
        waitFor("second page") { count(list, R.id.recycler_list) == 16 }
    }

    @Test
    fun aCategoryOpensItsProducts() {
        signIn()
        val (main, home) = start()
        scrollToEnd(home)
        waitFor("categories") { count(home, R.id.recycler_category) == 8 }
        // Row 1's card opens the products of that category, 2 of them from this server.
        clickRow(home, R.id.recycler_category, 1, R.id.company_card)
        val more = shown(main, MoreListDiscountFragment::class.java)
        waitFor("cafe products") { count(more, R.id.recycler_list) == 2 }
        assertTrue(texts(more).containsAll(listOf("قهوه و کیک", "صبحانه")))
        // Each product row's apply button opens the product page, whose title productTitle reads.
        clickRow(more, R.id.recycler_list, 1, R.id.btn_apply)
        assertEquals("صبحانه", productTitle(main))
    }

    @Test
    fun theMoreCellOpensTheCategoryTabAndItsMiniGame() {
        signIn()
        val (main, home) = start()
        scrollToEnd(home)
        waitFor("categories") { count(home, R.id.recycler_category) == 8 }
        // On home, row 7 is the trailing extra cell after the 7 categories; its card switches to
        // the category tab instead of opening a list.
        clickRow(home, R.id.recycler_category, 7, R.id.company_card)
        var tab: View? = null
        waitFor("category tab") { tab = (main.supportFragmentManager.findFragmentByTag("category") as? CategoryListFragment)?.view; tab != null }
        click(tab!!, R.id.layout_game)
        shown(main, MiniGameDialogFragment::class.java)
    }

    @Test
    fun aProductPageShowsItsCouponsAndContactsAndACompanyPageItsProducts() {
        signIn()
        val (main, home) = start()
        // Adverts arrive after the lists, and the card stays hidden until one is bound to it.
        waitFor("adverts") { home.findViewById<View>(R.id.card_adver1).visibility == View.VISIBLE }
        click(home, R.id.card_adver1) // type 1: product 103
        assertEquals("قهوه و کیک", productTitle(main))
        val page = shown(main, ProductProfileDialogFragment::class.java)
        // Coupons, contacts and both row lists load separately, so all four must be present before
        // any text is read.
        waitFor("coupons, contacts, rows") { count(page, R.id.recycler_coupon) == 1 && page.findViewById<TextView>(R.id.txt_phone).text.isNotEmpty() && count(page, R.id.recycler_same_company) == 1 && count(page, R.id.recycler_more_coupon) == 1 }
        assertTrue(texts(page).containsAll(listOf("۳۰٪ تخفیف کافه", "info@blue.example", "02122222222", "کافه آبی، قهوه تازه و کیک خانگی", "مراجعه حضوری")))
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_telegram).visibility)
        click(page, R.id.btn_instagram)
        // The instagram button starts an activity for that link; nextStarted waits for its intent.
        assertEquals("http://instagram.com/_u/blue.example", nextStarted("instagram").dataString)
        click(page, R.id.img_product_contact)
        // The contact button toggles the expandable section, which starts open here and closes on
        // this click.
        waitFor("contacts closed") { !page.findViewById<ExpandableLayout>(R.id.expandable_product_contact).isExpanded }
        // Dismissed because dialog returns the first resumed match, which would otherwise be this
        // page rather than the company's page.
        dialog(main, ProductProfileDialogFragment::class.java).dismiss()

        // A company row opens the same page type, titled with the company's name and listing its 3
        // products.
        clickRow(home, R.id.company_recycler, 0, R.id.company_card)
        assertEquals("رستوران سبز", productTitle(main))
        val company = shown(main, ProductProfileDialogFragment::class.java)
        waitFor("its products") { count(company, R.id.recycler_more_coupon) == 3 }
    }

    @Test
    fun aBookmarkAppearsInTheBookmarkListAndGoesOnUnbookmark() {
        signIn()
        val (main, home) = start()
        waitFor("amazing") { count(home, R.id.recycler_discount) == 2 }
        // Bookmarks product 103 from the amazing list, so the bookmark list later holds it besides
        // 101.
        clickRow(home, R.id.recycler_discount, 0, R.id.img_marker) // 103
        clickRow(home, R.id.recycler_you, 0, R.id.btn_apply) // 101
        assertEquals("چلوکباب", productTitle(main))
        click(shown(main, ProductProfileDialogFragment::class.java), R.id.btn_bookmark)
        // bookMarkStat turns true only after the page has handled the server's answer, so it is
        // polled.
        waitFor("bookmarked") { dialog(main, ProductProfileDialogFragment::class.java).bookMarkStat == true }
        dialog(main, ProductProfileDialogFragment::class.java).dismiss()

        click(home, R.id.btn_profile)
        click(shown(main, ProfileDialogFragment::class.java), R.id.layout_marker)
        val list = shown(main, BookmarkListDiscountFragment::class.java)
        waitFor("two bookmarks") { count(list, R.id.recycler_list) == 2 }
        // Unmarks product 101, which sits in row 0 of the bookmark list.
        clickRow(list, R.id.recycler_list, 0, R.id.img_marker) // 101
        waitFor("one left") { count(list, R.id.recycler_list) == 1 }
        dialog(main, BookmarkListDiscountFragment::class.java).dismiss()
        // Opening the list again shows what the server kept, not only the row removed locally.
        click(shown(main, ProfileDialogFragment::class.java), R.id.layout_marker)
        val again = shown(main, BookmarkListDiscountFragment::class.java)
        waitFor("the list again") { count(again, R.id.recycler_list) == 1 }
        assertTrue("قهوه و کیک" in texts(again) && "چلوکباب" !in texts(again))
    }

    @Test
    fun aNotificationOpensItsText() {
        signIn()
        val (main, home) = start()
        click(home, R.id.btn_notification_list)
        val list = shown(main, NotificationListDialogFragment::class.java)
        // 15 notifications on the first page and 2 more on the second, 17 in all.
        waitFor("first page") { count(list, R.id.notify_recycler) == 15 }
        scrollToEnd(list)
        waitFor("second page") { count(list, R.id.notify_recycler) == 17 }
        // Row 16 is the last one, which came with the second page.
        clickRow(list, R.id.notify_recycler, 16, R.id.view_parent)
        val notify = shown(main, AlertErrorDialogFragmentNotify::class.java)
        assertTrue(texts(notify).containsAll(listOf("پایان هفته", "1403/01/17", "جمع بندی هفته")))
    }

    @Test
    fun listsLostToTheNetworkAreAskedForAgainOnTheNextVisit() {
        signIn()
        val (main, home) = start()
        val nav = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        // Both paths armed before the scroll that asks for them, so the two home lists fail
        // together.
        server.dropNext("product/listelected/15")
        server.dropNext("category/list/7")
        scrollToEnd(home)
        // Util records each list's load in a flag; false here marks these loads as failed.
        waitFor("both lost") { Util.bElectedList == false && Util.bCategoryListHome == false }
        assertEquals(View.GONE, home.findViewById<View>(R.id.progressBar).visibility)
        // The category tab asks for its own list under its own path, armed to fail before the tab
        // is opened.
        server.dropNext("category/list/15")
        nav.selectedItemId = R.id.navigation_category
        waitFor("the tab's list lost") { Util.bCategoryList == false }

        nav.selectedItemId = R.id.navigation_home
        waitFor("new home") { (main.supportFragmentManager.findFragmentByTag("home") as? HomeFragment)?.view?.let { it !== home } == true }
        val home2 = homeView(main)
        scrollToEnd(home2)
        // The new home asks again for the lists whose flags were left false, so both come back
        // whole.
        waitFor("categories and elected") { count(home2, R.id.recycler_category) == 8 && count(home2, R.id.recycler_new_buy) == 5 }
        nav.selectedItemId = R.id.navigation_category
        // The category tab also retries its lost list on the next visit and shows all 8 rows.
        waitFor("the category tab's list") { (main.supportFragmentManager.findFragmentByTag("category") as? CategoryListFragment)?.view?.let { count(it, R.id.recycler_category) } == 8 }
    }

    @Test
    fun theHomeCountdownStopsWithItsView() {
        signIn()
        val (main, home) = start()
        waitFor("amazing") { count(home, R.id.recycler_discount) == 2 }
        val sec = home.findViewById<TextView>(R.id.sec1)
        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_category
        // Waits until home's view is gone, so any later change of sec would come from a timer that
        // outlived its view.
        waitFor("home left") { main.supportFragmentManager.findFragmentByTag("home")?.view == null }
        val shown = sec.text.toString()
        // Over two seconds of wall time pass, then whatever the main looper has due runs; the
        // seconds text must not change.
        Thread.sleep(2100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, sec.text.toString())
    }

    @Test
    fun homeClicksOpenTheItemTheRowShows() {
        signIn()
        val (main, home) = start()
        waitFor("lists") { count(home, R.id.recycler_end) == 2 && count(home, R.id.recycler_discount_buy) == 5 }
        clickRow(home, R.id.recycler_end, 0, R.id.btn_apply) // coupon 1005 of product 104
        assertEquals("صبحانه", productTitle(main))
        dialog(main, ProductProfileDialogFragment::class.java).dismiss()

        // a stored list can hold items without a coupon, which home leaves out
        val stored = JsonParser.parseString(Util.dbu.listOfScoredProductDao().getListOfScoredProductModel()!!.jSon).asJsonObject
        val data = stored.getAsJsonArray("data")
        // A deep copy of item 1 without its coupon goes in at index 0, leaving the original item 1
        // as it was.
        data.asList().add(0, data[1].deepCopy().asJsonObject.apply { remove("coupon") })
        Util.dbu.listOfScoredProductDao().updateListOfScoredProductModel(stored.toString())
        val home2 = homeAgain(main, home)
        // Row 0 still shows the first item with a coupon, since home leaves the inserted item out.
        clickRow(home2, R.id.recycler_discount_buy, 0, R.id.btn_apply)
        assertEquals("چلوکباب", productTitle(main))
    }

    @Test
    fun aLostListPageComesOnTheNextScroll() {
        signIn()
        val (main, _) = start()
        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_category
        var tab: View? = null
        waitFor("category tab") { tab = (main.supportFragmentManager.findFragmentByTag("category") as? CategoryListFragment)?.view; tab != null && count(tab!!, R.id.recycler_category) == 8 }
        clickRow(tab!!, R.id.recycler_category, 7, R.id.layout_score)
        // Category 8's product path for pages of 15, with 16 items in all.
        aLostPageComesOnTheNextScroll(shown(main, MoreListDiscountFragment::class.java), R.id.recycler_list, "category/8/product/list/15", 16)
    }

    @Test
    fun theBookmarkListWithoutAnAdvertIgnoresItsAdvertCardAndGetsALostPageAgain() {
        val token = signIn()
        (101..116).forEach { post("product/bookmark", """{"product_id":$it}""", token) }
        // The advert request is lost, so the bookmark list's advert card has no advert bound to
        // it.
        server.dropNext("adver/indexlist")
        val (main, home) = start()
        click(home, R.id.btn_profile)
        click(shown(main, ProfileDialogFragment::class.java), R.id.layout_marker)
        val list = shown(main, BookmarkListDiscountFragment::class.java)
        // The card must still take the click without any advert behind it; click checks that a
        // listener ran.
        click(list, R.id.card_adver1)
        aLostPageComesOnTheNextScroll(list, R.id.recycler_list, "bookmark/product/list", 16)
    }

    @Test
    fun aLostNotificationPageComesOnTheNextScroll() {
        signIn()
        val (main, home) = start()
        click(home, R.id.btn_notification_list)
        // The notification path, with 17 items after the lost second page comes in.
        aLostPageComesOnTheNextScroll(shown(main, NotificationListDialogFragment::class.java), R.id.notify_recycler, "notification/mylist", 17)
    }

    @Test
    fun aLostCompanyListStopsItsSpinner() =
        aLostFirstPageStopsTheSpinner("company/list/21", R.id.btn_show_all, CompanyListDialogFragment::class.java)

    @Test
    fun homeShowsStoredCouponsWithoutACoinPriceOrWithARialDiscount() {
        signIn()
        val (main, home) = start()
        waitFor("lists") { count(home, R.id.recycler_discount) == 2 && count(home, R.id.recycler_end) == 2 }
        val amazing = JsonParser.parseString(Util.dbu.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel()!!.jSon).asJsonObject
        // The first amazing coupon loses its price, so home must draw it without a coin price.
        amazing.getAsJsonArray("data")[0].asJsonObject.getAsJsonObject("coupon").remove("price")
        Util.dbu.listOfProductAmazingDiscountDao().updateListOfProductAmazingDiscountModel(amazing.toString())
        val last = JsonParser.parseString(Util.dbu.getLastSecondListDao().getLastSecondListModel()!!.jSon).asJsonObject
        // With type 1 the coupon's 600,000 rial price before discount is shown divided by 10, as
        // 60,000 Toman.
        last.getAsJsonArray("data")[0].asJsonObject.getAsJsonObject("coupon").addProperty("type", 1) // coupon 1005, 600,000 rials before
        Util.dbu.getLastSecondListDao().updateLastSecondListModel(last.toString())
        val home2 = homeAgain(main, home)
        waitFor("stored lists") { count(home2, R.id.recycler_discount) == 2 && count(home2, R.id.recycler_end) == 2 }
        assertTrue("60,000 Toman" in texts(home2))
    }

    @Test
    fun rowsKeepABookmarkWhenRedrawn() {
        signIn()
        val (main, home) = start()
        waitFor("lists") { count(home, R.id.recycler_you) == 3 && count(home, R.id.recycler_discount) == 2 && count(home, R.id.recycler_end) == 2 && count(home, R.id.recycler_discount_buy) == 5 }
        // Every bookmarkable list on home keeps its toggled state once its rows are redrawn.
        listOf(R.id.recycler_discount, R.id.recycler_end, R.id.recycler_discount_buy, R.id.recycler_you).forEach { bookmarkHoldsOverARedraw(home, it) }
        scrollToEnd(home)
        waitFor("categories and elected") { count(home, R.id.recycler_category) == 8 && count(home, R.id.recycler_new_buy) == 5 }
        // the show-all lists of amazing, scored and elected offers, and a category's list
        for (open in listOf<() -> Unit>({ click(home, R.id.btn_show_all_discount) }, { click(home, R.id.btn_show_all_discount_buy) },
                { click(home, R.id.btn_show_new_all_discount_buy) }, { clickRow(home, R.id.recycler_category, 1, R.id.company_card) })) {
            open()
            val more = shown(main, MoreListDiscountFragment::class.java)
            waitFor("a list") { count(more, R.id.recycler_list) > 0 }
            bookmarkHoldsOverARedraw(more, R.id.recycler_list)
            // Dismissed so the next pass finds the newly opened list and not this one.
            dialog(main, MoreListDiscountFragment::class.java).dismiss()
        }
        click(home, R.id.card_adver1) // product 103: one more coupon, one of the same company
        val page = shown(main, ProductProfileDialogFragment::class.java)
        waitFor("rows") { count(page, R.id.recycler_same_company) == 1 && count(page, R.id.recycler_more_coupon) == 1 }
        bookmarkHoldsOverARedraw(page, R.id.recycler_same_company)
        bookmarkHoldsOverARedraw(page, R.id.recycler_more_coupon)
        dialog(main, ProductProfileDialogFragment::class.java).dismiss()
        clickRow(home, R.id.company_recycler, 0, R.id.company_card)
        val company = shown(main, ProductProfileDialogFragment::class.java)
        waitFor("its products") { count(company, R.id.recycler_more_coupon) == 3 }
        // The company page's product list keeps a bookmark over a redraw as well.
        bookmarkHoldsOverARedraw(company, R.id.recycler_more_coupon)
    }

    @Test
    fun theScoredListShowsThePriceAfterDiscount() {
        signIn()
        val (main, home) = start()
        waitFor("scored") { count(home, R.id.recycler_discount_buy) == 5 }
        click(home, R.id.btn_show_all_discount_buy)
        val more = shown(main, MoreListDiscountFragment::class.java)
        waitFor("the list") { count(more, R.id.recycler_list) == 5 }
        val row = more.findViewById<RecyclerView>(R.id.recycler_list).findViewHolderForAdapterPosition(0)!!.itemView
        // 1,200,000 rials after discount shown divided by 10 gives 120,000.
        assertEquals("120,000", row.findViewById<TextView>(R.id.txt_price).text.toString()) // coupon 1001: 1,200,000 rials after, 1,000 coins
    }

    @Test
    fun twoQuickUnbookmarksEmptyTheBookmarkList() {
        val token = signIn()
        post("product/bookmark", """{"product_id":101}""", token)
        post("product/bookmark", """{"product_id":103}""", token)
        val (main, home) = start()
        click(home, R.id.btn_profile)
        click(shown(main, ProfileDialogFragment::class.java), R.id.layout_marker)
        val list = shown(main, BookmarkListDiscountFragment::class.java)
        waitFor("two bookmarks") { count(list, R.id.recycler_list) == 2 }
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_list)
        // Both marker views are taken before any click, since removing row 0 moves the other row
        // to position 0.
        val rows = (0..1).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.img_marker) }
        rows.forEach { check(it.performClick()) } // the second before the first one's answer
        // Both removals must take effect, leaving the list empty even though the second click came
        // before the first answer.
        waitFor("none left") { count(list, R.id.recycler_list) == 0 }
    }
}
