/*
 * Shows a full-screen detail dialog for either one product or one company, chosen by the two
 * arguments that newInstance packs into the fragment's bundle and onCreate reads back. setInit
 * binds every view and opens every collapsible section. It then either starts the product request
 * or sends the company requests directly with param1. In product mode the product response is
 * stored in productData before the follow-up requests run, because those requests read its id,
 * companyId and categoryId. Each response fills a recycler or a text section and shows or hides
 * its container. The three list fields shared with the adapters are also read by onItemClick,
 * which opens a nested dialog of this same class for the tapped product.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.JvmStatic
import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.company.CompanyDatum
import money.minimum.payment.models.company.CompanyInfoModel
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.models.product.ActiveProductsByCompanyIdDatum
import money.minimum.payment.models.product.ActiveProductsByCompanyIdModel
import money.minimum.payment.models.product.CategoryProductDatum
import money.minimum.payment.models.product.CategoryProductsModel
import money.minimum.payment.models.product.OtherDatum
import money.minimum.payment.models.product.OtherProductsOfCompanyModel
import money.minimum.payment.models.product.ProductData
import money.minimum.payment.models.product.ProductIdModel
import money.minimum.payment.models.product.ShowProductByIdModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.interfaces.OnItemClickListenerType
import money.minimum.payment.ui.adapters.CouponListProductAdapter
import money.minimum.payment.ui.adapters.ProductCompanyListAdapter
import money.minimum.payment.ui.adapters.ProductMoreCouponListAdapter
import money.minimum.payment.ui.adapters.ProductSameCouponListAdapter
import money.minimum.payment.ui.adapters.SliderProductAdapter
import net.cachapa.expandablelayout.ExpandableLayout
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for the section arrow images. It is also the item listener for
 * the three horizontal list adapters, which report a list tag and a position back to onItemClick.
 */
