/*
 * Shows a full-screen dialog listing bookmarked products that carry a coupon, fetched page by page
 * from the API, with an optional advertisement image above the list. onCreateView creates the
 * adapter, then setInit binds the views, and setView fills the ad and requests page 1. A scroll
 * listener asks for the next page each time the scroll view reaches its bottom. Each successful
 * response hands that page's coupon products to the adapter and appends them to an accumulated
 * list, which item clicks use to open a product profile. Tapping the ad card acts on the ad's
 * type.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.makeramen.roundedimageview.RoundedImageView

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.adver.Datum
import money.minimum.payment.models.product.CategoryProductDatum
import money.minimum.payment.models.product.CategoryProductsModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.interfaces.OnItemClickListenerType
import money.minimum.payment.ui.adapters.CategoryCouponListAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookmarkListDiscountFragment : BaseDialogFragment(), View.OnClickListener {
    private lateinit var cardAdver1: CardView
    private lateinit var adverImage1: RoundedImageView
    private lateinit var recyclerList: RecyclerView
    private lateinit var recyclerContent: NestedScrollView
    private lateinit var itemNone: TextView
    private var mContext: Context? = null
    /**
     * Holds only the coupon products of the most recent response; it is replaced with a new list
     * on every successful page load.
     */
    private var mListCategory: ArrayList<CategoryProductDatum>? = null
    /**
     * Collects the coupon products of every loaded page in arrival order; onItemClick reads
     * positions from this list, not from mListCategory.
     */
    private var myListCategory: MutableList<CategoryProductDatum>? = null
    /**
     * Read from Util.adverForMore2 when the view is created; null hides the ad image, and onClick
     * then does nothing.
     */
    private var adverForMore: Datum? = null
    private var categoryCouponListAdapter: CategoryCouponListAdapter? = null
    private var mProgressBar: ProgressBar? = null
    private var adverType1: Int? = null
    private var strLink1: String? = null
    private var linearLayoutManager: LinearLayoutManager? = null


    /**
     * Stored for the adapter and Glide, which both dereference it with !!, so they rely on
     * onAttach having run first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFullScreen = true
        isToolbar = true
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        mListCategory = ArrayList()
        myListCategory = arrayListOf()

        adverForMore = Util.adverForMore2

        // The adapter starts with the empty list; data arrives later through updateItem.
        categoryCouponListAdapter = CategoryCouponListAdapter(mContext!!, mListCategory!!, "mListCategory2")

        setInit()
        return rootView
    }

    /**
     * Highest page requested so far; it starts at 1 because setView always requests page 1 first.
     */
    private var companyListPage: Int = 1
    /**
     * Last page reported by the most recent response; while it is still 0, the check 1 < 0 is
     * false, so scrolling before the first response requests nothing.
     */
    private var countPage = 0
    private fun setInit() {
        cardAdver1 = rootView.findViewById(R.id.card_adver1)
        adverImage1 = rootView.findViewById(R.id.adver_image1)
        recyclerList = rootView.findViewById(R.id.recycler_list)
        recyclerContent = rootView.findViewById(R.id.recycler_content)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        itemNone = rootView.findViewById(R.id.item_none)

        cardAdver1.setOnClickListener(this)

        // All 100 runnables share the same 1000 ms delay, so after one second the bar has been
        // advanced by 0+1+…+99 = 4950 in total, which ProgressBar clamps to its maximum.
        for (i in 0..99) {
            Handler().postDelayed(Runnable { mProgressBar!!.incrementProgressBy(i) }, 1000)
        }
        setView()
        // Load the next page once the scroll view reaches its bottom
        recyclerContent.viewTreeObserver.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            // The last child is the scrolled content; for example, a child bottom of 2000, a
            // height of 800 and a scrollY of 1200 give diff 0, meaning the bottom is reached.
            val view =
                    recyclerContent.getChildAt(recyclerContent.getChildCount() - 1)
            val diff =
                    view.bottom - (recyclerContent.getHeight() + recyclerContent.getScrollY())
            if (diff == 0) {
                // Pages run from 1 to the last page, and the counter advances before the request,
                // so each page is requested once unless its request fails.
                if (companyListPage < countPage) {
                    companyListPage++
                    mProgressBar!!.visibility = View.VISIBLE
                    mProgressBar!!.isIndeterminate = true
                    setCategoryCoupon(companyListPage)
                }
            }
        })
    }

    private fun setView() {
        if (adverForMore != null) {
            adverImage1.visibility = View.VISIBLE

            strLink1 = adverForMore!!.link
            adverType1 = adverForMore!!.type

            if (adverForMore!!.imageAddress != null) {
                Glide.with(mContext!!)
                        .load(
                                adverForMore!!.imageAddress
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .placeholder(R.drawable.product_pattern)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(adverImage1)
            }

        } else adverImage1.visibility = View.GONE

        // Requests the first page whether or not an ad is present.
        setCategoryCoupon(companyListPage)

    }


    private fun setCategoryCoupon(page: Int) {
        RetroClass.apiService
                .getProductBookmarkList(page, Util.token)
                .enqueue(object : Callback<CategoryProductsModel>, OnItemClickListenerType {
                    override fun onResponse(
                            call: Call<CategoryProductsModel>,
                            response: Response<CategoryProductsModel>
                    ) {

                        if (response.isSuccessful) {
                            // Refreshed on every successful response, so the paging limit follows
                            // the server's latest lastPage.
                            countPage = response.body()!!.meta!!.lastPage!!

                            mListCategory = ArrayList()
                            // Only products with a non-null coupon are kept; others on the page
                            // are dropped.
                            for (i in 0 until response.body()!!.categoryProductData!!.size) {
                                if (response.body()!!.categoryProductData!![i].coupon != null) {
                                    mListCategory!!.add(response.body()!!.categoryProductData!![i])
                                }
                            }
                            myListCategory!!.addAll(mListCategory!!)

                            // Emptiness is checked on the unfiltered page data. A page whose items
                            // all lack coupons still shows the list, and an empty later page hides
                            // the list even when earlier pages were loaded.
                            if (response.body()!!.categoryProductData!!.isEmpty()) {
                                itemNone.visibility = View.VISIBLE
                                recyclerList.visibility = View.GONE
                            } else {
                                itemNone.visibility = View.GONE
                                recyclerList.visibility = View.VISIBLE
                            }


                            if (recyclerList != null) {

                                categoryCouponListAdapter!!.updateItem(mListCategory!!)
                                // A new layout manager is created, and the adapter reattached, on
                                // every successful response, not only the first.
                                linearLayoutManager = LinearLayoutManager(
                                        context,
                                        LinearLayoutManager.VERTICAL,
                                        false
                                )
                                recyclerList.layoutManager = linearLayoutManager
                                recyclerList.adapter = categoryCouponListAdapter
                                // The listener is this callback object, so clicks on items reach
                                // onItemClick below.
                                categoryCouponListAdapter!!.setOnItemClickListener(this)

                            }
                        }

                        // Runs for both successful and unsuccessful HTTP responses, hiding the
                        // spinner shown by the scroll listener.
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                    }

                    override fun onFailure(call: Call<CategoryProductsModel>, t: Throwable) {
                        // Undoes the increment made by the scroll listener so the next bottom
                        // scroll requests the same page again; page 1 is never decremented, which
                        // keeps the counter from dropping below 1.
                        if (page > 1) companyListPage--
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                    }

                    override fun onItemClick(view: View?, position: Int, type: Int, list: String) {
                        // The position is looked up in the accumulated list across all pages, and
                        // the product id is asserted non-null.
                        getCompanyDetail(myListCategory!![position].id!!)
                    }

                })
    }

    /**
     * Opens the product profile as a child dialog, passing false as its second argument.
     */
    private fun getCompanyDetail(companyId: Int) {
        val companyInfo = ProductProfileDialogFragment.newInstance(companyId, false)
        companyInfo.show(childFragmentManager, "ProductProfileDialogFragment")
    }


    /**
     * Handles clicks on the ad card, the only view given this listener in setInit.
     */
    override fun onClick(v: View?) {

        // For type 0 the link is a URI to open. For type 1 it must be a decimal product id. Types
        // 2 and 3 open dialogs, and any other type, or no ad, does nothing.
        when (adverForMore?.type) {

            0 -> {
                // The link is asserted to be present only at parse time; a null link reaches
                // Uri.parse as is.
                val uri: Uri = Uri.parse(adverForMore!!.link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(intent)
            }

            1 -> {
                getCompanyDetail(Integer.parseInt(adverForMore!!.link!!))
            }

            2 -> {
                ZojinoDialogFragment().show(childFragmentManager, "ZojinoDialogFragment")
            }

            3 -> {
                // Opens the credit dialog with true and an empty string as its arguments.
                val addCredit = AddCreditSaminDialogFragment.newInstance(true, "")
                addCredit.show(childFragmentManager, "AddCreditDialogFragment")
            }
        }
    }

    /**
     * Layout resource that BaseDialogFragment inflates into rootView.
     */
    override val layout: Int get() {
        return R.layout.fragment_bookmar_list_discount
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: Int, adverForMore: Datum?) =
                BookmarkListDiscountFragment().apply {
                    arguments = Bundle()
                }
    }
}
