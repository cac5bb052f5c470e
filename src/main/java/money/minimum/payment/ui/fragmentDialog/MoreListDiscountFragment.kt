/*
 * Shows an advert banner and one paged, vertically scrolling list of coupon-bearing products
 * inside a full-screen dialog, and picks which list from its arguments. newInstance packs a list
 * key, an Int and an optional advert into the arguments, and onCreate unpacks them. onCreateView
 * then resets the item lists, and setInit binds the views, calls setView to build the matching
 * adapter and request page 1, and watches the scroll view's bottom edge to request later pages.
 * Each of the six loaders fetches 15 items through RetroClass.apiService, keeps only items with a
 * coupon, records the last page from the response meta and gives the new page to its adapter. The
 * shared counters companyListPage and countPage gate paging, and pageLost rolls the counter back
 * after a network failure. Taps on the banner or on a row open a link or another dialog, and row
 * taps are resolved against lists that gather every page loaded so far.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.makeramen.roundedimageview.RoundedImageView

import kotlin.jvm.JvmStatic

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.adver.Datum
import money.minimum.payment.models.product.AmazingDatum
import money.minimum.payment.models.product.CanPayDatum
import money.minimum.payment.models.product.CategoryProductDatum
import money.minimum.payment.models.product.CategoryProductsModel
import money.minimum.payment.models.product.ElectedDatum
import money.minimum.payment.models.product.ElectedProductModel
import money.minimum.payment.models.product.ICanPayProductModel
import money.minimum.payment.models.product.ProductAmazingDiscountModel
import money.minimum.payment.models.product.ScoredDatum
import money.minimum.payment.models.product.ScoredProductModel
import money.minimum.payment.models.serial.LastSecondListModel
import money.minimum.payment.models.serial.Datum as SerialDatum
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.interfaces.OnItemClickListenerType
import money.minimum.payment.ui.adapters.AmazingDiscountVerticalAdapter
import money.minimum.payment.ui.adapters.CanPayListAdapter
import money.minimum.payment.ui.adapters.CategoryCouponListAdapter
import money.minimum.payment.ui.adapters.ElectedListAdapter
import money.minimum.payment.ui.adapters.LastSecondListAdapter
import money.minimum.payment.ui.adapters.ScoredCouponListVerticalAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Listens to the banner card through View.OnClickListener and to list rows through
 * OnItemClickListenerType, and the fragment is passed to every adapter it builds as that adapter's
 * listener.
 */
class MoreListDiscountFragment : BaseDialogFragment(), View.OnClickListener, OnItemClickListenerType {

    /**
     * Key naming which list to show. setView and the scroll listener match it against fixed
     * strings such as "mListAmazing" or "NewBuy", and in the param2 == 0 branch an unmatched key
     * starts no request.
     */
    private var param1: String? = null
    /**
     * When it is 0, setView picks the list by param1. Any other value, or null when there are no
     * arguments, loads the category list, and the value is sent as the category filter in text
     * form, so 7 is sent as "7".
     */
    private var param2: Int? = null
    /**
     * Optional advert behind the banner. Its link, type and imageAddress drive the image in
     * setView and the action in onClick, and a null advert hides the image.
     */
    private var param3: Datum? = null
    private lateinit var recyclerList: RecyclerView
    private lateinit var recyclerContent: NestedScrollView
    private lateinit var cardAdver1: CardView
    private lateinit var adverImage1: RoundedImageView
    private lateinit var itemNone: TextView
    private lateinit var mProgressBar: ProgressBar

    /**
     * Hold only the filtered items of the most recent page. Each successful response replaces the
     * list, and that content is what the adapter receives.
     */
    private var mListAmazing: ArrayList<AmazingDatum>? = null
    private var mListLast: ArrayList<SerialDatum>? = null
    private var mListScored: ArrayList<ScoredDatum>? = null
    private var mListCanPay: ArrayList<CanPayDatum>? = null
    private var mListElected: ArrayList<ElectedDatum>? = null
    /**
     * Hold the items of every page loaded so far, appended on each successful response.
     * onItemClick looks items up here by the position the adapter reports.
     */
    private var myListAmazing: MutableList<AmazingDatum>? = null
    private var myListLast: MutableList<SerialDatum>? = null
    private var myListScored: MutableList<ScoredDatum>? = null
    private var myListCanPay: MutableList<CanPayDatum>? = null
    private var myList: MutableList<ElectedDatum>? = null
    private var mListCategory: ArrayList<CategoryProductDatum>? = null
    private var myListCategory: MutableList<CategoryProductDatum>? = null


