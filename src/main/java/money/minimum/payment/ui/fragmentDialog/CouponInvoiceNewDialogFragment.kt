/*
 * Shows a full-screen invoice for one coupon and lets the user buy it with points, wallet credit
 * or the bank gateway, or pick a bank card when the coupon is a bank discount. onCreate reads the
 * coupon id, product and logo from the arguments. onCreateView binds the widgets, loads cached
 * wallet data from the local database, may refresh it from the server, and requests the coupon;
 * that response drives setView. setView shows only the payment options the coupon allows and wires
 * the apply button, whose handler branches on stateSelected as maintained by onClick and
 * checkSelected. Each purchase request disables the button and shows a Lottie animation until its
 * callback restores both, then opens a voucher dialog, an external payment page or an error dialog
 * built from the response body.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import ir.metrix.sdk.Metrix

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.database.wallet.GetWalletInfoModel
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.card.CardData
import money.minimum.payment.models.card.UserCardsListModel
import money.minimum.payment.models.company.CouponByIdModel
import money.minimum.payment.models.payment.PaySerialModel
import money.minimum.payment.models.product.ProductData
import money.minimum.payment.models.serial.BuySerialModel
import money.minimum.payment.models.serial.CouponIdModel
import money.minimum.payment.models.wallet.WalletData
import money.minimum.payment.models.wallet.WalletModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.adapters.CardListProductAdapter

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for the three payment rows, as the listener for error and network
 * dialogs and as the item listener for the bank card list, so those callbacks all land on this one
 * instance.
 */
class CouponInvoiceNewDialogFragment : BaseDialogFragment(), View.OnClickListener, AlertErrorDialogFragment.OnFragmentInteractionListener, NetworkBottomSheetDialogFragment.OnFragmentInteractionListener, OnItemClickListener {

    /**
     * Holds 0 or null when no payment row is chosen; the apply handler sends nothing for those
     * values, and checkSelected leaves every row unselected.
     */
    var stateSelected: Int? = null
    var mContext: Context? = null
    /**
     * Coupon id from ARG_PARAM1; Bundle.getInt yields 0 when the key is absent.
     */
    private var couponId: Int? = null
    private lateinit var contentView: ConstraintLayout
    private lateinit var btnBack: ImageView
    lateinit var animationView: LottieAnimationView
    lateinit var btnApply: Button
    private lateinit var btnScoring: ImageView
    private lateinit var adverImage: ImageView
    private lateinit var txtDiscount: TextView
    private lateinit var txtTitle: TextView
    private lateinit var titlePay: TextView
    private lateinit var imgCategory: ImageView
    private lateinit var txtCategory: TextView
    private lateinit var txtSeller: TextView
    private lateinit var txtHints: TextView
    private lateinit var viewParent1: ConstraintLayout
    private lateinit var viewParent2: ConstraintLayout
    private lateinit var viewParent3: ConstraintLayout
    private lateinit var viewParent4: ConstraintLayout
    private lateinit var radioCoupon1: RadioButton
    private lateinit var txtPrice1: TextView
    private lateinit var radioCoupon2: RadioButton
    private lateinit var txtPrice2: TextView
    private lateinit var radioCoupon3: RadioButton
    private lateinit var txtPrice3: TextView
    private lateinit var parentView1: ConstraintLayout
    private lateinit var cardRecycler: RecyclerView


    /**
     * Bank cards that carry cardInfo, rebuilt on each card-list response.
     */
    private var mList: ArrayList<CardData>? = null
    private var productData: ProductData? = null
    var companyLogo: String? = null

    /**
     * Page number sent to getUserCardsListLazy; nothing in this class changes it, so page 1 is
     * requested.
     */
    private var couponListPage = 1
    private var countPage = 0
    /**
     * Created in getCardList and attached to cardRecycler only by setRecycler.
     */
    private var cardListAdapter: CardListProductAdapter? = null
    /**
     * Filled first from the cached database JSON, then replaced by a fresh server response if
     * checkWallet runs.
     */
    private var walletData: WalletData? = null


