/*
 * Shows one bank card's details and a paged list of acceptors in a full-screen dialog, tinted with
 * the card's colour. The card arrives as a parcelable argument from newInstance and is read in
 * onCreate. onCreateView then calls setInit, which binds the views and hands off to setView to
 * fill the card header and request page 1. getAcceptorsList enqueues a Retrofit call. On success
 * it stores the page in mList, appends it to myList, records the last page number in countPage and
 * passes the page to setRecycler. A scroll listener requests further pages until countPage is
 * reached, and a tap opens a detail sheet for the item at that position in myList.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.acceprors.AcceptorsListModel
import money.minimum.payment.models.acceprors.Datum
import money.minimum.payment.models.card.CardData
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.adapters.AcceptorsListAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnItemClickListener itself so setRecycler can register this fragment with the
 * adapter.
 */
class AcceptorsListDialogFragment : BaseDialogFragment(), OnItemClickListener {

    private lateinit var contentView: ConstraintLayout
    private lateinit var btnBack: ImageView
    private lateinit var cardCardBank: CardView
    private lateinit var bankPattern: ImageView
    private lateinit var countCatchLayout: LinearLayout
    private lateinit var countCatchLogo: ImageView
    private lateinit var reportTitle: TextView
    private lateinit var completeTitle: TextView
    private lateinit var completeCount: TextView
    private lateinit var contentLoadingProgressBar: ProgressBar
    private lateinit var cardBankLogo: ImageView
    private lateinit var userName: TextView
    private lateinit var txtUserNationalCode: TextView
    private lateinit var txtCardNumber: TextView
    private lateinit var acceptorsRecycler: RecyclerView
    private lateinit var recyclerContent: NestedScrollView
    /**
     * Holds only the most recently received page; each successful response replaces it.
     */
    private var mList: List<Datum>? = null
    /**
     * Collects every received item in arrival order; onItemClick indexes into it by adapter
     * position.
     */
    private var myList: MutableList<Datum?>? = null
    private var mProgressBar: ProgressBar? = null
    /**
     * Last page number from the server's meta; it stays 0 until the first response arrives, so the
     * scroll listener requests nothing before then.
     */
    private var countPage = 0
    private var acceptorsListAdapter: AcceptorsListAdapter? = null
    /**
     * Page currently requested, starting at 1; the scroll listener raises it and onFailure lowers
     * it back.
     */
    private var acceptorListPage = 1