    /**
     * Page to request next, starting at 1. The scroll listener raises it and pageLost lowers it.
     */
    private var companyListPage: Int = 1
    /**
     * Last page number taken from the response meta; it stays 0 until the first successful
     * response.
     */
    private var countPage: Int = 0

    private var strLink1: String? = null
    private var adverType1: Int? = null
    private var amazingDiscountVerticalAdapter: AmazingDiscountVerticalAdapter? = null
    private var lastSecondListAdapter: LastSecondListAdapter? = null
    private var scoredCouponListVerticalAdapter: ScoredCouponListVerticalAdapter? = null
    private var canPayListAdapter: CanPayListAdapter? = null
    private var electedListAdapter: ElectedListAdapter? = null
    private var categoryCouponListAdapter: CategoryCouponListAdapter? = null

    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Context kept from onAttach for Glide in setView. onAttach runs before onCreateView in the
     * fragment lifecycle, so it is set by the time setView reads it.
     */
    private var mContext: Context? = null

    companion object {
        /**
         * Bundle keys shared by newInstance and onCreate; both must use the same strings for the
         * values to come back.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @param adverForMore Parameter 3.
         * @return A new instance of fragment MoreListDiscountFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: Int, adverForMore: Datum?) =
            MoreListDiscountFragment().apply {
                // The advert is stored as a Parcelable and may be null. onCreate reads a null back
                // as a null param3, and setView then hides the banner image.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, param2)
                    putParcelable(ARG_PARAM3, adverForMore)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments all three stay null, which sends setView to the category branch with a
        // null filter.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getInt(ARG_PARAM2)
            param3 = it.getParcelable(ARG_PARAM3)
        }
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class returns the root view here, and the assertion throws if it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // Every list starts empty each time the view is created. setView passes the mList* lists
        // to the adapter constructors with non-null assertions, so they must exist before setInit
        // runs.
        mListAmazing = arrayListOf()
        mListLast = arrayListOf()
        mListScored = arrayListOf()
        mListCanPay = arrayListOf()
        mListElected = arrayListOf()
        myListAmazing = arrayListOf()
        myListLast = arrayListOf()
        myListScored = arrayListOf()
        myListCanPay = arrayListOf()
        myList = arrayListOf()
        mListCategory = arrayListOf()
        myListCategory = arrayListOf()
        setInit()
        return rootView
    }

    /**
     * Layout resource this dialog reports to BaseDialogFragment through the overridden property.
     */
    override val layout: Int get() {
        return R.layout.fragment_more_list_discount
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    /**
     * Binds the views, fills the banner and starts the first load through setView, then adds the
     * scroll listener for later pages. setView has to follow the findViewById calls because it
     * uses adverImage1 and mProgressBar.
     */
    private fun setInit() {

        cardAdver1 = rootView.findViewById(R.id.card_adver1)
        adverImage1 = rootView.findViewById(R.id.adver_image1)
        recyclerList = rootView.findViewById(R.id.recycler_list)
        recyclerContent = rootView.findViewById(R.id.recycler_content)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        itemNone = rootView.findViewById(R.id.item_none)

        // The whole card answers taps, and onClick picks the action from param3's type.
        cardAdver1.setOnClickListener(this)

        // Posts a hundred runnables on the current thread's looper, all delayed by the same 1000
        // ms, so they fire together about a second later. Their steps add up to 0 + 1 + ... + 99 =
        // 4950, which is added to the bar's determinate progress.
        for (i: Int in 0..99) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    mProgressBar.incrementProgressBy(i)
                }
            }, 1000)
        }

        setView()

        //Recycler Content: load the next page when scrolled to the bottom
        recyclerContent.viewTreeObserver.addOnScrollChangedListener(object :
            ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val view: View? =
                    recyclerContent.getChildAt(recyclerContent.childCount - 1)
                // The scroll view's last child is its content. Its bottom edge minus the visible
                // height plus the scroll offset is 0 only when the view sits exactly at its end. A
                // child bottom of 2400 with height 800 and scrollY 1600 gives 0 and triggers a
                // load, while scrollY 1590 gives 10 and does nothing.
                if (view!!.bottom - (recyclerContent.height + recyclerContent.scrollY) == 0) {
                    // This is false while countPage is still 0 or the last page is already loaded.
                    // With lastPage 3 the counter goes 1, 2, 3, and after that a scroll to the
                    // bottom requests nothing.
                    if (companyListPage < countPage) {
                        // The page number is raised before the request is sent, so each loader
                        // receives the page it should fetch rather than the one already shown. A
                        // failed request lowers it again, so that page is asked for once more.
                        companyListPage++
                        mProgressBar.visibility = View.VISIBLE
                        // The bar runs in indeterminate mode during the request; every loader's
                        // onResponse and pageLost switch it back and hide it.
                        mProgressBar.isIndeterminate = true
                        // Paging dispatches on param1 alone, so the category list pages only when
                        // param1 is "mListCategory", even though setView chose that list from
                        // param2. "NewBuy" maps to the elected list.
                        if (param1 != null) {
                            when (param1!!) {
                                "mListAmazing" -> {
                                    setAmazingDiscount(companyListPage)
                                }
                                "NewBuy" -> {
                                    setElectedList(companyListPage)
                                }
                                "mListCanPay" -> {
                                    setCanPay(companyListPage)
                                }
                                "mListCategory" -> {
                                    setCategoryCoupon(companyListPage)
                                }
                                "mListScored" -> {
                                    setScoredCoupon(companyListPage)
                                }
                                "mListLast" -> {
                                    setLastDiscount(companyListPage)
                                }
                            }
                        }
                    }
                }
            }
        })

    }


    /**
     * Fills the advert banner from param3. Then, if the fragment has a base activity, it builds at
     * most one adapter and requests that list's first page with companyListPage, which is still 1
     * here.
     */
    private fun setView() {

        if (param3 != null) {
            adverImage1.visibility = View.VISIBLE
            strLink1 = param3!!.link
            adverType1 = param3!!.type
            if (param3!!.imageAddress != null) {
                // Glide caches the image on disk in both original and decoded forms and keeps
                // memory caching on. It shows product_pattern until the image arrives and then
                // cross-fades it in; mContext!! relies on onAttach having run.
                Glide.with(mContext!!).load(param3!!.imageAddress)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.product_pattern)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(adverImage1)
            }
        } else {
            adverImage1.visibility = View.GONE
        }

        // Without a base activity no adapter is built and no request is sent, so the list stays
        // empty.
        if (baseActivity != null) {

            // The bar turns indeterminate only in this branch; the category branch starts its
            // request without changing the bar.
            if (param2 != null && param2 == 0) {
                mProgressBar.visibility = View.VISIBLE
                mProgressBar.isIndeterminate = true
                if (param1 != null) {
                    when (param1!!) {
                        "mListAmazing" -> {
                            // Each adapter gets the fragment as its click listener and a tag
                            // string. The tag is the same text onItemClick matches to choose the
                            // accumulated list.
                            amazingDiscountVerticalAdapter =
                                AmazingDiscountVerticalAdapter(baseActivity!!, mListAmazing!!, "mListAmazing")
                            amazingDiscountVerticalAdapter!!.setOnItemClickListener(this@MoreListDiscountFragment)
                            setAmazingDiscount(companyListPage)
                        }
                        "mListLast" -> {
                            lastSecondListAdapter = LastSecondListAdapter(baseActivity!!, mListLast!!, "mListLast")
                            lastSecondListAdapter!!.setOnItemClickListener(this@MoreListDiscountFragment)
                            setLastDiscount(companyListPage)
                        }
                        "mListScored" -> {
                            scoredCouponListVerticalAdapter =
                                ScoredCouponListVerticalAdapter(baseActivity!!, mListScored!!, "mListScored")
                            scoredCouponListVerticalAdapter!!.setOnItemClickListener(this@MoreListDiscountFragment)
                            setScoredCoupon(companyListPage)
                        }
                        "mListCanPay" -> {
                            canPayListAdapter = CanPayListAdapter(baseActivity!!, mListCanPay!!, "mListCanPay")
                            canPayListAdapter!!.setOnItemClickListener(this@MoreListDiscountFragment)
                            setCanPay(companyListPage)
                        }
                        "NewBuy" -> {
                            // The key here is "NewBuy" but the adapter tag is "mListElected". That
                            // tag is the branch onItemClick uses, with myList as the backing list.
                            electedListAdapter = ElectedListAdapter(baseActivity!!, mListElected!!, "mListElected")
                            electedListAdapter!!.setOnItemClickListener(this@MoreListDiscountFragment)
                            setElectedList(companyListPage)
                        }
                    }
                }
            } else {
                // A non-zero or null param2 lands here whatever param1 holds, so this adapter
                // serves the category list.
                categoryCouponListAdapter =
                    CategoryCouponListAdapter(baseActivity!!, mListCategory!!, "mListCategory")
                categoryCouponListAdapter!!.setOnItemClickListener(this@MoreListDiscountFragment)
                setCategoryCoupon(companyListPage)
            }
        }

    }

    /**
     * Requests one page of 15 category products filtered by param2 in text form, along with
     * Util.token. The parameter shadows the field, so the request uses the page the caller passed
     * while pageLost adjusts the field.
     */
    private fun setCategoryCoupon(companyListPage: Int) {
        RetroClass.apiService
            .listOfCategoryProducts(if (param2 != null) param2.toString() else null, 15, companyListPage, Util.token)
            .enqueue(object : Callback<CategoryProductsModel> {
                override fun onResponse(call: Call<CategoryProductsModel>, response: Response<CategoryProductsModel>) {
                    // The progress bar is hidden on any response, successful or not, and on
                    // failure.
                    mProgressBar.visibility = View.GONE
                    mProgressBar.isIndeterminate = false
                    if (response.isSuccessful) {
                        // countPage is refreshed from every successful page, so a different last
                        // page from the server moves the paging limit at once. A missing meta or
                        // lastPage throws here.
                        countPage = response.body()!!.meta!!.lastPage!!
                        // Only items with a non-null coupon are kept. If a page has 15 items and 3
                        // lack a coupon, the adapter gets 12 and myListCategory grows by 12.
                        mListCategory = arrayListOf()
                        for (i: Int in 0 until response.body()!!.categoryProductData!!.size) {
                            if (response.body()!!.categoryProductData!![i].coupon != null) {
                                mListCategory!!.add(response.body()!!.categoryProductData!![i])
                            }
                        }
                        myListCategory!!.addAll(mListCategory!!)
                        // The empty state follows the raw response list rather than the filtered
                        // one, so it shows only when the server returns no items at all. An empty
                        // later page also switches the list to hidden.
                        if (response.body()!!.categoryProductData!!.isEmpty()) {
                            itemNone.visibility = View.VISIBLE
                            recyclerList.visibility = View.GONE
                        } else {
                            itemNone.visibility = View.GONE
                            recyclerList.visibility = View.VISIBLE
                        }
                        if (recyclerList != null) {
                            categoryCouponListAdapter!!.updateItem(mListCategory!!)
                            // A new layout manager and the same adapter are set on every page. Any
                            // earlier page or error state is left untouched on failure.
                            linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                            recyclerList.layoutManager = linearLayoutManager
                            recyclerList.adapter = categoryCouponListAdapter
                        }
                    }
                }

                override fun onFailure(call: Call<CategoryProductsModel>, t: Throwable) {
                    pageLost(companyListPage)
                }
            })
    }

    /**
     * Loads a page of 15 elected products with the same steps as setCategoryCoupon but without a
     * category filter, and passes an extra false to the adapter's updateItem.
     */
    private fun setElectedList(companyListPage: Int) {
        RetroClass.apiService
            .listOfElectedProduct(15, companyListPage, Util.token)
            .enqueue(object : Callback<ElectedProductModel> {
                override
                fun onResponse(call: Call<ElectedProductModel>, response: Response<ElectedProductModel>) {
                    mProgressBar.visibility = View.GONE
                    mProgressBar.isIndeterminate = false
                    if (response.isSuccessful) {
                        mListElected = arrayListOf()
                        for (i: Int in 0 until response.body()!!.electedData!!.size) {
                            if (response.body()!!.electedData!![i].coupon != null) {
                                mListElected!!.add(response.body()!!.electedData!![i])
                            }
                        }
                        countPage = response.body()!!.meta!!.lastPage!!
                        // myList is the list onItemClick reads for the "mListElected" tag.
                        myList!!.addAll(mListElected!!)
                        if (response.body()!!.electedData!!.isEmpty()) {
                            itemNone.visibility = View.VISIBLE
                            recyclerList.visibility = View.GONE
                        } else {
                            itemNone.visibility = View.GONE
                            recyclerList.visibility = View.VISIBLE
                        }

                        if (recyclerList != null) {
                            electedListAdapter!!.updateItem(mListElected!!, false)
                            linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                            recyclerList.layoutManager = linearLayoutManager
                            recyclerList.adapter = electedListAdapter
                        }
                    }
                }

                override fun onFailure(call: Call<ElectedProductModel>, t: Throwable) {
                    pageLost(companyListPage)
                }
            })
    }


    /**
     * Loads a page of 15 items for the can-pay list with the same steps as setCategoryCoupon. The
     * only difference is that the adapter is updated and reattached only while baseActivity is
     * non-null.
     */
    private fun setCanPay(companyListPage: Int) {
        RetroClass.apiService
            .listOfICanPayProduct(15, companyListPage, Util.token)
            .enqueue(object : Callback<ICanPayProductModel> {
                override fun onResponse(call: Call<ICanPayProductModel>, response: Response<ICanPayProductModel>) {
                    mProgressBar.visibility = View.GONE
                    mProgressBar.isIndeterminate = false
                    if (response.isSuccessful) {
                        mListCanPay = arrayListOf()

                        for (i: Int in 0 until response.body()!!.canPayData!!.size) {
                            if (response.body()!!.canPayData!![i].coupon != null) {
                                mListCanPay!!.add(response.body()!!.canPayData!![i])
                            }
                        }
                        myListCanPay!!.addAll(mListCanPay!!)
                        countPage = response.body()!!.meta!!.lastPage!!

                        if (response.body()!!.canPayData!!.isEmpty()) {
                            itemNone.visibility = View.VISIBLE
                            recyclerList.visibility = View.GONE
                        } else {
                            itemNone.visibility = View.GONE
                            recyclerList.visibility = View.VISIBLE
                        }

                        if (recyclerList != null) {
                            // Without a base activity the adapter is left untouched, although
                            // myListCanPay has already grown above.
                            if (baseActivity != null) {
                                canPayListAdapter!!.updateItem(mListCanPay!!)
                                linearLayoutManager =
                                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                                recyclerList.layoutManager = linearLayoutManager
                                recyclerList.adapter = canPayListAdapter
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ICanPayProductModel>, t: Throwable) {
                    pageLost(companyListPage)
                }
            })
    }


    /**
     * Loads a page of 15 scored products with the same steps and baseActivity check as setCanPay.
     */
    private fun setScoredCoupon(companyListPage: Int) {
        RetroClass.apiService
            .listOfScoredProduct(15, companyListPage, Util.token)
            .enqueue(object : Callback<ScoredProductModel> {
                override fun onResponse(call: Call<ScoredProductModel>, response: Response<ScoredProductModel>) {
                    mProgressBar.visibility = View.GONE
                    mProgressBar.isIndeterminate = false
                    if (response.isSuccessful) {
                        mListScored = arrayListOf()
                        for (i: Int in 0 until response.body()!!.scoredData!!.size) {
                            if (response.body()!!.scoredData!![i].coupon != null) {
                                mListScored!!.add(response.body()!!.scoredData!![i])
                            }
                        }

                        // The let only satisfies the nullable type: mListScored was just assigned
                        // a new list, so the block always runs.
                        mListScored?.let {
                            myListScored!!.addAll(it)
                        }

                        countPage = response.body()!!.meta!!.lastPage!!
                        if (response.body()!!.scoredData!!.isEmpty()) {
                            itemNone.visibility = View.VISIBLE
                            recyclerList.visibility = View.GONE
                        } else {
                            itemNone.visibility = View.GONE
                            recyclerList.visibility = View.VISIBLE
                        }

                        if (recyclerList != null) {
                            if (baseActivity != null) {
                                scoredCouponListVerticalAdapter!!.updateItem(mListScored!!)
                                linearLayoutManager =
                                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                                recyclerList.layoutManager = linearLayoutManager
                                recyclerList.adapter = scoredCouponListVerticalAdapter
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ScoredProductModel>, t: Throwable) {
                    pageLost(companyListPage)
                }
            })
    }

    /**
     * Loads a page of 15 last-second items from getLastSecondList. Here the body's item list is
     * read from its data property, and the same filtering and baseActivity check apply.
     */
    private fun setLastDiscount(companyListPage: Int) {
        RetroClass.apiService
            .getLastSecondList(15, companyListPage, Util.token)
            .enqueue(object : Callback<LastSecondListModel> {
                override fun onResponse(call: Call<LastSecondListModel>, response: Response<LastSecondListModel>) {
                    mProgressBar.visibility = View.GONE
                    mProgressBar.isIndeterminate = false
                    if (response.isSuccessful) {
                        mListLast = arrayListOf()
                        for (i: Int in 0 until response.body()!!.data!!.size) {
                            if (response.body()!!.data!![i].coupon != null) {
                                mListLast!!.add(response.body()!!.data!![i])
                            }
                        }
                        myListLast!!.addAll(mListLast!!)
                        countPage = response.body()!!.meta!!.lastPage!!

                        if (response.body()!!.data!!.isEmpty()) {
                            itemNone.visibility = View.VISIBLE
                            recyclerList.visibility = View.GONE
                        } else {
                            itemNone.visibility = View.GONE
                            recyclerList.visibility = View.VISIBLE
                        }

                        if (recyclerList != null) {
                            if (baseActivity != null) {
                                lastSecondListAdapter!!.updateItem(mListLast!!)
                                linearLayoutManager =
                                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                                recyclerList.layoutManager = linearLayoutManager
                                recyclerList.adapter = lastSecondListAdapter
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<LastSecondListModel>, t: Throwable) {
                    pageLost(companyListPage)
                }
            })
    }

    /**
     * Loads a page of 15 amazing-discount products. Unlike the other loaders, it appends to
     * myListAmazing only inside the baseActivity check, together with the adapter update.
     */
    private fun setAmazingDiscount(companyListPage: Int) {
        RetroClass.apiService
            .listOfProductAmazingDiscount(15, companyListPage, Util.token)
            .enqueue(object : Callback<ProductAmazingDiscountModel> {
                override fun onResponse(call: Call<ProductAmazingDiscountModel>, response: Response<ProductAmazingDiscountModel>) {
                    mProgressBar.visibility = View.GONE
                    mProgressBar.isIndeterminate = false
                    if (response.isSuccessful) {
                        mListAmazing = arrayListOf()
                        for (i: Int in 0 until response.body()!!.amazingData!!.size) {
                            if (response.body()!!.amazingData!![i].coupon != null) {
                                mListAmazing!!.add(response.body()!!.amazingData!![i])
                            }
                        }
                        countPage = response.body()!!.meta!!.lastPage!!

                        if (response.body()!!.amazingData!!.isEmpty()) {
                            itemNone.visibility = View.VISIBLE
                            recyclerList.visibility = View.GONE
                        } else {
                            itemNone.visibility = View.GONE
                            recyclerList.visibility = View.VISIBLE
                        }

                        if (recyclerList != null) {
                            if (baseActivity != null) {
                                // Appending and updating in the same block keeps myListAmazing in
                                // step with the pages given to the adapter.
                                myListAmazing!!.addAll(mListAmazing!!)
                                amazingDiscountVerticalAdapter!!.updateItem(mListAmazing!!)
                                linearLayoutManager =
                                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                                recyclerList.layoutManager = linearLayoutManager
                                recyclerList.adapter = amazingDiscountVerticalAdapter
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ProductAmazingDiscountModel>, t: Throwable) {
                    pageLost(companyListPage)
                }
            })
    }

    /**
     * A failed request hides the bar and lowers the page again, so the next scroll asks for it once
     * more.
     */
    private fun pageLost(page: Int) {
        // The field is lowered, not the parameter, and only when the failed page was above 1, so a
        // failed page 1 leaves the counter at 1. A failed page 3 moves companyListPage from 3 back
        // to 2.
        if (page > 1) companyListPage--
        mProgressBar.visibility = View.GONE
        mProgressBar.isIndeterminate = false
    }

    /**
     * Opens ProductProfileDialogFragment for the given id with false as its second argument, shown
     * in the child fragment manager under a fixed tag. getProductDetail builds the same dialog.
     */
    private fun getCompanyDetail(companyId: Int) {
        val newFragment: DialogFragment = ProductProfileDialogFragment.newInstance(companyId, false)
        newFragment.show(childFragmentManager, "ProductProfileDialogFragment")
    }

    private fun getProductDetail(productId: Int) {
        val newFragment = ProductProfileDialogFragment.newInstance(productId, false)
        newFragment.show(childFragmentManager, "ProductProfileDialogFragment")
    }

    /**
     * Acts on param3's type: 0 opens the link with an ACTION_VIEW intent, 1 treats the link as a
     * numeric id, and 2 and 3 open dialogs. Any other type, a null type or a null advert does
     * nothing.
     */
    override fun onClick(v: View?) {
        if (param3 != null && param3!!.type != null) {
            when (param3!!.type) {
                0 -> {
                    val uri = Uri.parse(param3!!.link)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // requireContext throws if the fragment is no longer attached when the tap is
                    // handled.
                    requireContext().startActivity(intent)
                }
                1 -> {
                    // Integer.parseInt throws NumberFormatException when the link is not a decimal
                    // integer, and the assertion throws on a null link.
                    getCompanyDetail(Integer.parseInt(param3!!.link!!))
                }
                2 -> {
                    val newFragment: DialogFragment = ZojinoDialogFragment()
                    newFragment.show(childFragmentManager, "ZojinoDialogFragment")
                }
                3 -> {
                    // The dialog gets true and an empty string as its arguments and is shown under
                    // a tag that differs from its class name.
                    val newFragment: DialogFragment =
                        AddCreditSaminDialogFragment.newInstance(true, "")
                    newFragment.show(childFragmentManager, "AddCreditDialogFragment")
                }
            }
        }
    }

    /**
     * Resolves a tap from the adapter tag and position against the accumulated list for that tag,
     * so the position must lie within the pages loaded so far or the lookup throws. Most branches
     * skip a null id through let, while the category branch asserts the id.
     */
    override fun onItemClick(view: View?, position: Int, type: Int, list: String) {
        when (list) {
            "mListElected" -> {
                myList!![position].id?.let { getProductDetail(it) }
            }
            "mListCategory" -> {
                // Category items open through getCompanyDetail, which shows the same profile
                // dialog as getProductDetail.
                getCompanyDetail(myListCategory!![position].id!!)
            }
            "mListLast" -> {
                // Items in the last-second list open the product named by their coupon's product_id.
                myListLast!![position].coupon!!.productId?.let { getProductDetail(it) }
            }
            "mListCanPay" -> {
                // The can-pay, scored and amazing branches read the item's own id, not a coupon
                // field, and open it as a product.
                myListCanPay!![position].id?.let { getProductDetail(it) }
            }
            "mListScored" -> {
                myListScored!![position].id?.let { getProductDetail(it) }
            }
            "mListAmazing" -> {
                myListAmazing!![position].id?.let { getProductDetail(it) }
            }
        }
    }


}