    /**
     * Runs before onCreateView, so couponId, productData and companyLogo are set before setView
     * reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            couponId = requireArguments().getInt(ARG_PARAM1)
            productData = requireArguments().getParcelable(ARG_PARAM2)
            companyLogo = requireArguments().getString(ARG_PARAM3)
        }
        // Needs a non-null baseActivity at this point because of the non-null assertion.
        CheckInternet.instance(baseActivity!!)
        setFullScreen(true)
        setToolbar(true)
    }


    /**
     * Layout resource id this dialog exposes to BaseDialogFragment; onCreateView takes its root
     * view from super.onCreateView.
     */
    override val layout: Int get() {
        return R.layout.fragment_coupon_invoice_new_dialog
    }

    /**
     * Order matters: setInit binds every view and starts the coupon request before the wallet
     * steps run, and the network callbacks later write into those bound views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        // 0 matches no row, so the dialog opens with no payment method chosen.
        stateSelected = 0
        // Uses the wallet row cached in the database, so balance fields in Util are filled right
        // away without waiting for the network.
        if (Util.dbu.walletInfoDao.walletInfoModel != null && Util.dbu.walletInfoDao.walletInfoModel!!.jSon != null) {
            val jSon = Util.dbu.walletInfoDao.walletInfoModel!!.jSon
            walletData = RetroClass.gson.fromJson(jSon, WalletModel::class.java).walletData
            setWalletDetails(walletData)
        }
        // Util.bWalletData is a shared flag; setting it before the call means later openings skip
        // the refresh for as long as it stays true.
        if (!Util.bWalletData!!) {
            Util.bWalletData = true
            checkWallet()
        }

        return rootView
    }

    /**
     * Copies the wallet fields into Util globals, where the wallet purchase check later reads
     * intWalletBalance; balance and default amount are also kept as thousand-separated strings.
     */
    private fun setWalletDetails(walletData: WalletData?) {
        Util.walletBalance = TextUtils.thousandSeparator(walletData!!.balance!!)
        Util.intWalletBalance = walletData.balance!!
        Util.walletName = walletData.walletName
        Util.walletKey = walletData.walletKey.toString()
        Util.fullname = walletData.userName
        Util.defaultAmount = TextUtils.thousandSeparator(walletData.defaultAmount!!)
    }

    /**
     * Fetches wallet info and persists the whole response body as JSON, so the next onCreateView
     * can read it from the cache.
     */
    private fun checkWallet() {
        val Apicall = RetroClass.apiService.getWalletInfo(Util.token)
        Apicall!!.enqueue(object : Callback<WalletModel?> {
            override fun onResponse(call: Call<WalletModel?>, response: Response<WalletModel?>) {
                if (response.isSuccessful) {
                    walletData = response.body()!!.walletData
                    val JSonMSG: String = RetroClass.gson.toJson(response.body())
                    val getWalletInfoModel = GetWalletInfoModel()
                    getWalletInfoModel.jSon = JSonMSG
                    // Updates the stored row when one with JSON already exists; otherwise inserts
                    // a new GetWalletInfoModel holding the same JSON.
                    if (Util.dbu.walletInfoDao.walletInfoModel != null) {
                        if (Util.dbu.walletInfoDao.walletInfoModel!!.jSon != null) {
                            Util.dbu.walletInfoDao.updateWalletInfoModel(JSonMSG)
                        } else Util.dbu.walletInfoDao.setWalletInfoModel(getWalletInfoModel)
                    } else Util.dbu.walletInfoDao.setWalletInfoModel(getWalletInfoModel)
                    setWalletDetails(walletData)
                }
            }

            // A failure is ignored, so Util keeps whatever values the cache supplied.
            override fun onFailure(call: Call<WalletModel?>, t: Throwable) {}
        })
    }

