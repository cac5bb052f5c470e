/*
 * Builds the app's home screen, a stack of sections for companies, discount lists, a slider,
 * categories, advert cards and a paged product list. For most sections, onCreateView first draws
 * whatever JSON is cached in the Util.dbu tables, then sends one Retrofit request guarded by a
 * Util.b* flag. Each response callback follows the same steps: keep only items that carry a
 * coupon, store the response JSON back into the cache (update an existing row or insert a new
 * one), and redraw the section. Categories and the elected product pages are only requested when
 * the scroll view reaches its bottom. A java.util.Timer drives the countdown shown above the
 * amazing-discount list.
 */
package money.minimum.payment.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import money.minimum.payment.R
import money.minimum.payment.base.BaseActivity
import money.minimum.payment.base.BaseFragment
import money.minimum.payment.database.adver.GetByIndexModel
import money.minimum.payment.database.amazing.ListOfProductAmazingDiscountModel
import money.minimum.payment.database.canpay.ListOfICanPayProductModel
import money.minimum.payment.database.category.GetListOfCategoriesHomeModel
import money.minimum.payment.database.company.CompaniesListModel
import money.minimum.payment.database.electedList.ListOfElectedProductModel
import money.minimum.payment.database.last.GetLastSecondListModel
import money.minimum.payment.database.scored.ListOfScoredProductModel
import money.minimum.payment.database.slider.GetListOfSlidesModel
import money.minimum.payment.database.token.CheckTokenWithFCMTokenModel
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.adver.Data
import money.minimum.payment.models.adver.Datum
import money.minimum.payment.models.adver.GetAdverByIndexModel
import money.minimum.payment.models.category.CategoryModel
import money.minimum.payment.models.company.CompaniesListByIndexModel
import money.minimum.payment.models.company.CompanyDatum
import money.minimum.payment.models.login.FCMTokenModel
import money.minimum.payment.models.login.TokenData
import money.minimum.payment.models.login.TokenModel
import money.minimum.payment.models.product.AmazingDatum
import money.minimum.payment.models.product.CanPayDatum
import money.minimum.payment.models.product.ElectedDatum
import money.minimum.payment.models.product.ElectedProductModel
import money.minimum.payment.models.product.ICanPayProductModel
import money.minimum.payment.models.product.ProductAmazingDiscountModel
import money.minimum.payment.models.product.ScoredDatum
import money.minimum.payment.models.product.ScoredProductModel
import money.minimum.payment.models.serial.LastSecondListModel
import money.minimum.payment.models.serial.SerialData
import money.minimum.payment.models.serial.SerialIdModel
import money.minimum.payment.models.serial.ShowBoughtSerialModel
import money.minimum.payment.models.slider.SliderModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType
import money.minimum.payment.ui.activities.LoginActivity
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.adapters.AmazingDiscountAdapter
import money.minimum.payment.ui.adapters.CanPayListAdapter
import money.minimum.payment.ui.adapters.CategoryAdapter
import money.minimum.payment.ui.adapters.CompanyAdapter
import money.minimum.payment.ui.adapters.ElectedListAdapter
import money.minimum.payment.ui.adapters.LastSecondListAdapter
import money.minimum.payment.ui.adapters.ScoredCouponListAdapter
import money.minimum.payment.ui.adapters.SliderAdapter
import money.minimum.payment.ui.fragmentDialog.AddCreditSaminDialogFragment
import money.minimum.payment.ui.fragmentDialog.AddInviterCodeBottomSheetDialogFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragment
import money.minimum.payment.ui.fragmentDialog.CompanyListDialogFragment
import money.minimum.payment.ui.fragmentDialog.MoreListDiscountFragment
import money.minimum.payment.ui.fragmentDialog.NotificationListDialogFragment
import money.minimum.payment.ui.fragmentDialog.ProductProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.ProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.TransactionListDialogFragment
import money.minimum.payment.ui.fragmentDialog.VoucherDialogFragment
import money.minimum.payment.ui.fragmentDialog.ZojinoDialogFragment

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeFragment : BaseFragment(), View.OnClickListener, OnItemClickListenerType,
    AddInviterCodeBottomSheetDialogFragment.OnFragmentInteractionListener {
    /**
     * Page number of the elected product list, not of the companies. It starts at 1. The scroll
     * handler raises it while it is below countPage, and a failed request for a later page lowers
     * it again, so the same page is asked for on the next scroll.
     */
    private var companyListPage = 1

    /**
     * Set only by the type 6 intent action in setInit, where it becomes the serialId sent to
     * showBoughtSerial.
     */
    private var serialId: Int? = null

    /**
     * onItemClick looks up the top and bottom company lists by adapter position. Each time one of
     * them is replaced (from the cache or from the network), setRecyclerTop or setRecyclerBottom
     * is called with that same list, so positions keep matching what is on screen.
     */
    private var mListTop: List<CompanyDatum>? = null
    private var mListBottom: List<CompanyDatum>? = null
    private var companyAdapter: CompanyAdapter? = null
    private lateinit var companyRecycler: RecyclerView
    private var companyBottomAdapter: CompanyAdapter? = null
    private lateinit var companyRecycler2: RecyclerView

    /**
     * mListAmazing is what onItemClick indexes. mDbListAmazing collects the coupon-filtered items
     * from the cached JSON, and after filtering mListAmazing is pointed at it so click positions
     * match the adapter's list.
     */
    private var mListAmazing: ArrayList<AmazingDatum>? = null
    private var mDbListAmazing: ArrayList<AmazingDatum>? = null
    private var amazingDiscountAdapter: AmazingDiscountAdapter? = null
    private lateinit var recyclerDiscount: RecyclerView
    private lateinit var recyclerEnd: RecyclerView

    /**
     * Same pairing as the amazing lists: the mDb copy gathers cached items with a coupon, then
     * mListLast is pointed at it.
     */
    private var mListLast: ArrayList<money.minimum.payment.models.serial.Datum>? = null
    private var mDbListLast: ArrayList<money.minimum.payment.models.serial.Datum>? = null
    private var lastSecondListAdapter: LastSecondListAdapter? = null

    /**
     * Scored coupon lists. They are filtered and re-pointed the same way as the amazing and last
     * lists before being drawn.
     */
    private var mListScored: ArrayList<ScoredDatum>? = null
    private var mDbListScored: ArrayList<ScoredDatum>? = null
    private var scoredCouponListAdapter: ScoredCouponListAdapter? = null
    private lateinit var recyclerDiscountBuy: RecyclerView

    /**
     * Lists for the "can pay" section. Only items with a coupon survive, from both the cache and
     * the network.
     */
    private var mListCanPay: ArrayList<CanPayDatum>? = null
    private var mDbListCanPay: ArrayList<CanPayDatum>? = null
    private var canPayListAdapter: CanPayListAdapter? = null
    private lateinit var recyclerYou: RecyclerView

    /**
     * Slides from the cache or from getListOfSlides. setViewSlider hides the slider card and tab
     * when this is null or empty.
     */
    private var mListSlider: List<money.minimum.payment.models.slider.Datum>? = null

    /**
     * setRecyclerCategory appends one extra entry to whatever list it is given. After drawing, the
     * last index of this list is that entry, and onItemClick treats it as a switch to the category
     * tab.
     */
    private var mListCategory: ArrayList<money.minimum.payment.models.category.Datum>? = null
    private var categoryAdapter: CategoryAdapter? = null
    private lateinit var recyclerCategory: RecyclerView

    /**
     * mListElected holds only the page most recently received. myList (below) gathers every page
     * passed to setRecyclerElected, and onItemClick resolves RECYCLER clicks against myList.
     */
    private var mListElected: ArrayList<ElectedDatum>? = null
    private var mDbListElected: ArrayList<ElectedDatum>? = null
    private var electedListAdapter: ElectedListAdapter? = null
    private lateinit var recyclerNewBuy: RecyclerView

    /**
     * Holds the parsed error body of a failed showBoughtSerial call; its meta.message becomes the
     * alert text.
     */
    private var jsonObject: JSONObject? = null

    private lateinit var adverImage1: RoundedImageView
    private lateinit var adverImage2: RoundedImageView
    private lateinit var adverImage4: RoundedImageView
    private lateinit var cardAdver1: CardView
    private lateinit var cardAdver2: CardView
    private lateinit var cardAdver3: CardView
    private lateinit var cardAdver4: CardView
    private lateinit var btnShowAll: TextView
    private lateinit var btnShowAll2: TextView
    private lateinit var btnShowAllDiscount: TextView
    private lateinit var btnShowAllDiscountBuy: TextView
    private lateinit var btnShowNewAllDiscountBuy: TextView
    private lateinit var btnShowAllDiscountLast: TextView
    private lateinit var btnShowCount: TextView
    private lateinit var sliderView: ViewPager2
    private lateinit var tab: TabLayout
    private lateinit var titleListEnd: TextView
    private lateinit var titleListDiscountBuy: TextView
    private lateinit var titleListDiscountForYou: TextView
    private lateinit var btnNotificationList: ImageView
    private lateinit var btnProfile: ImageView
    private lateinit var txtCash: TextView
    private lateinit var cashLayout: ConstraintLayout
    /**
     * Created in setInit, replaced by getTime, and cancelled by setAmazingDiscount, by the
     * no-amazing-data paths and by onDestroyView. It must exist before any of those run.
     */
    lateinit var timer: Timer
    private lateinit var hour1: TextView
    private lateinit var min1: TextView
    private lateinit var sec1: TextView
    private lateinit var timerAmazing: LinearLayout
    private lateinit var titleListDiscount: TextView
    private lateinit var recyclerContent: androidx.core.widget.NestedScrollView
    /**
     * Advert slots (top, middle, bottom) from the cache or from getByIndex; setAdverImage copies
     * them into the fields below.
     */
    private var data: Data? = null

    /**
     * For each advert card, the type picks what onClick does (TYPE_LINK, TYPE_PRODUCT,
     * TYPE_ZOJINO, TYPE_CREDIT). For TYPE_PRODUCT the link string is parsed with toInt as a
     * product id.
     */
    private var adverType1: Int? = null
    private var adverType2: Int? = null
    private var adverType4: Int? = null
    private var strLink1: String? = null
    private var strLink2: String? = null
    private var strLink4: String? = null

    /**
     * Each setRecycler* method creates a new LinearLayoutManager, stores it here and hands it to
     * its own RecyclerView. Each view keeps its own instance; this field only remembers the last
     * one made.
     */
    private var linearLayoutManager: LinearLayoutManager? = null

    private val gson = Gson()

    /**
     * Counts scroll-to-bottom events, capped at 2. The first event (value 1) starts the category
     * and first elected requests; every later event (value 2) asks for the next elected page.
     */
    private var apiNumber: Int = 0

    private var tokenData: TokenData? = null

    private var mainActivity: MainActivity? = null

    private lateinit var mProgressBar: ProgressBar

    private var Hash_file_maps: HashMap<String, String>? = null

    /**
     * All elected items handed to setRecyclerElected since it was last reset. The scroll handler
     * resets it to empty just before requesting the first page, so cached items don't sit in front
     * of the page-1 results.
     */
    private var myList: MutableList<ElectedDatum>? = null

    /**
     * The top advert. It is passed to every MoreListDiscountFragment opened from this screen.
     */
    private var adverForMore: Datum? = null

    /**
     * Last page number of the elected list. It comes from the cached row's count or from
     * meta.lastPage, and the scroll handler stops paging once companyListPage reaches it.
     */
    private var countPage = 0

    /**
     * Set in onAttach. The layout managers and Glide requests below dereference it with !!.
     */
    private var mContext: Context? = null

    /**
     * Sections are drawn in a fixed order: invite dialog, view binding via setInit, token, then
     * each list from the cache followed by its one-time network request. setInit has to run first
     * because it binds every lateinit view and creates timer, which the later steps use.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view returned by BaseFragment; setInit looks up all child views in it through
        // rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Util.inviteState is a nullable flag. The dialog opens only when it is true, and the
        // dialog's callback (onFragmentInteraction at the end of the class) sets it to false, so
        // later view creations skip it.
        if (Util.inviteState != null) {
            if (Util.inviteState!!) {
                val dialogFragment = AddInviterCodeBottomSheetDialogFragment()
                dialogFragment.setListener(this)
                dialogFragment.show(childFragmentManager, "AddInviterCodeBottomSheetDialogFragment")
            }
        }
        // Every view creation starts with empty lists. Without this, the coupon-filtering loops
        // below would append onto the lists of the previous view and show each cached item twice.
        mListTop = ArrayList()
        mListBottom = ArrayList()
        myList = ArrayList()
        mListAmazing = ArrayList()
        mDbListAmazing = ArrayList()
        mListLast = ArrayList()
        mDbListLast = ArrayList()
        mListScored = ArrayList()
        mDbListScored = ArrayList()
        mListCanPay = ArrayList()
        mDbListCanPay = ArrayList()
        mListCategory = ArrayList()
        mListElected = ArrayList()
        mDbListElected = ArrayList()
        Hash_file_maps = HashMap()
        if (baseActivity != null)
            // Unlike the other adapters, this one is built once per view and reused:
            // setRecyclerElected feeds it every page through updateItem rather than building a new
            // adapter.
            electedListAdapter = ElectedListAdapter(baseActivity!!, mListElected!!, "mListElected")

        // Must stay before the cache blocks: it binds the views they write to, creates timer, and
        // may open a deep-link dialog from the launching intent.
        setInit()
        //getTokenData
        if (Util.dbu.checkTokenWithFCMTokenDao().getCheckTokenWithFCMTokenModel() != null) {
            if (Util.dbu.checkTokenWithFCMTokenDao().getCheckTokenWithFCMTokenModel()!!.jSon != null) {
                // The cached token response is the whole TokenModel JSON. Only its tokenData is
                // needed here, to fill Util's user fields and the cash label before checkToken
                // returns.
                val jsonS = Util.dbu.checkTokenWithFCMTokenDao().getCheckTokenWithFCMTokenModel()!!.jSon
                tokenData = gson.fromJson(jsonS, TokenModel::class.java).tokenData
                setTokenDetails(tokenData!!)
            }
        }
        // The flag is set before the call, so the request runs once per process; a transport
        // failure (onFailure) clears it, and the next visit asks again.
        if (!Util.bTokenData!!) {
            //loadData
            Util.bTokenData=true
            // checkToken stores the result in the cache and calls setTokenDetails again, replacing
            // the cached values shown above.
            checkToken()
        }

        // All 1000 runnables are posted at once on the current thread's looper and fire about one
        // second later. Each adds its own index, so the bar is asked for 0+1+…+999 = 499500 steps
        // in total, and ProgressBar clamps the result at its max.
        for(i in 0..999){
            Handler().postDelayed({mProgressBar.incrementProgressBy(i)},1000)
        }

        //checkCompanyList
        if (Util.dbu.companiesListDao().getCompaniesList() != null) {
            if (Util.dbu.companiesListDao().getCompaniesList()!!.jSon != null) {
                // The cached string is the full CompaniesListByIndexModel JSON. It is parsed once
                // for data.top and again for data.bottom. A row without data would throw at the !!
                // here.
                val jsonS = Util.dbu.companiesListDao().getCompaniesList()!!.jSon
                mListTop = gson.fromJson(jsonS, CompaniesListByIndexModel::class.java).data!!.top
                mListBottom = gson.fromJson(jsonS, CompaniesListByIndexModel::class.java).data!!.bottom
                //setRecyclerCompany
                if (!mListTop.isNullOrEmpty() && companyRecycler != null) {
                    setRecyclerTop(mListTop!!)
                }

                if (!mListBottom.isNullOrEmpty() && companyRecycler2 != null) {
                    setRecyclerBottom(mListBottom!!)
                }
            }
        }
        // Same once-per-process pattern as the token: the flag is raised before the request, and
        // onFailure in setCompanyList lowers it so the next view creation asks again.
        if (!Util.bCompanyList!!) {
            Util.bCompanyList=true
            setCompanyList()
        }

        //checkAmazingDiscount
        if (Util.dbu.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel() != null
            && Util.dbu.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel()!!.jSon != null) {
            // Cached amazing list: items without a coupon are dropped into mDbListAmazing,
            // mListAmazing then points at that list, and setAmazingList shows or hides the section
            // depending on whether anything remains.
            val jsonS = Util.dbu.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel()!!.jSon
            mListAmazing = gson.fromJson(jsonS, ProductAmazingDiscountModel::class.java).amazingData as ArrayList<AmazingDatum>?
            if(mListAmazing!=null){
                for(i in 0 until mListAmazing!!.size){
                    if(mListAmazing!![i].coupon!=null){
                        mDbListAmazing!!.add(mListAmazing!![i])
                    }
                }
                mListAmazing = mDbListAmazing
                setAmazingList(mDbListAmazing!!)
            }
        }else{
            // Runs when there is no cached amazing JSON. It stops the countdown and hides the
            // title, timer, button and list; a successful setAmazingDiscount response can show
            // them again through setAmazingList.
            timer.cancel()
            titleListDiscount.visibility = View.GONE
            timerAmazing.visibility = View.GONE
            btnShowAllDiscount.visibility = View.GONE
            recyclerDiscount.visibility = View.GONE
        }
        // The request runs once per process; a transport failure lowers Util.bAmazingDiscount so
        // the next visit asks again.
        if (!Util.bAmazingDiscount!!) {
            Util.bAmazingDiscount=true
            setAmazingDiscount()
        }

        //checkLastDiscount
        if (Util.dbu.getLastSecondListDao().getLastSecondListModel() != null) {
            if (Util.dbu.getLastSecondListDao().getLastSecondListModel()!!.jSon != null) {
                val jsonS = Util.dbu.getLastSecondListDao().getLastSecondListModel()!!.jSon
                // The cached LastSecondListModel JSON is parsed, its coupon-bearing items are
                // copied into mDbListLast, and mListLast then points at that filtered list.
                mListLast = gson.fromJson(jsonS, LastSecondListModel::class.java).data as ArrayList<money.minimum.payment.models.serial.Datum>?

                for(i in 0 until mListLast!!.size){
                    if(mListLast!![i].coupon!=null){
                        mDbListLast!!.add(mListLast!![i])
                    }
                }
                mListLast = mDbListLast
                setRecyclerEnd(mDbListLast!!)
            }
        }
        // Once-per-process guard; setLastDiscount's onFailure clears it.
        if (!Util.bLastDiscount!!) {
            Util.bLastDiscount=true
            setLastDiscount()
        }

        //checkScoredCoupon
        if (Util.dbu.listOfScoredProductDao().getListOfScoredProductModel() != null) {
            if (Util.dbu.listOfScoredProductDao().getListOfScoredProductModel()!!.jSon != null) {
                val jsonS = Util.dbu.listOfScoredProductDao().getListOfScoredProductModel()!!.jSon
                // Same cache restore for scored coupons: keep items with a coupon, point
                // mListScored at the filtered list, then draw.
                mListScored = gson.fromJson(jsonS, ScoredProductModel::class.java).scoredData as ArrayList<ScoredDatum>?

                for(i in 0 until mListScored!!.size){
                    if(mListScored!![i].coupon!=null){
                        mDbListScored!!.add(mListScored!![i])
                    }
                }
                mListScored = mDbListScored
                setRecyclerScored(mDbListScored!!)
            }
        }
        if (!Util.bScoredCoupon!!) {
            Util.bScoredCoupon=true
            setScoredCoupon()
        }

        //checkCanPay
        if (Util.dbu.listOfICanPayProductDao().getListOfICanPayProductModel() != null) {
            if (Util.dbu.listOfICanPayProductDao().getListOfICanPayProductModel()!!.jSon != null) {
                val jsonS = Util.dbu.listOfICanPayProductDao().getListOfICanPayProductModel()!!.jSon
                // The count label is stored in the cache row next to the JSON (see setCanPay), so
                // it can be shown before the network answers.
                btnShowCount.text = Util.dbu.listOfICanPayProductDao().getListOfICanPayProductModel()!!.countICan
                mListCanPay = gson.fromJson(jsonS, ICanPayProductModel::class.java).canPayData as ArrayList<CanPayDatum>?

                for(i in 0 until mListCanPay!!.size){
                    if(mListCanPay!![i].coupon!=null){
                        mDbListCanPay!!.add(mListCanPay!![i])
                    }
                }
                mListCanPay = mDbListCanPay
                setRecyclerCanPay(mDbListCanPay!!)
            }
        }
        // Once-per-process guard for the "can pay" request; its onFailure clears the flag.
        if (!Util.bCanPay!!) {
            Util.bCanPay=true
            setCanPay()
        }

        //checkSlider
        if (Util.dbu.getListOfSlidesDao().getListOfSlidesModel() != null) {
            if (Util.dbu.getListOfSlidesDao().getListOfSlidesModel()!!.jSon != null) {
                val jsonS = Util.dbu.getListOfSlidesDao().getListOfSlidesModel()!!.jSon
                // Slides are not filtered by coupon; setViewSlider receives the parsed list as it
                // is, including null.
                mListSlider = gson.fromJson(jsonS, SliderModel::class.java).data
                //setViewSlider
                setViewSlider(mListSlider)
            }
        }
        // Once-per-process guard; setSlider's onFailure clears it.
        if (!Util.bSlider!!) {
            Util.bSlider=true
            setSlider()
        }

        //checkCategoryList
        if (Util.dbu.getListOfCategoriesHomeDao().getListOfCategoriesHome() != null) {
            // Categories are only restored from the cache here. Their network request is started
            // by the scroll handler in setInit on the first bottom hit.
            if (Util.dbu.getListOfCategoriesHomeDao().getListOfCategoriesHome()!!.jSon != null) {
                val jsonS = Util.dbu.getListOfCategoriesHomeDao().getListOfCategoriesHome()!!.jSon
                mListCategory = gson.fromJson(jsonS, CategoryModel::class.java).data as ArrayList<money.minimum.payment.models.category.Datum>?
                //setRecyclerCategory
                setRecyclerCategory(mListCategory)
            }
        }

        //checkElected
        if (Util.dbu.listOfElectedProductDao().getListOfElectedProduct() != null) {
            if (Util.dbu.listOfElectedProductDao().getListOfElectedProduct()!!.jSon != null) {
                val jsonS = Util.dbu.listOfElectedProductDao().getListOfElectedProduct()!!.jSon
                // The page count saved with page 1 seeds countPage, so the scroll handler can page
                // further even before any elected request has returned in this view.
                countPage=Util.dbu.listOfElectedProductDao().getListOfElectedProduct()!!.count!!
                mListElected = gson.fromJson(jsonS, ElectedProductModel::class.java).electedData as ArrayList<ElectedDatum>?

                mDbListElected= ArrayList<ElectedDatum>()
                // Only coupon-bearing items are shown. The update flag passed is false; the
                // network path passes true for page 1.
                for(i in 0 until mListElected!!.size){
                    if(mListElected!![i].coupon!=null){
                        mDbListElected!!.add(mListElected!![i])
                    }
                }
                setRecyclerElected(mDbListElected!!, false)
            }
        }

        // Network callbacks may still arrive after this returns. They write into the same fields
        // and views.
        return rootView
    }

        /**
         * Requests one page of 15 elected products. The parameter shadows the field of the same
         * name, which matters in onFailure. Items with a coupon replace mListElected, countPage is
         * refreshed from meta.lastPage, and only page 1 is written to the cache. Both outcomes
         * hide the progress bar that the scroll handler showed.
         */
        private fun setElectedList(companyListPage:Int) {
            val listCall = RetroClass.apiService.listOfElectedProduct(15, companyListPage, Util.token)
            listCall.enqueue(object : Callback<ElectedProductModel> {
            override fun onResponse(
                call: Call<ElectedProductModel>,
                response: Response<ElectedProductModel>
            ) {
                if (response.isSuccessful) {
                    mListElected= ArrayList()
                    // The body and its electedData are dereferenced with !!, so a successful
                    // response without electedData throws here.
                    for (i in 0 until response.body()!!.electedData!!.size) {
                        if (response.body()!!.electedData!![i].coupon != null) {
                            mListElected!!.add(response.body()!!.electedData!![i])
                        }
                    }
                    // For example, lastPage 4: the scroll handler then asks for pages 2, 3 and 4,
                    // and stops once companyListPage equals 4.
                    countPage = response.body()!!.meta!!.lastPage!!
                    // Only the first page is cached, with its page count, because onCreateView
                    // restores the cache as the start of the list. currentPage is converted with
                    // toInt() before the comparison.
                    if (response.body()!!.meta!!.currentPage !=null && response.body()!!.meta!!.currentPage!!.toInt() == 1) {
                        val jSon = gson.toJson(response.body())
                        val model = ListOfElectedProductModel()
                        model.jSon = jSon
                        model.count = countPage
                        if (Util.dbu.listOfElectedProductDao().getListOfElectedProduct() != null) {
                            if (Util.dbu.listOfElectedProductDao().getListOfElectedProduct()!!.jSon != null) {
                                // The update path passes only the JSON. model.count is written
                                // only by the two insert branches below.
                                Util.dbu.listOfElectedProductDao().updateListOfElectedProduct(jSon)
                                //setRecyclerElected
                                setRecyclerElected(mListElected!!, true)
                            } else {
                                Util.dbu.listOfElectedProductDao().setListOfElectedProduct(model)
                                setRecyclerElected(mListElected!!, true)
                            }
                        } else {
                            Util.dbu.listOfElectedProductDao().setListOfElectedProduct(model)
                            setRecyclerElected(mListElected!!, true)
                        }
                    } else {
                        //setRecyclerElected
                        setRecyclerElected(mListElected!!, false)
                    }
                } else {
                    // A non-2xx reply clears the cached JSON, so the next onCreateView skips the
                    // cached elected block.
                    Util.dbu.listOfElectedProductDao().updateListOfElectedProduct(null)
                }
                mProgressBar.isIndeterminate = false
                mProgressBar.visibility = View.GONE
            }

            override fun onFailure(call: Call<ElectedProductModel>, t: Throwable) {
                // A lost first page is fetched on the next visit, a lost later page on the
                // next scroll.
                if (companyListPage == 1) Util.bElectedList = false
                else this@HomeFragment.companyListPage = companyListPage - 1
                mProgressBar.isIndeterminate = false
                mProgressBar.visibility = View.GONE
            }
        })
    }

    /**
     * Appends the page to myList, which onItemClick uses for positions, and hands the same page to
     * the reused adapter's updateItem with the caller's update flag. A new layout manager is
     * attached, and the adapter and click listener are reattached on every call.
     */
    private fun setRecyclerElected(mList: List<ElectedDatum>, update: Boolean) {
        myList!!.addAll(mList)
        if (recyclerNewBuy != null) {
            electedListAdapter!!.updateItem(mList , update)
            linearLayoutManager = LinearLayoutManager(mContext!!, RecyclerView.VERTICAL, false)
            recyclerNewBuy.layoutManager = linearLayoutManager
            recyclerNewBuy.adapter = electedListAdapter
            electedListAdapter!!.setOnItemClickListener(this@HomeFragment)
        }
    }

    /**
     * Requests 7 categories from page 1 and stores the response in the cache. setRecyclerCategory
     * then appends its extra entry to the same list object. The JSON is produced before that
     * append, so the cached copy never contains the extra entry.
     */
    private fun setCategoryList() {
        val listCall = RetroClass.apiService.getListOfCategories(7, 1, Util.token)
        listCall.enqueue(object : Callback<CategoryModel> {
            override fun onResponse(
                call: Call<CategoryModel>,
                response: Response<CategoryModel>
            ) {
                if (response.isSuccessful) {
                    mListCategory = response.body()!!.data as ArrayList<money.minimum.payment.models.category.Datum>?
                    val jSon = gson.toJson(response.body())
                    val model = GetListOfCategoriesHomeModel()
                    model.jSon = jSon
                    if (Util.dbu.getListOfCategoriesHomeDao().getListOfCategoriesHome() != null){
                        if (Util.dbu.getListOfCategoriesHomeDao().getListOfCategoriesHome()!!.jSon != null) {
                            Util.dbu.getListOfCategoriesHomeDao().updateListOfCategoriesHome(jSon)
                        } else
                            Util.dbu.getListOfCategoriesHomeDao().setListOfCategoriesHome(model)
                    } else {
                        Util.dbu.getListOfCategoriesHomeDao().setListOfCategoriesHome(model)
                    }
                    //setRecyclerCategory
                        setRecyclerCategory(mListCategory)
                } else {
                    // A non-2xx reply clears the cached categories, so the next onCreateView shows
                    // no cached grid.
                    Util.dbu.getListOfCategoriesHomeDao().updateListOfCategoriesHome(null)
                }
                mProgressBar.isIndeterminate = false
                mProgressBar.visibility = View.GONE
            }

            // The flag is lowered, but the category request is only started again from the scroll
            // handler's apiNumber == 1 branch.
            override fun onFailure(call: Call<CategoryModel>, t: Throwable) {
                Util.bCategoryListHome = false
                mProgressBar.isIndeterminate = false
                mProgressBar.visibility = View.GONE
            }
        })
    }

    /**
     * Adds a placeholder Datum that has only a name to the end of the list it receives, which
     * mutates the caller's list. For example, 7 categories become 8 entries, and onItemClick maps
     * position 7 to the category tab. The grid's column count comes from the R.integer.num_gridL
     * resource.
     */
    private fun setRecyclerCategory(mListCategory: ArrayList<money.minimum.payment.models.category.Datum>?) {
        if (baseActivity != null) {
            val category = money.minimum.payment.models.category.Datum()
            category.name = "مشاهده بیشتر"
            mListCategory!!.add(category)
            if (recyclerCategory != null) {
                categoryAdapter = CategoryAdapter(baseActivity!!, mListCategory)
                val numberOfColumns = baseActivity!!.resources.getInteger(R.integer.num_gridL)
                val gridLayoutManager = GridLayoutManager(mContext!!, numberOfColumns)
                recyclerCategory.layoutManager = gridLayoutManager
                recyclerCategory.adapter = categoryAdapter
                categoryAdapter!!.setOnItemClickListener(this@HomeFragment)
            }
        }
    }

    /**
     * Requests the slides. The cache write and the redraw happen only while baseActivity is set,
     * because SliderAdapter.build needs it. Only a transport failure clears Util.bSlider.
     */
    private fun setSlider() {
        val listCall = RetroClass.apiService.getListOfSlides(Util.token)
        listCall.enqueue(object : Callback<SliderModel> {
            override fun onResponse(call: Call<SliderModel>, response: Response<SliderModel>) {
                if (response.isSuccessful) {
                    if (baseActivity != null) {
                        mListSlider = response.body()!!.data
                        val jSon = gson.toJson(response.body())
                        val model = GetListOfSlidesModel()
                        model.jSon = jSon
                        if (Util.dbu.getListOfSlidesDao().getListOfSlidesModel() != null){
                            if (Util.dbu.getListOfSlidesDao().getListOfSlidesModel()!!.jSon != null) {
                                Util.dbu.getListOfSlidesDao().updateListOfSlidesModel(jSon)
                            } else
                                Util.dbu.getListOfSlidesDao().setListOfSlidesModel(model)
                        } else {
                            Util.dbu.getListOfSlidesDao().setListOfSlidesModel(model)
                        }
                        //setViewSlider
                        setViewSlider(mListSlider)
                    }
                } else {
                    // A non-2xx reply clears the cached slides, so the next onCreateView leaves
                    // the slider as set by the layout.
                    Util.dbu.getListOfSlidesDao().updateListOfSlidesModel(null)
                }
                mProgressBar.isIndeterminate = false
                mProgressBar.visibility = View.GONE
            }

            override fun onFailure(call: Call<SliderModel>, t: Throwable) {
                Util.bSlider = false
            }
        })
    }

    /**
     * SliderAdapter.build receives the pager, its tab indicator and the slides. With no slides,
     * both the card and the tab are hidden.
     */
    private fun setViewSlider(mList: List<money.minimum.payment.models.slider.Datum>?) {
        if (!mList.isNullOrEmpty()) {
            cardAdver3.visibility = View.VISIBLE
            tab.visibility = View.VISIBLE
            SliderAdapter.build(
                baseActivity!!,
                sliderView,
                tab,
                mList
            )
        } else {
            cardAdver3.visibility = View.GONE
            tab.visibility = View.GONE
        }
    }

    /**
     * Requests 21 scored coupons from page 1. Items with a coupon replace mListScored, the full
     * response is cached, and the section is redrawn. This path does not touch the progress bar.
     */
    private fun setScoredCoupon() {
        val listCall = RetroClass.apiService.listOfScoredProduct(21, 1, Util.token)
        listCall.enqueue(object : Callback<ScoredProductModel> {
            override fun onResponse(
                call: Call<ScoredProductModel>,
                response: Response<ScoredProductModel>
            ) {
                if (response.isSuccessful) {
                    mListScored= ArrayList()
                    for (i in 0 until response.body()!!.scoredData!!.size) {
                        if (response.body()!!.scoredData!![i].coupon != null) {
                            mListScored!!.add(response.body()!!.scoredData!![i])
                        }
                    }
                    val jSon = gson.toJson(response.body())
                    val model = ListOfScoredProductModel()
                    model.jSon = jSon
                    if (Util.dbu.listOfScoredProductDao().getListOfScoredProductModel() != null){
                        if (Util.dbu.listOfScoredProductDao().getListOfScoredProductModel()!!.jSon != null) {
                            Util.dbu.listOfScoredProductDao().updateListOfScoredProductModel(jSon)
                        } else
                            Util.dbu.listOfScoredProductDao().setListOfScoredProductModel(model)
                    } else {
                        Util.dbu.listOfScoredProductDao().setListOfScoredProductModel(model)
                    }
                    //setRecyclerScored
                    setRecyclerScored(mListScored!!)
                } else {
                    // A non-2xx reply clears the cached scored list.
                    Util.dbu.listOfScoredProductDao().updateListOfScoredProductModel(null)
                }
            }

            override fun onFailure(call: Call<ScoredProductModel>, t: Throwable) { Util.bScoredCoupon = false }
        })
    }

    /**
     * Requests 3 "can pay" products from page 1. The button label is built from meta.total plus
     * the R.string.btn_count text (total 12 gives "12 " followed by that text). The label is saved
     * with the cache row and shown by setRecyclerCanPay.
     */
    private fun setCanPay() {
        val listCall = RetroClass.apiService.listOfICanPayProduct(3, 1, Util.token)
        listCall.enqueue(object : Callback<ICanPayProductModel> {
            override fun onResponse(
                call: Call<ICanPayProductModel>,
                response: Response<ICanPayProductModel>
            ) {
                if (response.isSuccessful) {
                    mListCanPay = ArrayList<CanPayDatum>()
                    for (i in 0 until response.body()!!.canPayData!!.size) {
                        if (response.body()!!.canPayData!![i].coupon != null) {
                            mListCanPay!!.add(response.body()!!.canPayData!![i])
                        }
                    }
                    // Util.countICan changes only while baseActivity is set, because the label
                    // text comes from its resources. Otherwise model.countICan below keeps the
                    // earlier label.
                    if (baseActivity != null) {
                        var countICanPay = ""
                        countICanPay = response.body()!!.meta!!.total.toString()
                        Util.countICan = String.format("%s %s",countICanPay,baseActivity!!.resources.getString(R.string.btn_count))
                    }
                    val jSon = gson.toJson(response.body())
                    val model = ListOfICanPayProductModel()
                    model.jSon = jSon
                    model.countICan = Util.countICan
                    if (Util.dbu.listOfICanPayProductDao().getListOfICanPayProductModel() != null){
                        if (Util.dbu.listOfICanPayProductDao().getListOfICanPayProductModel()!!.jSon != null) {
                            Util.dbu.listOfICanPayProductDao().updateListOfICanPayProductModel(jSon)
                        } else
                            Util.dbu.listOfICanPayProductDao().setListOfICanPayProductModel(model)
                    } else {
                        Util.dbu.listOfICanPayProductDao().setListOfICanPayProductModel(model)
                    }
                    //setRecyclerICanPay
                        setRecyclerCanPay(mListCanPay!!)
                    // The progress bar is hidden only on success; a non-2xx reply or a transport
                    // failure leaves it as it was.
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                } else {
                    Util.dbu.listOfICanPayProductDao().updateListOfICanPayProductModel(null)
                }
            }

            override fun onFailure(call: Call<ICanPayProductModel>, t: Throwable) { Util.bCanPay = false }
        })
    }

    /**
     * The count button always shows Util.countICan. With an empty list, the title, button and list
     * are all hidden. A new CanPayListAdapter is built on every call.
     */
    private fun setRecyclerCanPay(mList: List<CanPayDatum>) {
        if (baseActivity != null) {
            btnShowCount.text = Util.countICan
            if (mList.isNotEmpty()) {
                titleListDiscountForYou.visibility = View.VISIBLE
                btnShowCount.visibility = View.VISIBLE
                recyclerYou.visibility = View.VISIBLE
                if (recyclerYou != null) {
                    canPayListAdapter = CanPayListAdapter(baseActivity!!, mList, "mListCanPay")
                    linearLayoutManager = LinearLayoutManager(mContext!!, RecyclerView.VERTICAL, false)
                    recyclerYou.layoutManager = linearLayoutManager
                    recyclerYou.adapter = canPayListAdapter
                    canPayListAdapter!!.setOnItemClickListener(this@HomeFragment)
                }
            } else {
                titleListDiscountForYou.visibility = View.GONE
                btnShowCount.visibility = View.GONE
                recyclerYou.visibility = View.GONE
            }
        }
    }

    /**
     * Draws the scored coupons in a horizontal list with reverseLayout true, so the first item
     * sits at the right-hand end. An empty list hides the title, the show-all button and the list.
     */
    private fun setRecyclerScored(mList: List<ScoredDatum>) {
        if (baseActivity != null) {
            if (mList.isNotEmpty()) {
                titleListDiscountBuy.visibility = View.VISIBLE
                btnShowAllDiscountBuy.visibility = View.VISIBLE
                recyclerDiscountBuy.visibility = View.VISIBLE
                if (recyclerDiscountBuy != null) {
                    scoredCouponListAdapter =
                        ScoredCouponListAdapter(baseActivity!!, mList, "mListScored")
                    linearLayoutManager = LinearLayoutManager(
                        mContext!!,
                        RecyclerView.HORIZONTAL,
                        true
                    )
                    recyclerDiscountBuy.layoutManager = linearLayoutManager
                    recyclerDiscountBuy.adapter = scoredCouponListAdapter
                    scoredCouponListAdapter!!.setOnItemClickListener(this@HomeFragment)
                }
            } else {
                titleListDiscountBuy.visibility = View.GONE
                btnShowAllDiscountBuy.visibility = View.GONE
                recyclerDiscountBuy.visibility = View.GONE
            }
        }
    }

    /**
     * Requests 3 items of the "last second" list from page 1. Coupon-bearing items replace
     * mListLast, the response is cached, and setRecyclerEnd redraws. A non-2xx reply clears the
     * cache.
     */
    private fun setLastDiscount() {
        val listCall = RetroClass.apiService.getLastSecondList(3, 1, Util.token)
        listCall.enqueue(object : Callback<LastSecondListModel> {
            override fun onResponse(
                call: Call<LastSecondListModel>,
                response: Response<LastSecondListModel>
            ) {
                if (response.isSuccessful) {
                    mListLast= ArrayList()
                    for (i in 0 until response.body()!!.data!!.size) {
                        if (response.body()!!.data!![i].coupon != null) {
                            mListLast!!.add(response.body()!!.data!![i])
                        }
                    }
                    val jSon = gson.toJson(response.body())
                    val model = GetLastSecondListModel()
                    model.jSon = jSon
                    if (Util.dbu.getLastSecondListDao().getLastSecondListModel() != null){
                        if (Util.dbu.getLastSecondListDao().getLastSecondListModel()!!.jSon != null) {
                            Util.dbu.getLastSecondListDao().updateLastSecondListModel(jSon)
                        } else
                            Util.dbu.getLastSecondListDao().setLastSecondListModel(model)
                    } else {
                        Util.dbu.getLastSecondListDao().setLastSecondListModel(model)
                    }
                    //setRecycler
                    setRecyclerEnd(mListLast!!)
                } else {
                    Util.dbu.getLastSecondListDao().updateLastSecondListModel(null)
                }
            }

            override fun onFailure(call: Call<LastSecondListModel>, t: Throwable) { Util.bLastDiscount = false }
        })
    }

    /**
     * Vertical list. Its adapter is tagged "mListLast", which onItemClick uses to read the product
     * id from the item's coupon.
     */
    private fun setRecyclerEnd(mList: ArrayList<money.minimum.payment.models.serial.Datum>) {
        if (baseActivity != null) {
            if (mList.isNotEmpty()) {
                titleListEnd.visibility = View.VISIBLE
                btnShowAllDiscountLast.visibility = View.VISIBLE
                recyclerEnd.visibility = View.VISIBLE
                if (recyclerEnd != null) {
                    lastSecondListAdapter = LastSecondListAdapter(baseActivity!!, mList, "mListLast")
                    linearLayoutManager = LinearLayoutManager(mContext!!, RecyclerView.VERTICAL, false)
                    recyclerEnd.layoutManager = linearLayoutManager
                    recyclerEnd.adapter = lastSecondListAdapter
                    lastSecondListAdapter!!.setOnItemClickListener(this@HomeFragment)
                }
            } else {
                titleListEnd.visibility = View.GONE
                btnShowAllDiscountLast.visibility = View.GONE
                recyclerEnd.visibility = View.GONE
            }
        }
    }

    /**
     * Stops any running countdown before asking for 21 amazing items, so it doesn't keep ticking
     * while the request is in flight. This method is internal, so other code in the module can
     * call it. Items with a coupon replace mListAmazing and setAmazingList redraws. A 404 clears
     * the cache and hides the whole section. Other error codes change nothing.
     */
    internal fun setAmazingDiscount() {
        val listCall = RetroClass.apiService.listOfProductAmazingDiscount(21, 1, Util.token)
        if(timer != null)
            timer.cancel()
        listCall.enqueue(object : Callback<ProductAmazingDiscountModel> {
            override fun onResponse(
                call: Call<ProductAmazingDiscountModel>,
                response: Response<ProductAmazingDiscountModel>
            ) {
                if (response.isSuccessful) {
                    mListAmazing= ArrayList()
                    // amazingData may be null here; the list then stays empty and setAmazingList
                    // hides the section.
                    if (response.body()!!.amazingData != null) {
                        for (i in 0 until response.body()!!.amazingData!!.size) {
                            if (response.body()!!.amazingData!![i].coupon != null) {
                                mListAmazing!!.add(response.body()!!.amazingData!![i])
                            }
                        }
                    }
                    val jSon = gson.toJson(response.body())
                    val model = ListOfProductAmazingDiscountModel()
                    model.jSon = jSon
                    if (Util.dbu.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel() != null){
                        if (Util.dbu.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel()!!.jSon != null) {
                            Util.dbu.listOfProductAmazingDiscountDao().updateListOfProductAmazingDiscountModel(jSon)
                        } else
                            Util.dbu.listOfProductAmazingDiscountDao().setListOfProductAmazingDiscountModel(model)
                    } else {
                        Util.dbu.listOfProductAmazingDiscountDao().setListOfProductAmazingDiscountModel(model)
                    }
                    setAmazingList(mListAmazing!!)
                } else if (response.code() == 404) {
                    if (Util.dbu.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel() != null){
                        if (Util.dbu.listOfProductAmazingDiscountDao().getListOfProductAmazingDiscountModel()!!.jSon != null) {
                            Util.dbu.listOfProductAmazingDiscountDao().updateListOfProductAmazingDiscountModel(null)
                        }
                    }
                    // After a 404 the timer is cancelled and not restarted, and the four section
                    // views are hidden, matching what onCreateView does with no cached data.
                    timer.cancel()
                    titleListDiscount.visibility = View.GONE
                    timerAmazing.visibility = View.GONE
                    btnShowAllDiscount.visibility = View.GONE
                    recyclerDiscount.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<ProductAmazingDiscountModel>, t: Throwable) { Util.bAmazingDiscount = false }
        })
    }

    /**
     * Shows the section's four views and draws the list when it has items; otherwise hides all
     * four.
     */
    private fun setAmazingList(mList: List<AmazingDatum>) {
        if(mList.isNotEmpty()){
            titleListDiscount.visibility = View.VISIBLE
            timerAmazing.visibility = View.VISIBLE
            btnShowAllDiscount.visibility = View.VISIBLE
            recyclerDiscount.visibility = View.VISIBLE
            if(mList.isNotEmpty()) {
                if(recyclerDiscount != null) {
                    setRecyclerAmazing(mList)
                }
            }
        }else{
            titleListDiscount.visibility = View.GONE
            timerAmazing.visibility = View.GONE
            btnShowAllDiscount.visibility = View.GONE
            recyclerDiscount.visibility = View.GONE
        }
    }

    /**
     * The first item's remaining value (seconds) drives the single countdown shown for the whole
     * section. Callers pass only non-empty lists, since index 0 is read. getTime replaces timer
     * with a new schedule.
     */
    private fun setRecyclerAmazing(amazingData: List<AmazingDatum>) {
        if(amazingData[0].remaining!=null)
            getTime(amazingData[0].remaining)
        if (baseActivity != null) {
            amazingDiscountAdapter =
                AmazingDiscountAdapter(baseActivity!!, amazingData, "mListAmazing")
            linearLayoutManager = LinearLayoutManager(
                mContext!!,
                RecyclerView.HORIZONTAL,
                true
            )
            recyclerDiscount.layoutManager = linearLayoutManager
            recyclerDiscount.adapter = amazingDiscountAdapter
            amazingDiscountAdapter!!.setOnItemClickListener(this@HomeFragment)
        }
    }

    /**
     * Requests the company lists, stores data.top and data.bottom, caches the response, and
     * redraws each list that is non-empty. A non-2xx reply clears the cache.
     */
    private fun setCompanyList() {
        val listCall = RetroClass.apiService.getCompaniesListByIndex(Util.token)
        listCall.enqueue(object : Callback<CompaniesListByIndexModel> {
            override fun onResponse(
                call: Call<CompaniesListByIndexModel>,
                response: Response<CompaniesListByIndexModel>
            ) {
                if (response.isSuccessful) {
                    mListTop = response.body()!!.data!!.top
                    mListBottom = response.body()!!.data!!.bottom
                    val jSon = gson.toJson(response.body())
                    val model = CompaniesListModel()
                    model.jSon = jSon
                    if (Util.dbu.companiesListDao().getCompaniesList() != null){
                        if (Util.dbu.companiesListDao().getCompaniesList()!!.jSon != null) {
                            Util.dbu.companiesListDao().updateCompaniesList(jSon)
                        } else
                            Util.dbu.companiesListDao().setCompaniesList(model)
                    } else {
                        Util.dbu.companiesListDao().setCompaniesList(model)
                    }
                    //setRecyclerCompany
                    if (!mListTop.isNullOrEmpty() && companyRecycler != null) {
                        setRecyclerTop(mListTop!!)
                    }

                    if (!mListBottom.isNullOrEmpty() && companyRecycler2 != null) {
                        setRecyclerBottom(mListBottom!!)
                    }
                } else {
                    Util.dbu.companiesListDao().updateCompaniesList(null)
                }
            }

            override fun onFailure(call: Call<CompaniesListByIndexModel>, t: Throwable) { Util.bCompanyList = false }
        })
    }

    /**
     * With baseActivity unset, companyAdapter keeps its previous value, and that value is what
     * gets attached. Items report COMPANY_TOP as their click type.
     */
    private fun setRecyclerTop(data: List<CompanyDatum>) {
        if (baseActivity != null) {
            companyAdapter =
                CompanyAdapter(baseActivity!!, data, COMPANY_TOP, 0)
        }
        linearLayoutManager = LinearLayoutManager(mContext!!, RecyclerView.HORIZONTAL, false)
        companyRecycler.layoutManager = linearLayoutManager
        companyRecycler.adapter = companyAdapter
        companyAdapter?.setOnItemClickListener(this@HomeFragment)
    }

    /**
     * A null list leaves the bottom recycler without an adapter. Its CompanyAdapter is built with
     * COMPANY_BOTTOM.
     */
    private fun setRecyclerBottom(data: List<CompanyDatum>?) {
        if (baseActivity != null) {
            companyBottomAdapter =
                if (data != null) CompanyAdapter(baseActivity!!, data, COMPANY_BOTTOM, 0) else null
        }
        linearLayoutManager = LinearLayoutManager(mContext!!, RecyclerView.HORIZONTAL, false)
        companyRecycler2.layoutManager = linearLayoutManager
        companyRecycler2.adapter = companyBottomAdapter
        companyBottomAdapter?.setOnItemClickListener(this@HomeFragment)
    }

    /**
     * Sends the FCM token and the device's ANDROID_ID to validate the session. On success the
     * TokenModel is cached and applied to Util and the cash label. A 400 shows an alert whose
     * dismiss callback (this object's onFragmentInteraction) opens LoginActivity. Any other error
     * code opens LoginActivity at once. Both login paths finish the host activity.
     */
    private fun checkToken() {
        Util.myAndroidId = Settings.Secure.getString(baseActivity!!.contentResolver, Settings.Secure.ANDROID_ID)

        val model = FCMTokenModel()
        model.fcmToken = Util.fcmToken
        model.deviceId = Util.myAndroidId
        val checkCall = RetroClass.apiService.checkTokenWithFCMToken(Util.token, model)
        checkCall.enqueue(object : Callback<TokenModel>,
            AlertErrorDialogFragment.OnFragmentInteractionListener {
            override fun onResponse(
                call: Call<TokenModel>,
                response: Response<TokenModel>
            ) {
                if (response.isSuccessful) {
                    tokenData = response.body()!!.tokenData
                    val jSon = gson.toJson(response.body())
                    val model = CheckTokenWithFCMTokenModel()
                    model.jSon = jSon
                    // The row id is taken from tokenData.id; only the insert branch uses this
                    // model, while the update branch stores the JSON alone.
                    model.id = tokenData!!.id
                    if (Util.dbu.checkTokenWithFCMTokenDao().getCheckTokenWithFCMTokenModel() != null){
                        if (Util.dbu.checkTokenWithFCMTokenDao().getCheckTokenWithFCMTokenModel()!!.jSon != null) {
                            Util.dbu.checkTokenWithFCMTokenDao().updateCheckTokenWithFCMTokenModel(jSon)
                        } else
                            Util.dbu.checkTokenWithFCMTokenDao().setCheckTokenWithFCMTokenModel(model)
                    } else {
                        Util.dbu.checkTokenWithFCMTokenDao().setCheckTokenWithFCMTokenModel(model)
                    }
                    //setTokenDetails
                    setTokenDetails(tokenData!!)
                    //fill profile
                    Util.mProfileData = tokenData!!.profile
                } else if (response.code() == 400) {
                    val alertErrorDialogFragment =
                        AlertErrorDialogFragment.newInstance(
                            "با بیش از سه شماره نمیتوان از یک دیوایس استفاده نمود",
                            ""
                        )
                    // The callback object itself is the alert's listener, so closing the alert
                    // reaches onFragmentInteraction below rather than the fragment's own.
                    alertErrorDialogFragment.setListener(this)
                    alertErrorDialogFragment.show(
                        childFragmentManager,
                        "AlertErrorDialogFragment"
                    )
                } else {
                    if (baseActivity != null) {
                        startActivity(
                            Intent(
                                baseActivity,
                                LoginActivity::class.java
                            )
                        )
                        baseActivity!!.finish()
                    }
                }
            }

            override fun onFailure(call: Call<TokenModel>, t: Throwable) { Util.bTokenData = false }
            override fun onFragmentInteraction() {
                if (baseActivity != null) {
                    startActivity(
                        Intent(
                            baseActivity,
                            LoginActivity::class.java
                        )
                    )
                    baseActivity!!.finish()
                }
            }
        })
    }

    /**
     * Copies the user's id, phone, raw cash and invitation code into Util. It also stores a
     * thousand-separated text of cash, which is shown in txtCash. cash must be non-null, and it is
     * truncated with toInt() before formatting.
     */
    private fun setTokenDetails(data: TokenData){
        Util.userId = data.id
        Util.mobile = data.phone
        Util.cash = TextUtils.thousandSeparator(data.cash!!.toInt())
        Util.intCash = data.cash!!
        Util.invitationCode=data.invitationCode.toString()
        txtCash.text = Util.cash
    }

    private fun getTime(ref: Int?) {
        // ref must be non-null; setRecyclerAmazing checks this before calling.
        val refInLong: Long = ref!!.toLong()
        // Replaces the `timer` field, so later timer.cancel() calls stop this schedule; the one it
        // replaces is cancelled first.
        timer.cancel()
        timer = Timer()
        // No initial delay and a 1000 ms period, so the first value appears at once and then once
        // per second.
        timer.schedule(GetTimeTask(refInLong), 0, 1000)
    }

    // Counts the remaining seconds down and shows them on the UI thread
    private inner class GetTimeTask(private var ref: Long) : TimerTask() {
        /**
         * Runs on the Timer's background thread, so the views are updated through runOnUiThread.
         * If the fragment has no activity, that tick is skipped, but the count still decrements.
         */
        override fun run() {
            // Post-decrement: the first tick shows the starting value itself. For example, 3661
            // shows 1:01:01, and the next tick shows 3660.
            val remaining = ref--
            activity?.runOnUiThread { getTimergn(remaining) }
        }
    }

    /**
     * Splits a number of seconds into hours, minutes and seconds. For example, 3725 gives seconds
     * 5 and minutes 2 (62 % 60), leaving hour 1. The labels show "1", "02" and "05", and the
     * return value is "010205". Hours are unpadded in the label but padded to two digits in the
     * returned string.
     */
    fun getTimergn(timerCount: Long): String {
        var timerCount = timerCount
        val seconds = timerCount % 60
        timerCount /= 60

        val minutes = timerCount % 60
        timerCount /= 60

        val hour = timerCount

        hour1.text = String.format("%s", hour)
        min1.text = String.format("%02d", minutes)
        sec1.text = String.format("%02d", seconds)

        return String.format(Locale.ENGLISH, "%02d%02d%02d", hour, minutes, seconds)
    }

    /**
     * The host must be a MainActivity and the context a BaseActivity; otherwise these casts throw
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivity = activity as MainActivity
        baseActivity = context as BaseActivity
        mContext = context
    }

    /**
     * First handles a one-time action carried in the launching intent's extras ("id" and "type",
     * both strings). Then it binds every view, creates timer, wires the click listeners, restores
     * and requests the adverts, and installs the scroll listener that loads categories and elected
     * pages.
     */
    private fun setInit() {
        if (!Util.callActionFromIntent!!) {
            if (activity!!.intent.extras != null) {
                val bundle = activity!!.intent.extras
                // Both extras are parsed with toInt. An empty "id" skips the action, but a
                // non-numeric or missing "type" makes toInt throw.
                if(bundle?.getString("id") != null && bundle?.getString("id") != ""){
                    val id = bundle?.getString("id").toString().toInt()
                    val type = bundle?.getString("type").toString().toInt()
                    // Set before dispatching, so later view creations in this process don't repeat
                    // the action.
                    Util.callActionFromIntent=true
                    // Types 1 to 6 each open one screen. Any other value does nothing, although
                    // the flag above is already set.
                    when(type){
                        //ZOJINO
                        1-> {
                            val dialog = ZojinoDialogFragment()
                            dialog.show(activity!!.supportFragmentManager, "ZojinoDialogFragment")
                        }
                        //PURSE
                        2-> {
                            val newFragment = TransactionListDialogFragment.newInstance(Util.cash)
                            newFragment.show(
                                activity!!.supportFragmentManager,
                                "TransactionListDialogFragment"
                            )
                        }
                        //PRODUCT PROFILE
                        3-> {
                            // Type 3 opens the product profile with false, and type 4 opens it
                            // with true, the same flag getCompanyDetail uses.
                            val profileProductDialogFragment =
                                ProductProfileDialogFragment.newInstance(id, false)
                            profileProductDialogFragment.show(
                                activity!!.supportFragmentManager,
                                "ProductProfileDialogFragment"
                            )
                        }
                        //GALERY PROFILE
                        4-> {
                            val profileProductDialogFragment =
                                ProductProfileDialogFragment.newInstance(id, true)
                            profileProductDialogFragment.show(
                                activity!!.supportFragmentManager,
                                "ProductProfileDialogFragment"
                            )
                        }
                        //PRODUCT LIST
                        5-> {
                            // Type 5 uses the intent id as the category id for the "mListCategory"
                            // list, with no advert.
                            val newFragment = MoreListDiscountFragment.newInstance("mListCategory", id, null)
                            newFragment.show(
                                activity!!.supportFragmentManager,
                                "MoreListDiscountFragment"
                            )
                        }
                        //DISCOUNT COUPON
                        6-> {
                            // Type 6 fetches the bought serial for this id. On success it copies
                            // the response fields into a SerialData and opens the voucher dialog
                            // with the company logo. On a non-2xx reply it shows the error body's
                            // meta.message in an alert.
                            val model = SerialIdModel()
                            serialId = id
                            model.serialId = serialId
                            val showBoughtSerialResponseCall =
                                RetroClass.apiService.showBoughtSerial(Util.token, model)
                            showBoughtSerialResponseCall.enqueue(object : Callback<ShowBoughtSerialModel>,
                                AlertErrorDialogFragment.OnFragmentInteractionListener {
                                override fun onResponse(
                                    call: Call<ShowBoughtSerialModel>,
                                    response: Response<ShowBoughtSerialModel>
                                ) {
                                    if (response.isSuccessful) {
                                        val data = SerialData()
                                        data.id = response.body()!!.data!!.id
                                        data.descriptionOfPurchase = response.body()!!.data!!.descriptionOfPurchase
                                        data.seller = response.body()!!.data!!.seller
                                        data.payDate = response.body()!!.data!!.payDate
                                        data.newBalance = response.body()!!.data!!.newBalance
                                        data.expireDate = response.body()!!.data!!.expireDate
                                        data.discountSerial = response.body()!!.data!!.discountSerial
                                        data.companyLink = response.body()!!.data!!.companyLink
                                        data.companyGoogleLink = response.body()!!.data!!.companyGoogleLink
                                        data.companyCafeLink = response.body()!!.data!!.companyCafeLink
                                        // Lowers the token flag so the next onCreateView calls
                                        // checkToken again and re-reads the user's cash.
                                        Util.bTokenData=false
                                        val voucherDialog =
                                            VoucherDialogFragment.newInstance(data, response.body()!!.data!!.companyLogo!!,false)
                                        voucherDialog.show(
                                            activity!!.supportFragmentManager,
                                            "VoucherDialogFragment"
                                        )
                                    } else {
                                        try {
                                            // The error body holds JSON like
                                            // {"meta":{"message":...}}. A body that isn't JSON, or
                                            // that lacks those keys, lands in the JSONException
                                            // handler and no alert is shown.
                                            jsonObject = response.errorBody()!!.string().let { JSONObject(it) }
                                            val message =
                                                jsonObject!!.getJSONObject("meta")["message"].toString()
                                            val alertErrorDialogFragment =
                                                AlertErrorDialogFragment.newInstance(message, "")
                                            alertErrorDialogFragment.setListener(this)
                                            alertErrorDialogFragment.show(
                                                activity!!.supportFragmentManager,
                                                "AlertErrorDialogFragment"
                                            )
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }

                                // Transport failures and alert dismissals are ignored for this
                                // one-time action.
                                override fun onFailure(call: Call<ShowBoughtSerialModel>, t: Throwable) {}
                                override fun onFragmentInteraction() {}
                            })
                        }
                    }
                }
            }
        }

        //    getter and instance
        btnNotificationList = rootView!!.findViewById(R.id.btn_notification_list)
        btnProfile = rootView!!.findViewById(R.id.btn_profile)
        txtCash = rootView!!.findViewById(R.id.txt_cash)
        cardAdver1 = rootView!!.findViewById(R.id.card_adver1)
        adverImage1 = rootView!!.findViewById(R.id.adver_image1)
        btnShowAll = rootView!!.findViewById(R.id.btn_show_all)
        companyRecycler = rootView!!.findViewById(R.id.company_recycler)

        hour1 = rootView!!.findViewById(R.id.hour1)
        min1 = rootView!!.findViewById(R.id.min1)
        sec1 = rootView!!.findViewById(R.id.sec1)

        btnShowAllDiscount = rootView!!.findViewById(R.id.btn_show_all_discount)
        titleListDiscount = rootView!!.findViewById(R.id.title_list_discount)
        recyclerDiscount = rootView!!.findViewById(R.id.recycler_discount)
        recyclerEnd = rootView!!.findViewById(R.id.recycler_end)

        btnShowAll2 = rootView!!.findViewById(R.id.btn_show_all2)
        companyRecycler2 = rootView!!.findViewById(R.id.company_recycler2)

        cardAdver2 = rootView!!.findViewById(R.id.card_adver2)
        adverImage2 = rootView!!.findViewById(R.id.adver_image2)
        btnShowAllDiscountBuy = rootView!!.findViewById(R.id.btn_show_all_discount_buy)
        recyclerDiscountBuy = rootView!!.findViewById(R.id.recycler_discount_buy)

        btnShowCount = rootView!!.findViewById(R.id.btn_show_count)
        recyclerYou = rootView!!.findViewById(R.id.recycler_you)

        cardAdver3 = rootView!!.findViewById(R.id.card_adver3)
        sliderView = rootView!!.findViewById(R.id.sliderView)
        tab = rootView!!.findViewById(R.id.tab)
        recyclerCategory = rootView!!.findViewById(R.id.recycler_category)

        cardAdver4 = rootView!!.findViewById(R.id.card_adver4)
        adverImage4 = rootView!!.findViewById(R.id.adver_image4)
        btnShowNewAllDiscountBuy = rootView!!.findViewById(R.id.btn_show_new_all_discount_buy)
        recyclerNewBuy = rootView!!.findViewById(R.id.recycler_new_buy)

        timerAmazing = rootView!!.findViewById(R.id.timer_amazing)
        titleListEnd = rootView!!.findViewById(R.id.title_list_end)
        titleListDiscountBuy = rootView!!.findViewById(R.id.title_list_discount_buy)
        btnShowAllDiscountLast = rootView!!.findViewById(R.id.btn_show_all_discount_last)
        titleListDiscountForYou = rootView!!.findViewById(R.id.title_list_discount_for_you)

        cashLayout = rootView!!.findViewById(R.id.cash_layout)

        // Must be created here, before onCreateView's no-cache branch and setAmazingDiscount call
        // cancel().
        timer = Timer()

        recyclerContent = rootView!!.findViewById(R.id.recycler_content)
        // Shown by the scroll handler during paging; the category, elected, slider and "can pay"
        // callbacks hide it again.
        mProgressBar = rootView!!.findViewById(R.id.progressBar)

        // All these views go to onClick, which switches on the view id.
        btnShowAll.setOnClickListener(this)
        cardAdver1.setOnClickListener(this)
        btnShowAllDiscount.setOnClickListener(this)
        btnShowAll2.setOnClickListener(this)
        cardAdver2.setOnClickListener(this)
        btnShowAllDiscountBuy.setOnClickListener(this)
        btnShowCount.setOnClickListener(this)
        sliderView.setOnClickListener(this)
        cardAdver4.setOnClickListener(this)
        btnShowNewAllDiscountBuy.setOnClickListener(this)
        btnShowAllDiscountLast.setOnClickListener(this)
        cashLayout.setOnClickListener(this)

        //GET NOTIFICATION LIST
        btnNotificationList.setOnClickListener {
            // Both arguments passed are empty strings.
            val notificationListDialogFragment = NotificationListDialogFragment.newInstance("","")
            notificationListDialogFragment.show(childFragmentManager,"NotificationListDialogFragment")

        }

        //open profile the dialog
        btnProfile.setOnClickListener{
            // Shown on the child fragment manager, so it belongs to this fragment rather than the
            // activity.
            val newFragment = ProfileDialogFragment()
            newFragment.show(childFragmentManager,"ProfileDialogFragment")
        }

        //getAdver
        if(Util.dbu.getByIndexDao().getGetByIndexModel() != null) {
            if(Util.dbu.getByIndexDao().getGetByIndexModel()!!.jSon != null) {
                val jSon = Util.dbu.getByIndexDao().getGetByIndexModel()!!.jSon
                data = gson.fromJson(jSon, GetAdverByIndexModel::class.java).data
                setAdverImage(data!!)
            }
        }
        // Once-per-process guard; setAdver's onFailure lowers it.
        if(!Util.bAdver!!){
            Util.bAdver = true
            setAdver()
        }

        // The scroll view has reached its end when its last child's bottom equals the visible
        // bottom (height + scrollY). For example, a child bottom of 3000, a height of 1800 and a
        // scrollY of 1200 give 0. Only an exact 0 triggers a load.
        recyclerContent.viewTreeObserver.addOnScrollChangedListener {
            if (recyclerContent.getChildAt(recyclerContent.childCount - 1).bottom -
                (recyclerContent.height + recyclerContent.scrollY) == 0){

                // The first bottom hit moves apiNumber to 1 and runs branch 1. Every later hit
                // moves it to 2, or leaves it at 2, and runs branch 2.
                if(apiNumber < 2) apiNumber++
                when(apiNumber){
                    2->{
                        // With countPage 3, later hits request pages 2 and 3, then stop.
                        if(companyListPage < countPage) {
                            companyListPage++
                            mProgressBar.isIndeterminate = true
                            mProgressBar.visibility = View.VISIBLE
                            setElectedList(companyListPage)
                        }
                    }
                    1->{
                        // Categories are requested at most once per process from here. A transport
                        // failure lowers the flag, but this branch runs only on the first bottom
                        // hit of a view.
                        if(!Util.bCategoryListHome!!){
                            mProgressBar.isIndeterminate = true
                            mProgressBar.visibility = View.VISIBLE
                            Util.bCategoryListHome=true
                            setCategoryList()
                        }
                        // With the flag already raised (page 1 loaded earlier in the process), the
                        // cached page drawn in onCreateView stays as the start of the list.
                        if(!Util.bElectedList!!) {
                            mProgressBar.isIndeterminate = true
                            mProgressBar.visibility = View.VISIBLE
                            Util.bElectedList=true
                            // Cleared so the cached items already added to myList don't shift the
                            // positions of page-1 items that onItemClick looks up.
                            myList = ArrayList()
                            setElectedList(companyListPage)
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the advert slots, caches the response, and draws them with setAdverImage. A non-2xx
     * reply clears the cache.
     */
    private fun setAdver() {
        val listCall = RetroClass.apiService.getByIndex(Util.token)
        listCall.enqueue(object : Callback<GetAdverByIndexModel> {
            override fun onResponse(
                call: Call<GetAdverByIndexModel>,
                response: Response<GetAdverByIndexModel>
            ) {
                if (response.isSuccessful) {
                    data = response.body()!!.data
                    val jSon = gson.toJson(response.body())
                    val model = GetByIndexModel()
                    model.jSon = jSon
                    if (Util.dbu.getByIndexDao().getGetByIndexModel() != null){
                        if (Util.dbu.getByIndexDao().getGetByIndexModel()!!.jSon != null) {
                            Util.dbu.getByIndexDao().updateGetByIndexModel(jSon)
                        } else
                            Util.dbu.getByIndexDao().setGetByIndexModel(model)
                    } else {
                        Util.dbu.getByIndexDao().setGetByIndexModel(model)
                    }
                    setAdverImage(data!!)
                } else {
                    Util.dbu.getByIndexDao().updateGetByIndexModel(null)
                }
            }

            override fun onFailure(call: Call<GetAdverByIndexModel>, t: Throwable) { Util.bAdver = false }
        })
    }

    /**
     * Shows or hides each of the three advert cards and records its link and type for onClick.
     * Images are loaded with Glide into the card's image, using a placeholder and full disk
     * caching. applicationContext ties each request to the application rather than to this
     * fragment.
     */
    private fun setAdverImage(data: Data) {
        // Only the top slot is stored in adverForMore and Util.adverForMore2. Its link and type
        // are copied only when non-null, so older values can remain. The middle and bottom slots
        // always overwrite theirs.
        if (data.top != null) {
            adverForMore = data.top!!
            Util.adverForMore2 = data.top!!
            cardAdver1.visibility = View.VISIBLE
            if (data.top!!.link != null) {
                strLink1 = data.top!!.link
            }
            if (data.top!!.type != null) {
                adverType1 = data.top!!.type
            }
            if (data.top!!.imageAddress != null) {
                Glide.with(mContext!!.applicationContext)
                    .load(data.top!!.imageAddress)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.product_pattern)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(adverImage1)
            }
        } else {
            cardAdver1.visibility = View.GONE
        }
        if (data.middle != null) {
            strLink2 = data.middle!!.link
            adverType2 = data.middle!!.type
            cardAdver2.visibility = View.VISIBLE
            if (data.middle!!.imageAddress != null) {
                Glide.with(mContext!!.applicationContext)
                    .load(data.middle!!.imageAddress)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.product_pattern)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(adverImage2)
            }
        } else {
            cardAdver2.visibility = View.GONE
        }
        if (data.bottom != null) {
            cardAdver4.visibility = View.VISIBLE
            strLink4 = data.bottom!!.link
            adverType4 = data.bottom!!.type
            if (data.bottom!!.imageAddress != null) {
                Glide.with(mContext!!.applicationContext)
                    .load(data.bottom!!.imageAddress)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.product_pattern)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(adverImage4)
            }
        } else {
            cardAdver4.visibility = View.GONE
        }
    }

    /**
     * Reports page 3 and R.id.navigation_home to MainActivity each time this fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        (baseActivity as MainActivity).onPageSelected(3 , R.id.navigation_home)
    }

    /**
     * The countdown writes to this view, so it stops with it; the next onCreateView starts it again.
     */
    override fun onDestroyView() {
        timer.cancel()
        super.onDestroyView()
    }

    companion object {

        /**
         * Returns a new fragment; neither argument is stored.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): HomeFragment {
            val fragment = HomeFragment()
            return fragment
        }
    }

    /**
     * Both company buttons open the same company list dialog. Each show-all button opens
     * MoreListDiscountFragment with its list tag, id 0 and the top advert. The advert cards act on
     * their stored type, and the cash area opens the transaction list with Util.cash.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_show_all2 -> {
                val newFragment = CompanyListDialogFragment()
                newFragment.show(childFragmentManager,"CompanyListDialogFragment")
            }
            R.id.btn_show_all -> {
                val newFragment = CompanyListDialogFragment()
                newFragment.show(childFragmentManager,"CompanyListDialogFragment")
            }
            R.id.btn_show_all_discount -> {
                // open more listAmazing
                val newFragment = MoreListDiscountFragment.newInstance("mListAmazing",0, adverForMore)
                newFragment.show(childFragmentManager, "MoreListDiscountFragment")
            }
            R.id.btn_show_all_discount_buy -> {
                // open more listScored
                val newFragment = MoreListDiscountFragment.newInstance("mListScored",0, adverForMore)
                newFragment.show(childFragmentManager, "MoreListDiscountFragment")
            }
            R.id.btn_show_count -> {
                // open more listCanPay
                val newFragment = MoreListDiscountFragment.newInstance("mListCanPay",0, adverForMore)
                newFragment.show(childFragmentManager, "MoreListDiscountFragment")
            }
            R.id.btn_show_all_discount_last -> {
                // open more listLast
                val newFragment = MoreListDiscountFragment.newInstance("mListLast",0, adverForMore)
                newFragment.show(childFragmentManager, "MoreListDiscountFragment")
            }
            R.id.btn_show_new_all_discount_buy -> {
                // open more listNewBuy
                val newFragment = MoreListDiscountFragment.newInstance("NewBuy",0, adverForMore)
                newFragment.show(childFragmentManager, "MoreListDiscountFragment")
            }
            R.id.card_adver1 -> when (adverType1) {
                TYPE_LINK -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strLink1))
                    mContext!!.startActivity(intent)
                }
                // TYPE_PRODUCT expects the link to hold a decimal product id; toInt throws
                // otherwise. A null type matches no branch and nothing happens.
                TYPE_PRODUCT -> getProductDetail(strLink1!!.toInt())
                TYPE_ZOJINO -> {
                    val zojinoDialogFragment = ZojinoDialogFragment()
                    zojinoDialogFragment.show(childFragmentManager, "ZojinoDialogFragment")
                }
                TYPE_CREDIT -> {
                    val dialogFragment = AddCreditSaminDialogFragment.newInstance(true,"")
                    dialogFragment.show(childFragmentManager, "AddCreditDialogFragment")
                }
            }
            R.id.card_adver2 -> when (adverType2) {
                TYPE_LINK -> {
                    val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse(strLink2))
                    mContext!!.startActivity(intent2)
                }
                TYPE_PRODUCT -> getProductDetail(strLink2!!.toInt())
                TYPE_ZOJINO -> {
                    val newFragment = ZojinoDialogFragment()
                    newFragment.show(childFragmentManager, "ZojinoDialogFragment")
                }
                TYPE_CREDIT -> {
                    val dialogFragment = AddCreditSaminDialogFragment.newInstance(true,"")
                    dialogFragment.show(childFragmentManager, "AddCreditDialogFragment")
                }
            }
            R.id.card_adver4 -> when (adverType4) {
                TYPE_LINK -> {
                    val intent3 = Intent(Intent.ACTION_VIEW, Uri.parse(strLink4))
                    baseActivity!!.startActivity(intent3)
                }
                TYPE_PRODUCT -> getProductDetail(strLink4!!.toInt())
                TYPE_ZOJINO -> {
                    val newFragment = ZojinoDialogFragment()
                    newFragment.show(childFragmentManager, "ZojinoDialogFragment")
                }
                TYPE_CREDIT -> {
                    val dialogFragment = AddCreditSaminDialogFragment.newInstance(true,"")
                    dialogFragment.show(childFragmentManager, "AddCreditDialogFragment")
                }
            }
            R.id.cash_layout -> {
                val newFragment = TransactionListDialogFragment.newInstance(Util.cash)
                newFragment.show(childFragmentManager, "TransactionListDialogFragment")
            }
        }
    }

    /**
     * Adapters report which list was clicked by type code (0 top companies, 2 bottom companies, 1
     * discount lists, 3 categories, 4 elected). The position is looked up in this fragment's
     * matching list, which has to be the same list the adapter shows. Discount lists are further
     * told apart by the tag given to their adapter.
     */
    override fun onItemClick(view: View?, position: Int, type: Int, list: String) {
        when (type) {
            COMPANY_TOP -> getCompanyDetail(mListTop!![position].id!!)
            // bottom company list items report click type 2
            2 -> getCompanyDetail(mListBottom!![position].id!!)
            // For the "mListLast" tag, the product id comes from the item's coupon (its product_id).
            AMAZING_DISCOUNT -> when (list) {
                "mListAmazing" -> if (mListAmazing!![position].id != null) getProductDetail(
                    mListAmazing!![position].id!!
                )
                "mListScored" -> if (mListScored!![position].id != null) getProductDetail(
                    mListScored!![position].id!!
                )
                "mListCanPay" -> if (mListCanPay!![position].id != null) getProductDetail(
                    mListCanPay!![position].id!!
                )
                "mListLast" -> if (mListLast!![position].coupon!!.productId != null) getProductDetail(
                    mListLast!![position].coupon!!.productId!!
                )
            }
            // The last position is the extra entry added by setRecyclerCategory, and it switches
            // MainActivity to the category tab. For example, with 8 entries, position 7 switches
            // tabs and positions 0 to 6 open that category's list.
            CATEGORY -> if (position == mListCategory!!.size - 1) {
                (baseActivity as MainActivity).changeNavigationTab(R.id.navigation_category)
            } else if (mListCategory!![position].id != null) {
                val newFragment = MoreListDiscountFragment.newInstance(
                    "mListCategory",
                    mListCategory!![position].id!!,
                    adverForMore
                )
                newFragment.show(childFragmentManager, "MoreListDiscountFragment")
            }
            // myList holds every elected page passed to setRecyclerElected, so a position in a
            // later page still resolves.
            RECYCLER -> if (myList!![position].id != null) getProductDetail(myList!![position].id!!)
        }
    }

    /**
     * Opens the same profile dialog as getProductDetail, with the flag true.
     */
    private fun getCompanyDetail(companyId: Int) {
        val profileProductDialogFragment =
            ProductProfileDialogFragment.newInstance(companyId, true)
        profileProductDialogFragment.show(
            childFragmentManager,
            "ProductProfileDialogFragment"
        )
    }

    /**
     * Opens the profile dialog for a product id, with the flag false.
     */
    private fun getProductDetail(productId: Int) {
        val profileProductDialogFragment =
            ProductProfileDialogFragment.newInstance(productId, false)
        profileProductDialogFragment.show(
            childFragmentManager,
            "ProductProfileDialogFragment"
        )
    }

    /**
     * TYPE_* values are advert types read from the cached or fetched adverts. The others are the
     * click-type codes that adapters pass to onItemClick. Values repeat across the two groups (for
     * example TYPE_PRODUCT and AMAZING_DISCOUNT are both 1) but are never compared with each
     * other.
     */
    private val TYPE_PRODUCT = 1
    private val TYPE_LINK = 0
    private val TYPE_ZOJINO = 2
    private val TYPE_CREDIT = 3
    private val COMPANY_TOP = 0
    private val COMPANY_BOTTOM = 1
    private val AMAZING_DISCOUNT = 1
    private val RECYCLER = 4
    private val CATEGORY = 3

    /**
     * Called by the inviter-code sheet opened in onCreateView; it stops that sheet from opening on
     * later view creations.
     */
    override fun onFragmentInteraction() {
        Util.inviteState = false
    }

    /**
     * Layout resource this fragment supplies to BaseFragment.
     */
    override val layout: Int get() {
        return R.layout.fragment_home
    }
}