    /**
     * The card passed through newInstance; setView dereferences it with !!, so the fragment must
     * be created through newInstance.
     */
    private var param1: CardData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param1 = arguments?.getParcelable(ARG_PARAM1)
        }
        // baseActivity must already be attached here, or the !! throws.
        CheckInternet.instance(baseActivity!!)
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the resource named by the layout property; setInit must run
        // after this because it reads every view from rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        mList = ArrayList()
        myList = ArrayList()
        // The adapter starts with the empty list; pages reach it later through setRecycler and
        // updateItem.
        acceptorsListAdapter = AcceptorsListAdapter(requireContext(), mList!!)
        return rootView
    }

    /**
     * Binds all lateinit views before calling setView, which reads them.
     */
    private fun setInit() {
        contentView = rootView.findViewById(R.id.content_view)
        recyclerContent = rootView.findViewById(R.id.recycler_content)
        btnBack = rootView.findViewById(R.id.btn_back)
        cardCardBank = rootView.findViewById(R.id.card_card_bank)
        bankPattern = rootView.findViewById(R.id.bank_pattern)
        cardBankLogo = rootView.findViewById(R.id.card_bank_logo)
        txtCardNumber = rootView.findViewById(R.id.txt_card_number)
        txtUserNationalCode = rootView.findViewById(R.id.txt_user_national_code)
        userName = rootView.findViewById(R.id.user_name)

        countCatchLayout = rootView.findViewById(R.id.count_catch_layout)
        countCatchLogo = rootView.findViewById(R.id.count_catch_logo)
        reportTitle = rootView.findViewById(R.id.report_title)
        completeTitle = rootView.findViewById(R.id.complete_title)
        completeCount = rootView.findViewById(R.id.complete_count)
        contentLoadingProgressBar = rootView.findViewById(R.id.contentLoadingProgressBar)
        acceptorsRecycler = rootView.findViewById(R.id.acceptors_recycler)
        mProgressBar = rootView.findViewById(R.id.progressBar)

        btnBack.setOnClickListener { v -> dismiss() }

        setView()
    }

    private fun setView() {
        // Falls back to a fixed hex colour when the card has none; Color.parseColor throws
        // IllegalArgumentException for a string that is not a valid colour.
        val color = if (param1!!.color != null) param1!!.color!! else "#3700B3"

        // The drawable background is used from API 24 up; older devices get a plain colour
        // resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setBackgroundResource(R.drawable.ic_background_invoice)
        } else {
            contentView.setBackgroundResource(R.color.colorWhite)
        }


        // SRC_ATOP keeps the background's shape and alpha while replacing its colour with the card
        // colour.
        countCatchLayout.background.setColorFilter(
            Color.parseColor(color),
            PorterDuff.Mode.SRC_ATOP
        )
        countCatchLogo.setColorFilter(Color.parseColor(color))
        reportTitle.setTextColor(Color.parseColor(color))
        completeTitle.setTextColor(Color.parseColor(color))
        completeCount.setTextColor(Color.parseColor(color))
        // progressTintList exists only from API 21, so older devices keep the default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentLoadingProgressBar.progressTintList =
                ColorStateList.valueOf(Color.parseColor(color))
        }

        txtUserNationalCode.text = param1!!.cardInfo!!.nationalCode
        // The score is shown both as text and as the progress value; a null score throws at the
        // next line's !!.
        completeCount.text = param1!!.score.toString()
        contentLoadingProgressBar.progress = param1!!.score!!

        cardCardBank.setCardBackgroundColor(Color.parseColor(color))
        // A null name or family prints as "null" through %s.
        userName.text =
            String.format("%s %s", param1!!.cardInfo!!.name, param1!!.cardInfo!!.family)
        // Marquee text in a TextView scrolls only while the view is selected.
        userName.isSelected = true

        // Both images are cached on disk and in memory and fade in once loaded.
        Glide.with(requireContext())
            .load(param1!!.coverAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(bankPattern)

        Glide.with(requireContext())
            .load(param1!!.logoAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(cardBankLogo)

        // The card number string is parsed to a double before cardSeparator formats it; a
        // non-numeric string throws NumberFormatException.
        txtCardNumber.text =
            TextUtils.cardSeparator(java.lang.Double.parseDouble(param1!!.cardNumber!!))

        // pageChang false shows the bottom progress bar as indeterminate while page 1 loads.
        getAcceptorsList(acceptorListPage, false)
        var i = 0
        // Posts 1000 runnables on the current thread's looper, all delayed by the same 1000 ms;
        // together they add 0+1+…+999 = 499500, which ProgressBar clamps to its max.
        while (i < 1000) {
            // Each runnable keeps the value of i at the time it was posted
            val step = i
            Handler().postDelayed({ mProgressBar!!.incrementProgressBy(step) }, 1000)
            ++i
        }
        // Load the next page once the list is scrolled to the bottom
        recyclerContent.viewTreeObserver.addOnScrollChangedListener {
            // The scroll view's last child is its scrolling content.
            val view =
                recyclerContent.getChildAt(recyclerContent.childCount - 1)
            // Pixels between the content's bottom and the visible bottom edge; for example,
            // content bottom 2400, height 1600 and scrollY 800 give 0, meaning the end is reached.
            val diff =
                view.bottom - (recyclerContent.height + recyclerContent.scrollY)
            if (diff == 0) {
                // With countPage 3, pages 2 and 3 are requested in turn, then nothing more.
                if (acceptorListPage < countPage) {
                    acceptorListPage += 1
                    getAcceptorsList(acceptorListPage, false)
                }
            }
        }
    }

    /**
     * pageChang true would leave the progress bar untouched; every call in this class passes
     * false.
     */
    private fun getAcceptorsList(mCouponListPage: Int, pageChang: Boolean) {
        if (!pageChang) {
            mProgressBar!!.isIndeterminate = true
            mProgressBar!!.visibility = View.VISIBLE
        }
        // The page number and Util.token go with each request; the !! requires the service to
        // return a Call.
        RetroClass.apiService
            .getAcceptorsList(mCouponListPage, Util.token)!!
            .enqueue(object : Callback<AcceptorsListModel?> {
                override fun onResponse(
                    call: Call<AcceptorsListModel?>,
                    response: Response<AcceptorsListModel?>
                ) {
                    // A response with a non-2xx status changes no state and leaves the progress
                    // bar as it is.
                    if (response.isSuccessful) {
                        mProgressBar!!.isIndeterminate = false
                        mProgressBar!!.visibility = View.GONE
                        // body, meta and lastPage must be non-null here, or the !! throws inside
                        // the callback.
                        mList = response.body()!!.data
                        myList!!.addAll(mList!!)
                        countPage = response.body()!!.meta!!.lastPage!!
                        if (acceptorsRecycler != null) {
                            // Passes only the page just received to the adapter.
                            setRecycler(mList)
                        }
                    }
                }

                override fun onFailure(call: Call<AcceptorsListModel?>, t: Throwable) {
                    mProgressBar!!.isIndeterminate = false
                    mProgressBar!!.visibility = View.GONE
                    // The scroll listener raised the page before this request; the next scroll asks again.
                    if (mCouponListPage > 1) acceptorListPage--
                }
            })
    }

    /**
     * On every page this sets a new vertical LinearLayoutManager, reattaches the same adapter and
     * registers this fragment for clicks.
     */
    private fun setRecycler(mList: List<Datum>?) {
        acceptorsListAdapter!!.updateItem(mList!!)
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        acceptorsRecycler.layoutManager = mLayoutManager
        acceptorsRecycler.adapter = acceptorsListAdapter
        acceptorsListAdapter!!.setOnItemClickListener(this)
    }

    override fun onItemClick(view: View?, position: Int) {
        // The position is looked up in myList, which holds every received page in order; the item
        // and its id must be non-null.
        AcceptorsDetailBottomSheetDialogFragment.newInstance(myList!![position]!!.id!!).show(
            childFragmentManager,
            "AcceptorsDetailBottomSheetDialogFragment"
        )
    }

    /**
     * Resource the base class inflates in onCreateView.
     */
    override val layout: Int
        get() = R.layout.fragment_acceptors_list_dialog

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Stores the card in the arguments bundle under ARG_PARAM1, so onCreate can read it back,
         * including after the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(
            param1: CardData
        ): AcceptorsListDialogFragment {
            val fragment =
                AcceptorsListDialogFragment()
            val args = Bundle()
            args.putParcelable(AcceptorsListDialogFragment.ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