    /**
     * Binds every lateinit view; every other method touches these views, so nothing may use them
     * before this runs.
     */
    private fun setInit(){
         contentView = rootView.findViewById(R.id.content_view)
         animationView = rootView.findViewById(R.id.animation_view_1)
         btnBack = rootView.findViewById(R.id.btn_back)
         btnApply = rootView.findViewById(R.id.btn_apply)
         btnScoring = rootView.findViewById(R.id.btn_scoring)
         adverImage = rootView.findViewById(R.id.adver_image)
         txtDiscount = rootView.findViewById(R.id.txt_discount)
         titlePay = rootView.findViewById(R.id.title_pay)
         txtTitle = rootView.findViewById(R.id.txt_title)
         imgCategory = rootView.findViewById(R.id.img_category)
         txtCategory = rootView.findViewById(R.id.txt_category)
         txtSeller = rootView.findViewById(R.id.txt_seller)
         txtHints = rootView.findViewById(R.id.txt_hints)
         viewParent1 = rootView.findViewById(R.id.view_parent1)
         viewParent2 = rootView.findViewById(R.id.view_parent2)
         viewParent3 = rootView.findViewById(R.id.view_parent3)
         viewParent4 = rootView.findViewById(R.id.view_parent4)
         radioCoupon1 = rootView.findViewById(R.id.radio_coupon1)
         txtPrice1 = rootView.findViewById(R.id.txt_price1)
         radioCoupon2 = rootView.findViewById(R.id.radio_coupon2)
         txtPrice2 = rootView.findViewById(R.id.txt_price2)
         radioCoupon3 = rootView.findViewById(R.id.radio_coupon3)
         txtPrice3 = rootView.findViewById(R.id.txt_price3)
         parentView1 = rootView.findViewById(R.id.parent_view1)
         cardRecycler = rootView.findViewById(R.id.card_recycler)

        // The loading animation is hidden until the apply button is pressed.
        animationView!!.visibility = View.GONE
        // Starts the coupon request only after all views are bound, because its response goes
        // straight to setView.
        getCouponInfo()

    }

    // stateSelected: 1 pays with points, 2 with the wallet, 3 through the bank gateway
    private fun checkSelected(){
        // Clears all three rows first, then marks only the one matching stateSelected, so exactly
        // one row or none appears selected.
        viewParent1.setBackgroundResource(R.drawable.shape_flat_coupon_unselected)
        radioCoupon1.isChecked = false
        viewParent2.setBackgroundResource(R.drawable.shape_flat_coupon_unselected)
        radioCoupon2.isChecked = false
        viewParent3.setBackgroundResource(R.drawable.shape_flat_coupon_unselected)
        radioCoupon3.isChecked = false
        if (stateSelected!=null && stateSelected == 1){
            viewParent1.setBackgroundResource(R.drawable.shape_flat_coupon_selected)
            radioCoupon1.isChecked = true
        }else if (stateSelected!=null && stateSelected == 2){
            viewParent2.setBackgroundResource(R.drawable.shape_flat_coupon_selected)
            radioCoupon2.isChecked = true
        }else if (stateSelected!=null && stateSelected == 3){
            viewParent3.setBackgroundResource(R.drawable.shape_flat_coupon_selected)
            radioCoupon3.isChecked = true
        }
    }

    /**
     * Loads the coupon for this company and coupon id; an unsuccessful response or a failure
     * leaves the payment rows unconfigured.
     */
    private fun getCouponInfo() {

        // companyId comes from the product argument and couponId from ARG_PARAM1; both are sent as
        // strings together with the user token.
        RetroClass.apiService.getCouponById(productData!!.companyId.toString(), couponId.toString(), Util.token).enqueue(object : Callback<CouponByIdModel?> {
                    override fun onResponse(call: Call<CouponByIdModel?>, response: Response<CouponByIdModel?>) {
                        if (response.isSuccessful) {
                            setView(response.body()!!.data!!)
                        }
                    }

                    override fun onFailure(call: Call<CouponByIdModel?>, t: Throwable) {}
                })
    }