class ProductProfileDialogFragment : BaseDialogFragment(), OnItemClickListenerType,
    View.OnClickListener {

    /**
     * Holds the product id in product mode or the company id in company mode. It stays null when
     * the fragment has no arguments bundle.
     */
    private var param1: Int? = null

    /**
     * True selects company mode. setInit dereferences it with !!, so the fragment must be created
     * with arguments, as newInstance does.
     */
    @JvmField
    var param2: Boolean? = null
    /**
     * Set in onAttach and never cleared here. The adapter setups and the Glide load dereference it
     * with !!.
     */
    var mContext: Context? = null
    /**
     * Bookmark state as last confirmed by the server. showView seeds it from productData.bookmark,
     * and after that only the bookmark and unbookmark responses rewrite it.
     */
    var bookMarkStat: Boolean? = null
    /**
     * Photo pager and its tab strip. showView passes both to SliderProductAdapter.build together
     * with the photo list.
     */
    lateinit var sliderView: ViewPager2
    lateinit var tab: TabLayout
    /**
     * Backing list for company-mode active products. The same instance is handed to
     * ProductCompanyListAdapter, so a clicked position indexes straight into it.
     */
    private lateinit var couponList: ArrayList<ActiveProductsByCompanyIdDatum>
    private lateinit var mCompanyList: ArrayList<CategoryProductDatum>
    private lateinit var mMoreCompanyList: ArrayList<OtherDatum>
    /**
     * Empty placeholder until the product response replaces it. The sameCompanies, moreCompanies
     * and listCoupon getters read its ids, so they only make sense after that assignment.
     */
    var productData: ProductData = ProductData()
    private lateinit var productSameCouponListAdapter: ProductSameCouponListAdapter
    private lateinit var productMoreCouponListAdapter: ProductMoreCouponListAdapter
    var companyDatum: CompanyDatum? = null
    var couponListProductAdapter: CouponListProductAdapter? = null
    lateinit var txtEmail: TextView
    lateinit var txtInstagram: TextView
    lateinit var txtTelegram: TextView
    lateinit var txtPhone: TextView
    lateinit var txtInternetLink : TextView
    lateinit var txtCafeBazar : TextView
    lateinit var txtGooglePlay : TextView
    lateinit var txtMyket : TextView

    lateinit var productAddress: TextView
    lateinit var textDesc: TextView
    lateinit var titleProduct: TextView
    lateinit var textView30: TextView
    lateinit var companyAbout: TextView
    lateinit var btnApply: Button

    lateinit var viewEmail: View
    lateinit var viewInstagram: View
    lateinit var viewTelegram: View
    lateinit var viewPhone: View
    lateinit var viewInternetLink : View
    lateinit var viewCafeBazar : View
    lateinit var viewGooglePlay : View
    lateinit var viewMyket : View

    lateinit var parentView5: ConstraintLayout
    lateinit var parentView6: ConstraintLayout

    lateinit var parentView9: ConstraintLayout

    lateinit var btnEmail: LinearLayout
    lateinit var btnInstagram: LinearLayout
    lateinit var btnTelegram: LinearLayout
    lateinit var btnPhone: LinearLayout
    lateinit var btnInternetLink : LinearLayout
    lateinit var btnCafeBazar : LinearLayout
    lateinit var btnGooglePlay : LinearLayout
    lateinit var btnMyket : LinearLayout

    private lateinit var btnBack: ImageView
    private lateinit var btnBookmark: ImageView
    private lateinit var imgProductHints: ImageView
    private lateinit var imgProductAbout: ImageView
    private lateinit var imgProductMustKnow: ImageView
    private lateinit var imgCompanyAbout: ImageView
    private lateinit var imgProductAddress: ImageView
    private lateinit var imgProductContact: ImageView
    private lateinit var imgMoreCoupon: ImageView
    private lateinit var imgSameCompany: ImageView
    private lateinit var imgCategory: ImageView
    private lateinit var stateGroup: TextView

    private lateinit var txtCategory: TextView
    private lateinit var productHints: TextView
    private lateinit var productAbout: TextView
    private lateinit var productMustKnow: TextView
    private lateinit var recyclerMoreCoupon: RecyclerView
    private lateinit var recyclerSameCompany: RecyclerView

    private lateinit var recyclerCoupon: RecyclerView
    private lateinit var expandableProductHints: ExpandableLayout
    private lateinit var expandableProductAbout: ExpandableLayout
    private lateinit var expandableProductMustKnow: ExpandableLayout
    private lateinit var expandableCompanyAbout: ExpandableLayout
    private lateinit var expandableProductAddress: ExpandableLayout
    private lateinit var expandableMoreCoupon: ExpandableLayout
    private lateinit var expandableSameCompany: ExpandableLayout
    private lateinit var expandableProductContact: ExpandableLayout
    private var productCompanyListAdapter: ProductCompanyListAdapter? = null
    /**
     * Reassigned by each horizontal recycler setup. Each recycler keeps the instance it received
     * at that moment.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var parentView2: ConstraintLayout
    private lateinit var parentView3: ConstraintLayout
    private lateinit var parentView4: ConstraintLayout
    private lateinit var parentView7: ConstraintLayout
    private lateinit var parentView8: ConstraintLayout
    private lateinit var bottomParent: ConstraintLayout
    /**
     * Runs before onCreateView, so the three lists exist before any request callback can append to
     * them. If no arguments bundle exists, param1 and param2 keep their null defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param1 = requireArguments().getInt(ARG_PARAM1)
            param2 = requireArguments().getBoolean(ARG_PARAM2)
        }
        mCompanyList = ArrayList()
        mMoreCompanyList = ArrayList()
        couponList = ArrayList()
        isFullScreen = true
        isToolbar = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class must return a non-null view here. setInit looks up every child inside
        // rootView, so it has to run after this assignment.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }

    private fun setInit() {
        btnBack = rootView.findViewById(R.id.btn_back)
        sliderView = rootView.findViewById(R.id.sliderView)
        tab = rootView.findViewById(R.id.tab)
        imgCategory = rootView.findViewById(R.id.img_category)
        txtCategory = rootView.findViewById(R.id.txt_category)
        stateGroup = rootView.findViewById(R.id.state_group)
        titleProduct = rootView.findViewById(R.id.title_product)
        textDesc = rootView.findViewById(R.id.text_desc)
        recyclerCoupon = rootView.findViewById(R.id.recycler_coupon)
        btnBookmark = rootView.findViewById(R.id.btn_bookmark)
        productHints = rootView.findViewById(R.id.product_hints)
        productAbout = rootView.findViewById(R.id.product_about)
        productMustKnow = rootView.findViewById(R.id.product_must_know)
        companyAbout = rootView.findViewById(R.id.company_about)
        textView30 = rootView.findViewById(R.id.textView30)
        btnInternetLink = rootView.findViewById(R.id.btn_internet_link)
        btnCafeBazar = rootView.findViewById(R.id.btn_cafe_bazar)
        btnGooglePlay = rootView.findViewById(R.id.btn_google_play)
        btnMyket = rootView.findViewById(R.id.btn_myket)
        viewEmail = rootView.findViewById(R.id.view_email)
        viewInstagram = rootView.findViewById(R.id.view_instagram)
        viewTelegram = rootView.findViewById(R.id.view_telegram)
        viewPhone = rootView.findViewById(R.id.view_phone)
        viewInternetLink = rootView.findViewById(R.id.view_link)
        viewCafeBazar = rootView.findViewById(R.id.view_cafe)
        viewGooglePlay = rootView.findViewById(R.id.view_google_play)
        viewMyket = rootView.findViewById(R.id.view_myket)
        btnEmail = rootView.findViewById(R.id.btn_email)
        txtEmail = rootView.findViewById(R.id.txt_email)
        btnInstagram = rootView.findViewById(R.id.btn_instagram)
        txtInstagram = rootView.findViewById(R.id.txt_instagram)
        btnTelegram = rootView.findViewById(R.id.btn_telegram)
        txtTelegram = rootView.findViewById(R.id.txt_telegram)
        btnPhone = rootView.findViewById(R.id.btn_phone_number)
        txtPhone = rootView.findViewById(R.id.txt_phone)
        txtInternetLink = rootView.findViewById(R.id.txt_internet_link)
        txtCafeBazar = rootView.findViewById(R.id.txt_cafe_bazar)
        txtGooglePlay = rootView.findViewById(R.id.txt_google_play)
        txtMyket = rootView.findViewById(R.id.txt_myket)
        productAddress = rootView.findViewById(R.id.product_address)
        recyclerMoreCoupon = rootView.findViewById(R.id.recycler_more_coupon)
        recyclerSameCompany = rootView.findViewById(R.id.recycler_same_company)
        btnApply = rootView.findViewById(R.id.btn_apply)
        parentView2 = rootView.findViewById(R.id.parent_view2)
        parentView3 = rootView.findViewById(R.id.parent_view3)
        parentView4 = rootView.findViewById(R.id.parent_view4)
        parentView5 = rootView.findViewById(R.id.parent_view5)
        parentView6 = rootView.findViewById(R.id.parent_view6)
        parentView7 = rootView.findViewById(R.id.parent_view7)
        parentView8 = rootView.findViewById(R.id.parent_view8)
        parentView9 = rootView.findViewById(R.id.parent_view9)
        bottomParent = rootView.findViewById(R.id.bottom_parent)

        imgProductHints = rootView.findViewById(R.id.img_product_hints)
        imgProductAbout = rootView.findViewById(R.id.img_product_about)
        imgProductMustKnow = rootView.findViewById(R.id.img_product_must_know)
        imgCompanyAbout = rootView.findViewById(R.id.img_company_about)
        imgProductContact = rootView.findViewById(R.id.img_product_contact)
        imgProductAddress = rootView.findViewById(R.id.img_product_address)
        imgMoreCoupon = rootView.findViewById(R.id.img_more_coupon)
        imgSameCompany = rootView.findViewById(R.id.img_same_company)

        expandableProductHints = rootView.findViewById(R.id.expandable_product_hints)
        expandableProductAbout = rootView.findViewById(R.id.expandable_product_about)
        expandableProductContact = rootView.findViewById(R.id.expandable_product_contact)
        expandableProductMustKnow = rootView.findViewById(R.id.expandable_product_must_know)
        expandableCompanyAbout = rootView.findViewById(R.id.expandable_company_about)
        expandableProductAddress = rootView.findViewById(R.id.expandable_product_address)
        expandableMoreCoupon = rootView.findViewById(R.id.expandable_more_coupon)
        expandableSameCompany = rootView.findViewById(R.id.expandable_same_company)

        // All eight sections start open. Tapping a header arrow toggles its section through
        // onClick and onClickButton.
        expandableProductHints.isExpanded = true
        expandableProductAbout.isExpanded = true
        expandableProductMustKnow.isExpanded = true
        expandableCompanyAbout.isExpanded = true
        expandableProductContact.isExpanded = true
        expandableProductAddress.isExpanded = true
        expandableMoreCoupon.isExpanded = true
        expandableSameCompany.isExpanded = true


        imgProductHints.setOnClickListener(this)
        imgProductAbout.setOnClickListener(this)
        imgProductMustKnow.setOnClickListener(this)
        imgProductContact.setOnClickListener(this)
        imgCompanyAbout.setOnClickListener(this)
        imgProductAddress.setOnClickListener(this)
        imgMoreCoupon.setOnClickListener(this)
        imgSameCompany.setOnClickListener(this)

        // Arrow points up once a section is more than half expanded
        expandableProductHints.setOnExpansionUpdateListener { expansionFraction ->
            if (expansionFraction < 0.5) {
                // For example, a fraction of 0.3 keeps the down arrow, while 0.5 and above,
                // including a fully open 1.0, shows the up arrow. The same threshold is repeated
                // for each section below.
                imgProductHints.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp)
            } else {
                imgProductHints.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp)
            }
        }
        expandableProductAbout.setOnExpansionUpdateListener { expansionFraction ->
            if (expansionFraction < 0.5) {
                imgProductAbout.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp)
            } else {
                imgProductAbout.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp)
            }
        }
        expandableProductMustKnow.setOnExpansionUpdateListener { expansionFraction ->
            if (expansionFraction < 0.5) {
                imgProductMustKnow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp)
            } else {
                imgProductMustKnow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp)
            }
        }
        expandableCompanyAbout.setOnExpansionUpdateListener { expansionFraction ->
            if (expansionFraction < 0.5) {
                imgCompanyAbout.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp)
            } else {
                imgCompanyAbout.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp)
            }
        }
        expandableProductAddress.setOnExpansionUpdateListener { expansionFraction ->
            if (expansionFraction < 0.5) {
                imgProductAddress.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp)
            } else {
                imgProductAddress.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp)
            }
        }
        expandableMoreCoupon.setOnExpansionUpdateListener { expansionFraction ->
            if (expansionFraction < 0.5) {
                imgMoreCoupon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp)
            } else {
                imgMoreCoupon.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp)
            }
        }
        expandableSameCompany.setOnExpansionUpdateListener { expansionFraction ->
            if (expansionFraction < 0.5) {
                imgSameCompany.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp)
            } else {
                imgSameCompany.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp)
            }
        }
        expandableProductContact.setOnExpansionUpdateListener { expansionFraction ->
            if (expansionFraction < 0.5) {
                imgProductContact.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp)
            } else {
                imgProductContact.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp)
            }
        }

        // Back only dismisses this dialog. A nested instance opened from onItemClick lives in this
        // fragment's child manager, so dismissing it leaves the parent dialog showing.
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // param1 is a product id when param2 is false, otherwise a company id
        if (!param2!!) {
            // Product mode shows the product-only views up front. Later, showView and the list
            // callbacks hide several of them again when their content turns out to be empty.
            imgCategory.visibility = View.VISIBLE
            txtCategory.visibility = View.VISIBLE
            stateGroup.visibility = View.VISIBLE
            btnBookmark.visibility = View.VISIBLE
            recyclerCoupon.visibility = View.VISIBLE
            parentView2.visibility = View.VISIBLE
            parentView3.visibility = View.VISIBLE
            parentView4.visibility = View.VISIBLE
            parentView8.visibility = View.VISIBLE
            bottomParent.visibility = View.VISIBLE
            tab.visibility = View.VISIBLE
            // Reading this property is what sends the product request. The getter returns Unit and
            // caches nothing, so every read sends a new request.
            productDetails
        } else {
            // Company mode hides the product-only rows, the bookmark, the coupon list and the
            // photo tabs. It then issues four independent requests with param1 as the company id,
            // and their callbacks may complete in any order.
            imgCategory.visibility = View.GONE
            txtCategory.visibility = View.GONE
            stateGroup.visibility = View.GONE
            btnBookmark.visibility = View.GONE
            recyclerCoupon.visibility = View.GONE
            parentView2.visibility = View.GONE
            parentView3.visibility = View.GONE
            parentView4.visibility = View.GONE
            parentView8.visibility = View.GONE
            bottomParent.visibility = View.GONE
            tab.visibility = View.GONE
            getCompanyInfo(param1)
            getCompanyDetails(param1)
            getCompanyContact(param1)
            getCouponList(param1)
        }
    }

    /**
     * Loads the company's active products and shows them in recyclerMoreCoupon under parentView7,
     * hiding that row when the result is empty. Results are appended to couponList, so entries
     * from earlier calls stay in it. Unsuccessful responses and network failures change nothing on
     * screen.
     */
    private fun getCouponList(id: Int?) {
        RetroClass.apiService
            .listOfActiveProductsByCompanyId(id, 8, 1, Util.token)
            .enqueue(object : Callback<ActiveProductsByCompanyIdModel?> {
                override fun onResponse(
                    call: Call<ActiveProductsByCompanyIdModel?>,
                    response: Response<ActiveProductsByCompanyIdModel?>
                ) {
                    if (response.isSuccessful) {
                        couponList.addAll(response.body()!!.activeProductsByCompanyIdData!!)

                        if (couponList.size != 0) {
                            if (recyclerMoreCoupon != null)
                                parentView7.visibility = View.VISIBLE

                            recyclerMoreCoupon(couponList)
                        } else {
                            parentView7.visibility = View.GONE
                        }
                    }
                }

                override fun onFailure(call: Call<ActiveProductsByCompanyIdModel?>, t: Throwable) {
                }
            })
    }

    /**
     * The only caller passes the couponList field, tagged "couponList", so onItemClick resolves
     * clicks against couponList. The third LinearLayoutManager argument reverses the layout, so
     * items are placed starting from the end side.
     */
    private fun recyclerMoreCoupon(mMoreCompanyList: java.util.ArrayList<ActiveProductsByCompanyIdDatum>) {
        productCompanyListAdapter =
            ProductCompanyListAdapter(mContext!!, mMoreCompanyList, "couponList")
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        recyclerMoreCoupon.layoutManager = linearLayoutManager
        recyclerMoreCoupon.adapter = productCompanyListAdapter
        productCompanyListAdapter?.setOnItemClickListener(this)
    }

    /**
     * Fetches the product by param1. On success it stores productData first, because the three
     * company requests and the list getters read it, and then renders it with showView. On an
     * error status it parses the error body as JSON and shows meta.message in an alert. A body
     * without that shape only prints the JSONException, and network failures are ignored.
     */
    private val productDetails: Unit
        get() {
            RetroClass.apiService
                .showProductById(param1, Util.token)
                .enqueue(object : Callback<ShowProductByIdModel?> {
                    override fun onResponse(
                        call: Call<ShowProductByIdModel?>,
                        response: Response<ShowProductByIdModel?>
                    ) {
                        if (response.isSuccessful) {
                            productData = response.body()!!.productData!!
                            getCompanyInfo(productData.companyId)
                            getCompanyDetails(productData.companyId)
                            getCompanyContact(productData.companyId)
                            sameCompanies
                            moreCompanies
                            listCoupon
                            // Runs right after the follow-up requests are enqueued. Their Retrofit
                            // callbacks arrive later on the main thread, where the views bound in
                            // setInit already exist.
                            showView()
                        } else {
                            try {
                                val errorBody = response.errorBody()!!.string()
                                val jsonObject = JSONObject(errorBody)
                                AlertErrorDialogFragment.newInstance(
                                    jsonObject.getJSONObject("meta")["message"].toString(),
                                    ""
                                ).show(childFragmentManager, "AlertErrorDialogFragment")

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(call: Call<ShowProductByIdModel?>, t: Throwable) {
                    }
                })
        }

    /**
     * Sends the current product id and company id and appends the result to mMoreCompanyList. It
     * fills the same recyclerMoreCoupon row that company mode uses for couponList. Only product
     * mode calls this getter, so the two lists never share that recycler within one dialog.
     */
    private val moreCompanies: Unit
        get() {
            RetroClass.apiService
                .getOtherProductsOfCompany(productData.id, productData.companyId, Util.token)
                .enqueue(object : Callback<OtherProductsOfCompanyModel?> {
                    override fun onResponse(
                        call: Call<OtherProductsOfCompanyModel?>,
                        response: Response<OtherProductsOfCompanyModel?>
                    ) {
                        if (response.isSuccessful) {
                            mMoreCompanyList.addAll(response.body()!!.otherData!!)

                            if (mMoreCompanyList.size != 0) {
                                if (recyclerMoreCoupon != null)
                                    parentView7.visibility = View.VISIBLE

                                setMoreCompanyRecycler(mMoreCompanyList)
                            } else {
                                parentView7.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFailure(call: Call<OtherProductsOfCompanyModel?>, t: Throwable) {
                    }
                })
        }

    /**
     * The tag "mMoreCompanyList" routes clicks on this adapter to the mMoreCompanyList field in
     * onItemClick. The parameter shadows the field but receives that same instance.
     */
    private fun setMoreCompanyRecycler(mMoreCompanyList: java.util.ArrayList<OtherDatum>) {
        productMoreCouponListAdapter =
            ProductMoreCouponListAdapter(mContext!!, mMoreCompanyList, "mMoreCompanyList")
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        recyclerMoreCoupon.layoutManager = linearLayoutManager
        recyclerMoreCoupon.adapter = productMoreCouponListAdapter
        productMoreCouponListAdapter.setOnItemClickListener(this)
    }

    /**
     * The response goes to CompanyContactCallback together with this fragment. The id comes from
     * param1 in company mode and from productData.companyId in product mode.
     */
    private fun getCompanyContact(companyId: Int?) {
        RetroClass.apiService
            .getCompanyContact(companyId, Util.token)
            .enqueue(CompanyContactCallback(this))
    }

    /**
     * Loads coupons for the current product id and fills the vertical recyclerCoupon. Unsuccessful
     * responses and failures leave the list empty.
     */
    private val listCoupon: Unit
        get() {
            RetroClass.apiService
                .listOfCoupons(productData.id, 20, 1, Util.token)
                .enqueue(object : Callback<money.minimum.payment.models.product.CouponsModel?> {
                    override fun onResponse(
                        call: Call<money.minimum.payment.models.product.CouponsModel?>,
                        response: Response<money.minimum.payment.models.product.CouponsModel?>
                    ) {
                        if (response.isSuccessful && recyclerCoupon != null) {
                            setCouponRecycler(response.body()!!.couponsData)
                        }
                    }

                    override fun onFailure(
                        call: Call<money.minimum.payment.models.product.CouponsModel?>,
                        t: Throwable
                    ) {
                    }
                })
        }

    /**
     * couponsData must be non-null on a successful response. No item listener is attached, so taps
     * on coupon rows never reach onItemClick.
     */
    private fun setCouponRecycler(couponsData: List<CouponsDatum>?) {
        couponListProductAdapter = CouponListProductAdapter(mContext!!, couponsData!!)
        val linearLayoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL, false
        )
        recyclerCoupon.layoutManager = linearLayoutManager
        recyclerCoupon.adapter = couponListProductAdapter
    }

    /**
     * Sets stateGroup to one of two fixed labels: the first for isOnline 0 and the second for
     * isOnline 1. Any other value, or missing companyInfoData, leaves the label as laid out. In
     * company mode stateGroup is hidden, so the text is only visible in product mode.
     */
    private fun getCompanyInfo(companyId: Int?) {
        RetroClass.apiService
            .getCompanyInfo(companyId, Util.token)
            .enqueue(object : Callback<CompanyInfoModel?> {
                override fun onResponse(
                    call: Call<CompanyInfoModel?>,
                    response: Response<CompanyInfoModel?>
                ) {
                    if (response.isSuccessful) {
                        if (response.body()!!.companyInfoData != null) {
                            if (response.body()!!.companyInfoData!!.isOnline == 0) {
                                stateGroup.text = "مراجعه حضوری"
                            } else if (response.body()!!.companyInfoData!!.isOnline == 1) {
                                stateGroup.text = "خرید آنلاین"
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<CompanyInfoModel?>, t: Throwable) {}
            })
    }

    /**
     * Runs before onCreate, so mContext is ready for the adapters and Glide loads created in later
     * callbacks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Renders productData after the product response. The tab strip is shown only when there is
     * more than one photo: with 1 photo it is hidden, with 3 it is shown. The slider is built
     * whenever photos is non-null and baseActivity exists, even for an empty list.
     */
    private fun showView() {
        if (productData.photos != null && productData.photos!!.size > 1) {
            tab.visibility = View.VISIBLE
        } else {
            tab.visibility = View.GONE
        }
        if (baseActivity != null && productData.photos != null) {
            if (sliderView != null) {
                if (tab != null)
                    SliderProductAdapter.build(
                        baseActivity!!,
                        sliderView,
                        tab,
                        productData.photos!!
                    )
            }
        }
        // Loading through the application context ties the image request to the app rather than to
        // this dialog. A null logo falls back to the built-in shop icon and leaves the txtCategory
        // text untouched.
        if (productData.categoryLogo != null) {
            Glide.with(mContext!!.applicationContext)
                .load(productData.categoryLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgCategory)
            txtCategory.text = productData.categoryName
        } else {
            imgCategory.setImageResource(R.drawable.ic_shop)
        }
        titleProduct.text = productData.name
        titleProduct.isSelected = true
        textDesc.text = productData.information
        // Inter-word justification exists only from API 26 (O). Older devices keep the default
        // alignment here and in the three sections below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textDesc.justificationMode = JUSTIFICATION_MODE_INTER_WORD
        }
        bookMarkStat = productData.bookmark
        // productData.bookmark must be non-null, otherwise the !! throws while rendering.
        if (bookMarkStat!!) {
            btnBookmark.setImageResource(R.drawable.ic_favorite_on)
        } else {
            btnBookmark.setImageResource(R.drawable.ic_favorite_off)
        }
        // The icon flips immediately on each tap, but bookMarkStat changes only when the server
        // answers. Until that answer arrives, another tap takes the same branch again.
        btnBookmark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (bookMarkStat!!) {
                    btnBookmark.setImageResource(R.drawable.ic_favorite_off)
                    unBookmark(productData.id)
                } else {
                    btnBookmark.setImageResource(R.drawable.ic_favorite_on)
                    bookMark(productData.id)
                }
            }
        })
        // Each text section is shown only for non-null, non-empty text. A string made only of
        // spaces still counts as content.
        if (productData.hintsProduct != null && productData.hintsProduct != "") {
            parentView2.visibility = View.VISIBLE
            productHints.text = productData.hintsProduct
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                productHints.justificationMode = JUSTIFICATION_MODE_INTER_WORD
            }
        } else {
            parentView2.visibility = View.GONE
        }
        if (productData.aboutProduct != null && productData.aboutProduct != "") {
            parentView3.visibility = View.VISIBLE
            productAbout.text = productData.aboutProduct
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                productAbout.justificationMode = JUSTIFICATION_MODE_INTER_WORD
            }
        } else {
            parentView3.visibility = View.GONE
        }
        if (productData.mostKnow != null && productData.mostKnow != "") {
            parentView4.visibility = View.VISIBLE
            productMustKnow.text = productData.mostKnow
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                productMustKnow.justificationMode = JUSTIFICATION_MODE_INTER_WORD
            }
        } else {
            parentView4.visibility = View.GONE
        }
    }

    /**
     * A successful response sets bookMarkStat to true and any error status sets it to false. A
     * network failure leaves it as it was.
     */
    private fun bookMark(id: Int?) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService
            .bookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel?> {
                override fun onResponse(
                    call: Call<SuccessModel?>,
                    response: Response<SuccessModel?>
                ) {
                    bookMarkStat = (response.isSuccessful)
                }

                override fun onFailure(call: Call<SuccessModel?>, t: Throwable) {}
            })
    }

    /**
     * Mirrors bookMark. Success sets bookMarkStat to false, an error status sets it to true (still
     * bookmarked), and a failure leaves it unchanged.
     */
    private fun unBookmark(id: Int?) {
        val model = ProductIdModel()
        model.productId = id
        RetroClass.apiService
            .unBookmarkProduct(Util.token, model)
            .enqueue(object : Callback<SuccessModel?> {
                override fun onResponse(
                    call: Call<SuccessModel?>,
                    response: Response<SuccessModel?>
                ) {
                    bookMarkStat = !(response.isSuccessful)
                }

                override fun onFailure(call: Call<SuccessModel?>, t: Throwable) {}
            })
    }

    /**
     * Requests random products of the same category, sending categoryId as a string (a null id
     * becomes "null") along with the current product id. Results are appended to mCompanyList and
     * fill recyclerSameCompany under parentView8, which is hidden when nothing arrives.
     */
    private val sameCompanies: Unit
        get() {
            RetroClass.apiService
                .randomCategoryProducts(productData.categoryId.toString(), productData.id, Util.token)
                .enqueue(object : Callback<CategoryProductsModel?> {
                    override fun onResponse(
                        call: Call<CategoryProductsModel?>,
                        response: Response<CategoryProductsModel?>
                    ) {
                        if (response.isSuccessful) {
                            mCompanyList.addAll(response.body()!!.categoryProductData!!)

                            if (mCompanyList.size != 0) {
                                if (recyclerSameCompany != null)
                                    parentView8.visibility = View.VISIBLE

                                setCompanyRecycler(mCompanyList)
                            } else {
                                parentView8.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFailure(call: Call<CategoryProductsModel?>, t: Throwable) {}
                })
        }

    /**
     * The tag "mCompanyList" routes clicks to the mCompanyList field. The layout is horizontal and
     * reversed, like the other horizontal list.
     */
    private fun setCompanyRecycler(mCompanyList: java.util.ArrayList<CategoryProductDatum>) {
        productSameCouponListAdapter =
            ProductSameCouponListAdapter(mContext!!, mCompanyList, "mCompanyList")
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        recyclerSameCompany.layoutManager = linearLayoutManager
        recyclerSameCompany.adapter = productSameCouponListAdapter
        productSameCouponListAdapter.setOnItemClickListener(this)
    }

    /**
     * The company id is sent as a string, so a null id becomes the text "null". The response is
     * handled by CompanyDetailsCallback, which receives this fragment.
     */
    private fun getCompanyDetails(companyId: Int?) {
        RetroClass.apiService
            .getCompanyById(companyId.toString(), Util.token)
            .enqueue(CompanyDetailsCallback(this))
    }

    /**
     * Maps the adapter's tag to its backing list, then opens the tapped product. For example,
     * ProductSameCouponListAdapter reports "mCompanyList" with position 2, so mCompanyList[2].id
     * opens a new dialog. Items with a null id and unknown tags do nothing, and type is not read.
     */
    override fun onItemClick(view: View?, position: Int, type: Int, list: String) {
        when (list) {
            "mMoreCompanyList" -> {
                mMoreCompanyList[position].id?.let { getProductDetail(it) }
            }
            "mCompanyList" -> {
                mCompanyList[position].id?.let { getProductDetail(it) }
            }
            "couponList" -> {
                couponList[position].id?.let { getProductDetail(it) }
            }
        }
    }

    /**
     * Opens a nested dialog in product mode on this fragment's childFragmentManager, so it stacks
     * over this one instead of replacing it.
     */
    private fun getProductDetail(productId: Int) {
        newInstance(productId, false).show(childFragmentManager, "ProductProfileDialogFragment")
    }

    /**
     * Layout resource this dialog supplies to BaseDialogFragment.
     */
    protected override val layout: Int
        protected get() = R.layout.fragment_product_profile_dialog

    /**
     * Maps each header arrow to its own section. Any other view id does nothing; the back button
     * has its own listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_more_coupon -> {
                onClickButton(expandableMoreCoupon)
            }
            R.id.img_same_company -> {
                onClickButton(expandableSameCompany)
            }
            R.id.img_product_hints -> {
                onClickButton(expandableProductHints)
            }
            R.id.img_product_about -> {
                onClickButton(expandableProductAbout)
            }
            R.id.img_product_must_know -> {
                onClickButton(expandableProductMustKnow)
            }
            R.id.img_company_about -> {
                onClickButton(expandableCompanyAbout)
            }
            R.id.img_product_contact -> {
                onClickButton(expandableProductContact)
            }
            R.id.img_product_address -> {
                onClickButton(expandableProductAddress)
            }
        }
    }

    /**
     * Collapses an open section or opens a closed one. The section's expansion listener then swaps
     * the arrow image.
     */
    private fun onClickButton(expandablePackageLayout: ExpandableLayout) {
        expandablePackageLayout.toggle()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        /**
         * The supported way to create the dialog. Its bundle is what onCreate reads back under the
         * same keys. Passing false makes param1 a product id; passing true makes it a company id.
         */
        @JvmStatic
        fun newInstance(param1: Int, param2: Boolean): ProductProfileDialogFragment {
            return ProductProfileDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, param1)
                    putBoolean(ARG_PARAM2, param2)
                }
            }
        }
    }
}
