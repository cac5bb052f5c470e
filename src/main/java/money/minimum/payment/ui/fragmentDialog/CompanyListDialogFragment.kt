/*
 * Shows a full-screen dialog that lists companies in a grid, loading them from the remote API one
 * page at a time. onCreate builds the lists and the adapter, and onCreateView wires the views and
 * requests page 1. A scroll listener then requests the next page each time the scroll view reaches
 * the bottom, as long as the page is below the last page the server reported. Every page that
 * arrives is appended to myList, which item clicks index into, while the adapter is given only the
 * newest page. Tapping a company opens its product profile, and tapping the cash card opens the
 * transaction list.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.company.CompaniesListModel
import money.minimum.payment.models.company.CompanyDatum
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListenerType
import money.minimum.payment.ui.adapters.CompanyAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompanyListDialogFragment : BaseDialogFragment(), View.OnClickListener, OnItemClickListenerType {

    private lateinit var recyclerContent: NestedScrollView
    private var mProgressBar: ProgressBar? = null

    /**
     * mList holds only the most recent page. myList gathers every page in arrival order, and
     * onItemClick looks up companies in it by position.
     */
    private var mList: MutableList<CompanyDatum>? = null
    private lateinit var numberCash: TextView
    private lateinit var inviterCode: TextView
    private var myList: MutableList<CompanyDatum>? = null
    /**
     * This is the page most recently requested, starting at 1.
     */
    private var companyListPage: Int = 1
    private var companyAdapter: CompanyAdapter? = null
    private lateinit var companyRecycler: RecyclerView
    /**
     * This is the lastPage from the latest successful response. It stays 0 until the first one
     * arrives, so no paging can start before then.
     */
    private var countPage: Int = 0
    private lateinit var btnBack: ImageView
    private lateinit var cardCash: CardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CheckInternet.instance(baseActivity!!)

        mList = ArrayList()
        myList = ArrayList()
        // The adapter is built over the still-empty mList, and each loaded page is handed to it
        // later through updateItem.
        companyAdapter = CompanyAdapter(requireContext(), mList!!, 0, 1)


        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // rootView must be assigned before setInit, because every view lookup in setInit goes
        // through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        setCompanyList(companyListPage, false)

        return rootView
    }

    private fun setInit() {

        recyclerContent = rootView.findViewById(R.id.recycler_content)
        mProgressBar = rootView.findViewById(R.id.progressBar)

        numberCash = rootView.findViewById(R.id.txt_number_cash)
        inviterCode = rootView.findViewById(R.id.txt_inviter_code)
        companyRecycler = rootView.findViewById(R.id.company_recycler)
        btnBack = rootView.findViewById(R.id.btn_back)
        cardCash = rootView.findViewById(R.id.card_cash)
        btnBack.setOnClickListener(this)
        cardCash.setOnClickListener(this)
        numberCash.text = Util.cash
        if (Util.invitationCode != null)
            inviterCode.text = TextUtils.twoSeparator(Util.invitationCode!!.toDouble()).replace(",", " ")

        // This posts 1000 callbacks that all run about one second later, together adding 0+1+…+999
        // = 499500 to the bar's progress.
        for (i in 0..999) {
            Handler().postDelayed({ mProgressBar!!.incrementProgressBy(i) }, 1000)
        }

        recyclerContent.viewTreeObserver.addOnScrollChangedListener {
            // The scroll view's single content child is its last child, so the child's bottom edge
            // is compared with the bottom of the visible area.
            val view = recyclerContent.getChildAt(recyclerContent.childCount - 1)
            // Calculate the scrolldiff
            val diff = view.bottom - (recyclerContent.height + recyclerContent.scrollY)
            // if diff is zero, then the bottom has been reached
            if (diff == 0 && companyListPage < countPage) {
                // The page number advances before its request is sent and only while below
                // lastPage. With lastPage 3, pages 2 and 3 are fetched, then paging stops. A failed
                // request moves it back.
                companyListPage++
                setCompanyList(companyListPage, false)
            }
        }

    }


    /**
     * When pageChang is false, an indeterminate spinner shows while the request runs. Every call
     * in this class passes false.
     */
    private fun setCompanyList(page: Int, pageChang: Boolean) {

        if (!pageChang) {
            mProgressBar!!.isIndeterminate = true
            mProgressBar!!.visibility = View.VISIBLE
        }
        RetroClass.apiService.getCompaniesList(21, page, Util.token).enqueue(object : Callback<CompaniesListModel> {
            override fun onResponse(call: Call<CompaniesListModel>, response: Response<CompaniesListModel>) {
                // The spinner is hidden on any response and on a failure.
                mProgressBar!!.isIndeterminate = false
                mProgressBar!!.visibility = View.GONE
                // A response with a non-success status only hides the spinner. It leaves
                // companyListPage where it was, because only onFailure moves it back.
                if (response.isSuccessful) {
                    // countPage is refreshed from every successful response, so the scroll limit
                    // always follows the server's latest lastPage.
                    countPage = response.body()!!.companyMeta!!.lastPage!!
                    mList = response.body()!!.data
                    // Appending keeps click positions valid across pages. After two pages, the
                    // second page's first item sits at the index equal to the first page's size.
                    myList!!.addAll(mList!!)
                    if (companyRecycler != null)
                        setRecycler(mList!!)

                }
            }

            override fun onFailure(call: Call<CompaniesListModel>, t: Throwable) {
                // Only pages above 1 are rolled back, so the counter never drops below 1.
                if (page > 1) companyListPage--
                mProgressBar!!.isIndeterminate = false
                mProgressBar!!.visibility = View.GONE
            }
        })

    }


    private fun setRecycler(mList: List<CompanyDatum>) {

        companyAdapter!!.updateItem(mList)

        if (baseActivity != null) {
            // The span count is the num_gridL integer resource minus one. The layout manager and
            // adapter are reassigned for each page, but only while baseActivity is set, although
            // the adapter is updated either way.
            val gridLayoutManager = GridLayoutManager(context, baseActivity!!.resources.getInteger(R.integer.num_gridL) - 1)
            companyRecycler.layoutManager = gridLayoutManager
            companyRecycler.adapter = companyAdapter
            companyAdapter!!.setOnItemClickListener(this)
        }

    }

    override fun onClick(v: View?) {
        // Clicks on views with any other id are ignored.
        when (v!!.id) {
            R.id.btn_back -> dismiss()
            // The transaction list opens as a child dialog, passed the same cash value shown on
            // the card.
            R.id.card_cash -> TransactionListDialogFragment.newInstance(Util.cash).show(childFragmentManager, "TransactionListDialogFragment")
        }
    }


    private fun getCompanyDetail(companyId: Int) {

        ProductProfileDialogFragment.newInstance(companyId, true).show(this.childFragmentManager, "ProductProfileDialogFragment")
    }

    override fun onItemClick(view: View?, position: Int, type: Int, list: String) {

        // The position is resolved against myList, which holds every loaded page, not against the
        // last page alone.
        val id = myList!![position].id!!
        getCompanyDetail(id)

    }

    override val layout: Int get() {
        return R.layout.fragment_company_list_dialog
    }


    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.

         * @return A new instance of fragment CompanyListDialogFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): CompanyListDialogFragment {
            // The returned fragment carries an empty arguments bundle, and param1 and param2 are
            // not stored.
            val fragment = CompanyListDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