    /**
     * Builds the invoice from the coupon and wires the buttons; the apply handler captures this
     * coupon, so later taps use these values.
     */
    private fun setView(coupon: CouponsDatum) {
        // A positive price shows the points row with that price; a zero or negative price hides
        // and disables it.
        if (coupon.price!! > 0) {
            viewParent1.setOnClickListener(this)
            viewParent1.visibility = View.VISIBLE
            viewParent1.isEnabled = true
            txtPrice1.text = TextUtils.thousandSeparator(coupon.price!!)
        } else {
            viewParent1.visibility = View.GONE
            viewParent1.isEnabled = false
        }
        // The wallet row shows when withWallet is null or any non-zero value and hides only when
        // it is exactly 0.
        if (coupon.withWallet == null || coupon.withWallet != 0) {
            viewParent2.setOnClickListener(this)
            viewParent2.isEnabled = true
            viewParent2.visibility = View.VISIBLE
            // walletPrice is divided by 10 as a Double, for example 50000 shows as 5000.0 passed
            // to thousandSeparator.
            txtPrice2.text = TextUtils.thousandSeparator(coupon.walletPrice!!.toDouble() / 10)
        } else {
            viewParent2.isEnabled = false
            viewParent2.visibility = View.GONE
        }
        // This is a string comparison, so the bank option is hidden when rialPrice is null or
        // exactly "0".
        if (coupon.rialPrice != null && coupon.rialPrice != "0") {
            viewParent3.setOnClickListener(this)
            viewParent3.visibility = View.VISIBLE
            viewParent3.isEnabled = true
            // Integer division drops the remainder, for example "120000" becomes 12000 and "125"
            // becomes 12.
            txtPrice3.text = TextUtils.thousandSeparator(coupon.rialPrice!!.toInt() / 10)
        } else {
            viewParent3.isEnabled = false
            viewParent3.visibility = View.GONE
        }
        // For bank-discount coupons this overrides the visibility set above: rows 1 to 3 are
        // hidden even if shown a moment earlier, and the card section in viewParent4 appears
        // instead.
        if (coupon.isBankDiscount!=null && coupon.isBankDiscount==1) {
            btnApply.text = "تعیین کارت بانکی"
            viewParent4.visibility = View.VISIBLE
            viewParent3.visibility = View.GONE
            viewParent2.visibility = View.GONE
            viewParent1.visibility = View.GONE
        }
        // Discount text reused in the bank-discount title below; it stays empty when type is
        // neither 0 nor 1.
        var txt = ""
        if (coupon.photos != null && !coupon.photos!!.isEmpty()) {
            Glide.with(mContext!!)
                    .load(coupon.photos!![0].imageAddress)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.product_pattern)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(adverImage)
        } else {
            adverImage.setImageResource(R.drawable.product_pattern)
        }
        // The discount badge shows only when percentDiscount is positive, even for type 1 coupons
        // whose badge text comes from rialDiscount.
        if (coupon.percentDiscount!! > 0) {
            txtDiscount.visibility = View.VISIBLE
        } else {
            txtDiscount.visibility = View.GONE
        }
        // Type 0 is a percentage and type 1 a fixed rial amount. The badge puts the percent sign
        // before the number and txt puts it after, so 15 gives "%15" on the badge and "15%" in
        // txt.
        if (coupon.type != null && coupon.type == 0) {
            txtDiscount.text = String.format("%%%s تخفیف", coupon.percentDiscount)
            txt = String.format("%s%% تخفیف", coupon.percentDiscount)
        } else if (coupon.type != null && coupon.type == 1) {
            // Converts rials to toman by dividing by 10, so a rialDiscount of 20000 shows as 2000
            // followed by the title_toman string.
            txtDiscount.text = String.format("%s %s تخفیف", coupon.rialDiscount!! / 10, mContext!!.resources.getString(R.string.title_toman))
            txt = String.format("%s %s تخفیف", coupon.rialDiscount!! / 10, mContext!!.resources.getString(R.string.title_toman))
        }
        // Starts the button on a greyed background; onClick and onItemClick later swap in
        // shape_flat_btn1.
        btnApply.setBackgroundColor(Color.parseColor("#33707070"))
        // Bank-discount coupons enable apply at once and load the user's cards; other coupons keep
        // it disabled until a payment row is tapped.
        if (coupon.isBankDiscount!=null && coupon.isBankDiscount==1){
            btnApply.isEnabled=true
            // title_pay_bank receives six values in this order: discount text, company name,
            // separated price, company name again, poserName, and the discount text again.
            val pay_bank_title = String.format(mContext!!.resources.getString(R.string.title_pay_bank), txt, coupon.companyName, TextUtils.thousandSeparator(coupon.price!!), coupon.companyName, coupon.poserName, txt)
            titlePay.text = pay_bank_title
            getCardList()
        }else {
            btnApply.isEnabled = false
            titlePay.text = mContext!!.resources.getString(R.string.title_pay)
        }
        txtTitle.text = coupon.title
        txtTitle.isSelected = true
        // Loads the category logo from the product argument, or falls back to a local shop icon.
        if (productData!!.categoryLogo != null) {
            Glide.with(mContext!!)
                    .load(productData!!.categoryLogo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgCategory)
        } else {
            imgCategory.setImageResource(R.drawable.ic_shop)
        }
        txtCategory.text = productData!!.categoryName
        txtSeller.text = productData!!.companyName
        // The hints panel shows only when mostKnow is neither null nor empty.
        if (productData!!.mostKnow != null && productData!!.mostKnow != "") {
            parentView1.visibility = View.VISIBLE
            txtHints.text = productData!!.mostKnow
            // Inter-word justification exists only from API 26; older devices keep the default
            // alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                txtHints.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
        } else {
            parentView1.visibility = View.GONE
        }
        // Back closes only this dialog.
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // Switches MainActivity to its scoring tab without dismissing the dialog; the cast assumes
        // the host is MainActivity.
        btnScoring.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (baseActivity as MainActivity).changeNavigationTab(R.id.navigation_Scoring)
            }
        })
        // Every press first shows the looping animation and clears the label; each request
        // callback, or the dialog listener of each rejection branch, restores the btn_buy label
        // and hides the animation.
        btnApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                animationView!!.visibility = View.VISIBLE
                btnApply.text = ""
                animationView!!.loop(true)
                animationView.playAnimation()
                // The bank-discount branch only records two Metrix events and leaves the animation
                // visible; no request is sent from here.
                if (coupon.isBankDiscount!=null && coupon.isBankDiscount==1){
                    Metrix.getInstance().newEvent("jwvve")
                    Metrix.getInstance().newEvent("ilwiq")
                    animationView!!.visibility = View.VISIBLE

                }else {
                    // Points purchase: it goes ahead only if the price fits Util.intCash, for
                    // example price 300 with 500 proceeds while price 600 shows the error dialog.
                    if (stateSelected!=null && stateSelected == 1) {
                        if (coupon.price!! <= Util.intCash!!) {

                            Metrix.getInstance().newEvent("wstup")
                            Metrix.getInstance().newEvent("wkpna")

                            // Disabled while the request runs so a second tap cannot send another
                            // purchase. Both response branches and a failure re-enable it.
                            btnApply.isEnabled = false
                            val couponIdModel = CouponIdModel()
                            couponIdModel.couponId = coupon.id
                            // The callback object also implements the alert listener, so error
                            // dialogs it opens report back to its empty onFragmentInteraction, not
                            // to the fragment.
                            RetroClass.apiService.buyASerial(Util.token, couponIdModel).enqueue(object : Callback<BuySerialModel?>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                                override fun onResponse(call: Call<BuySerialModel?>, response: Response<BuySerialModel?>) {
                                    if (response.isSuccessful) {
                                        btnApply.isEnabled = true
                                        // Clears Util.bTokenData after a successful purchase.
                                        Util.bTokenData = false
                                        animationView!!.visibility = View.GONE
                                        btnApply.text = mContext!!.resources.getString(R.string.btn_buy)
                                        // The voucher opens on the activity's fragment manager,
                                        // and only when that activity is still present.
                                        if (baseActivity != null && baseActivity!!.supportFragmentManager != null) {
                                            VoucherDialogFragment.newInstance(response.body()!!.serialData!!, companyLogo, false).show(baseActivity!!.supportFragmentManager, "VoucherDialogFragment")
                                        }
                                    } else {
                                        btnApply.isEnabled = true
                                        try {
                                            // Expects an error body like {"meta":{"message":...}};
                                            // a JSONException is only printed, no dialog appears,
                                            // and the lines after the if still restore the button.
                                            val error = response.errorBody()!!.string()
                                            val errMsg = JSONObject(error).getJSONObject("meta").get("message").toString()
                                            val fragment = AlertErrorDialogFragment.newInstance(errMsg, "")
                                            fragment.setListener(this)
                                            fragment.show(childFragmentManager, "AlertErrorDialogFragment")
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                    }
                                    // Runs after both response branches, so the animation and
                                    // label are reset whatever the server answered.
                                    animationView!!.visibility = View.GONE
                                    btnApply.text = mContext!!.resources.getString(R.string.btn_buy)
                                }

                                // A network failure shows no message; it only re-enables and
                                // restores the button.
                                override fun onFailure(call: Call<BuySerialModel?>, t: Throwable) {
                                    btnApply.isEnabled = true
                                    animationView!!.visibility = View.GONE
                                    btnApply.text = mContext!!.resources.getString(R.string.btn_buy)
                                }
                                override fun onFragmentInteraction() {}
                            })
                        } else {
                            // The "scoring" second argument differs from the empty string the
                            // other rejections pass; the listener is the fragment, so dismissing
                            // resets the animation and label.
                            val fragment = AlertErrorDialogFragment.newInstance("شما امتیاز لازم جهت خرید این کوپن را ندارید، لطفا از روش دیگری اقدام کنید", "scoring")
                            fragment.setListener(this@CouponInvoiceNewDialogFragment)
                            fragment.show(childFragmentManager, "AlertErrorDialogFragment")
                        }
                    } else if (stateSelected!=null && stateSelected == 2) {
                        // Wallet purchase needs a non-null rialPrice and a non-zero walletPrice no
                        // larger than Util.intWalletBalance; for example walletPrice 50000 against
                        // a balance of 40000 is rejected.
                        if (coupon.rialPrice != null && coupon.walletPrice!! <= Util.intWalletBalance!! && coupon.walletPrice != 0) {

                            Metrix.getInstance().newEvent("wstup")
                            Metrix.getInstance().newEvent("wkpna")

                            btnApply.isEnabled = false
                            val couponIdModel = CouponIdModel()
                            couponIdModel.couponId = coupon.id
                            // Same flow as the points purchase, but the request goes to
                            // paySerialWallet.
                            RetroClass.apiService.paySerialWallet(Util.token, couponIdModel).enqueue(object : Callback<BuySerialModel?>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                                override fun onResponse(call: Call<BuySerialModel?>, response: Response<BuySerialModel?>) {
                                    if (response.isSuccessful) {
                                        btnApply.isEnabled = true
                                        Util.bTokenData = false
                                        // Unlike the points path, the voucher is shown on this
                                        // fragment's childFragmentManager.
                                        VoucherDialogFragment.newInstance(response.body()!!.serialData!!, companyLogo, false).show(childFragmentManager, "VoucherDialogFragment")
                                    } else {
                                        btnApply.isEnabled = true
                                        try {
                                            val error = response.errorBody()!!.string()
                                            val errMsg = JSONObject(error).getJSONObject("meta").get("message").toString()
                                            // Here the error dialog is shown on the activity's
                                            // fragment manager, and only when the activity is
                                            // still attached.
                                            if (baseActivity != null) {
                                                val fragment = AlertErrorDialogFragment.newInstance(errMsg, "")
                                                fragment.setListener(this)
                                                fragment.show(baseActivity!!.supportFragmentManager, "AlertErrorDialogFragment")
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                    }
                                    animationView!!.visibility = View.GONE
                                    btnApply.text = mContext!!.resources.getString(R.string.btn_buy)
                                }

                                override fun onFailure(call: Call<BuySerialModel?>, t: Throwable) {
                                    btnApply.isEnabled = true
                                    animationView!!.visibility = View.GONE
                                    btnApply.text = mContext!!.resources.getString(R.string.btn_buy)
                                }
                                override fun onFragmentInteraction() {}
                            })
                        } else {
                            val fragment = AlertErrorDialogFragment.newInstance("شما اعتبار لازم جهت خرید این کوپن را ندارید، لطفا از روش دیگری اقدام کنید", "")
                            fragment.setListener(this@CouponInvoiceNewDialogFragment)
                            fragment.show(childFragmentManager, "AlertErrorDialogFragment")
                        }
                    } else if (stateSelected!=null && stateSelected == 3) {
                        // Bank gateway purchase: it goes ahead only when rialPrice is non-null and
                        // not exactly "0", the same test that decides whether row 3 is shown.
                        if (coupon.rialPrice != null && coupon.rialPrice != "0") {

                            Metrix.getInstance().newEvent("wstup")
                            Metrix.getInstance().newEvent("wkpna")

                            btnApply.isEnabled = false
                            val couponIdModel = CouponIdModel()
                            couponIdModel.couponId = coupon.id
                            // The response carries a payment URL rather than a voucher, so success
                            // leaves the app instead of opening a dialog.
                            RetroClass.apiService.paySerial(Util.token, couponIdModel).enqueue(object : Callback<PaySerialModel?>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                                override fun onResponse(call: Call<PaySerialModel?>, response: Response<PaySerialModel?>) {
                                    if (response.isSuccessful) {
                                        btnApply.isEnabled = true
                                        // Sets Util.intentView to true before the browser intent
                                        // starts.
                                        Util.intentView = true
                                        if (baseActivity != null) {
                                            // Opens paymentUrl with ACTION_VIEW, so whichever app
                                            // handles the link shows the gateway.
                                            val address = Uri.parse(response.body()!!.data!!.paymentUrl)
                                            val openlink = Intent(Intent.ACTION_VIEW, address)
                                            baseActivity!!.startActivity(openlink)
                                        }
                                    } else {
                                        btnApply.isEnabled = true
                                        try {
                                            val error = response.errorBody()!!.string()
                                            val errMsg = JSONObject(error).getJSONObject("meta").get("message").toString()
                                            val fragment = AlertErrorDialogFragment.newInstance(errMsg, "")
                                            fragment.setListener(this)
                                            fragment.show(childFragmentManager, "AlertErrorDialogFragment")
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                    }
                                    animationView!!.visibility = View.GONE
                                    btnApply.text = mContext!!.resources.getString(R.string.btn_buy)
                                }

                                override fun onFailure(call: Call<PaySerialModel?>, t: Throwable) {
                                    btnApply.isEnabled = true
                                    animationView!!.visibility = View.GONE
                                    btnApply.text = mContext!!.resources.getString(R.string.btn_buy)
                                }
                                // Unlike the other two callbacks, this listener re-enables apply
                                // when the error dialog reports back.
                                override fun onFragmentInteraction() {
                                    btnApply.isEnabled = true
                                }
                            })
                        } else {
                            // This message appears only when the user picked row 3 while rialPrice
                            // no longer passes the check.
                            val fragment = AlertErrorDialogFragment.newInstance("این کوپن امکان خرید با کارت بانکی را ندارد، لطفا از روش دیگری اقدام کنید", "")
                            fragment.setListener(this@CouponInvoiceNewDialogFragment)
                            fragment.show(childFragmentManager, "AlertErrorDialogFragment")
                        }
                    }

                }

            }
        })
    }

    /**
     * Fetches the user's bank cards for bank-discount coupons and keeps only entries whose
     * cardInfo is set.
     */
    private fun getCardList() {
        val Apicall = RetroClass.apiService.getUserCardsListLazy(couponListPage, Util.token)
        Apicall!!.enqueue(object : Callback<UserCardsListModel?> {
            override fun onResponse(call: Call<UserCardsListModel?>, response: Response<UserCardsListModel?>) {
                if (response.isSuccessful) {
                    // Makes a new list and adapter on every response; the adapter gets the list
                    // before it is filled, and setRecycler passes it in again through updateItem.
                    mList = ArrayList<CardData>()
                    cardListAdapter = CardListProductAdapter(mContext!!, mList!!)
                    for (i in response.body()!!.data!!.indices) {
                        if (response.body()!!.data!![i].cardInfo != null) {
                            mList!!.add(response.body()!!.data!![i])
                        }
                    }
                    // The recycler is set up only when at least one card has cardInfo; an empty
                    // result leaves the card section without an adapter.
                    if (mList != null && !mList!!.isEmpty() && cardRecycler != null) setRecycler(mList!!)
                }
            }

            override fun onFailure(call: Call<UserCardsListModel?>, t: Throwable) {}
        })
    }

    /**
     * Sets a vertical layout manager and the adapter, and registers this fragment for item clicks.
     */
    private fun setRecycler(mList: List<CardData>) {
        cardListAdapter!!.updateItem(mList)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        cardRecycler.layoutManager = layoutManager
        cardRecycler.adapter = cardListAdapter
        cardListAdapter!!.onItemClickListener = this
    }

    /**
     * Keeps the context for Glide and for string lookups inside the network callbacks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Resets the choice to 0, which matches no payment row.
     */
    override fun onDestroy() {
        stateSelected=0
        super.onDestroy()
    }

    /**
     * Any row tap enables apply and restyles it, so for non-bank coupons apply works only after a
     * row is chosen; tapping the row already chosen skips checkSelected.
     */
    override fun onClick(view: View) {
        btnApply.isEnabled = true
        btnApply.setBackgroundResource(R.drawable.shape_flat_btn1)
        when (view.id) {
            R.id.view_parent1 -> {
                if (stateSelected==null || stateSelected!=1){
                    stateSelected=1
                    checkSelected()
                }
            }
            R.id.view_parent2 -> {
                if (stateSelected==null || stateSelected!=2){
                    stateSelected=2
                    checkSelected()
                }
            }
            R.id.view_parent3 -> {
                if (stateSelected==null || stateSelected!=3){
                    stateSelected=3
                    checkSelected()
                }
            }
        }
    }

    /**
     * Called by error dialogs whose listener is this fragment; it hides the animation and puts
     * back the btn_buy label that the apply handler cleared.
     */
    override fun onFragmentInteraction() {
        animationView!!.visibility = View.GONE
        btnApply.text = mContext!!.resources.getString(R.string.btn_buy)
    }

    /**
     * Does the same reset as onFragmentInteraction but sets a fixed label string instead of the
     * btn_buy resource.
     */
    override fun onFragmentProductInteraction() {
        animationView!!.visibility = View.GONE
        btnApply.text = "تایید و پرداخت"
    }

    /**
     * Argument keys shared by newInstance and onCreate; the two must stay in sync.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"


        /**
         * Creates the dialog for the given coupon id, product and company logo.
         */
        @JvmStatic
        fun newInstance(param1: Int, productData: ProductData, logo: String?): CouponInvoiceNewDialogFragment {
            // Puts the coupon id, product and logo under the keys onCreate reads back.
            val fragment = CouponInvoiceNewDialogFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, param1)
            args.putParcelable(ARG_PARAM2, productData)
            args.putString(ARG_PARAM3, logo)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A card tap only restyles the apply button; the tapped position is not stored here.
     */
    override fun onItemClick(view: View?, position: Int) {
        btnApply.setBackgroundResource(R.drawable.shape_flat_btn1)
    }

}
