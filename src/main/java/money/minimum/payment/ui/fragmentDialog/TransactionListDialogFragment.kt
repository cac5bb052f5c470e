/*
 * Shows the user's transactions in a full-screen dialog, one page at a time from the remote API.
 * onCreate reads the string argument that newInstance stored. onCreateView binds the views, starts
 * the request for page 1 and builds the adapter. A scroll listener raises transitionListPage and
 * asks for the next page while it stays below countPage, which is the last page reported by the
 * latest successful response. Each successful response passes its data to setRecycler, and a
 * failed call lowers the page counter again.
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

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.transaction.Datum
import money.minimum.payment.models.transaction.TransactionModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.ui.adapters.TransactionAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransactionListDialogFragment : BaseDialogFragment() {

    /**
     * Holds the string passed to newInstance; it is shown as-is in txtNumberCash.
     */
    private var param1: String? = null
     private lateinit var recyclerContent: NestedScrollView
    private lateinit var btnBack:ImageView
    private lateinit var txtNumberCash:TextView
    private lateinit var transactionRecycler:RecyclerView
    private lateinit var mProgressBar:ProgressBar

    private var mList: List<Datum>? = null
    private var transactionAdapter:TransactionAdapter?=null
    /**
     * The page being requested, starting at 1. The scroll listener raises it before a request, and
     * a failed request lowers it back.
     */
    private var transitionListPage = 1
    /**
     * The last page number from the latest successful response. It stays 0 until page 1 arrives,
     * so the scroll listener cannot ask for more pages before then.
     */
    private var countPage = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
        CheckInternet.instance(baseActivity!!)
       isFullScreen = true
        isToolbar = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // The base class inflates the view, and rootView must be set before setInit looks up every
        // child through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        setInit()

        mList = ArrayList()
        // setInit has already started the request before this adapter exists. This works because
        // the Retrofit callback is delivered on the main thread, which cannot happen until
        // onCreateView has returned.
        transactionAdapter=TransactionAdapter(requireContext(), mList!!)

        return rootView
    }


    private fun setInit() {
        recyclerContent=rootView.findViewById(R.id.recycler_content)
        btnBack=rootView.findViewById(R.id.btn_back)
        txtNumberCash=rootView.findViewById(R.id.txt_number_cash)
        transactionRecycler=rootView.findViewById(R.id.transaction_recycler)
        mProgressBar=rootView.findViewById(R.id.progressBar)

        btnBack.setOnClickListener {
            dismiss()
        }

        txtNumberCash.text=param1

        // Passing false makes the progress bar show as an indeterminate spinner until the first
        // response arrives.
        getTransactionList(transitionListPage, false)

        for (progress in 0..999) {
            Handler().postDelayed({
                mProgressBar.incrementProgressBy(progress)
            }, 1000)
        }

        // load the next page once the scroll view reaches its bottom
        recyclerContent.viewTreeObserver.addOnScrollChangedListener {
            val view = recyclerContent.getChildAt(recyclerContent.childCount - 1)
            // Worked example: the last child's bottom is 2400, the view height is 800 and scrollY
            // is 1600, so diff is 0 and the view is at its bottom; only an exact 0 triggers a
            // load.
            val diff = view.bottom - (recyclerContent.height + recyclerContent.scrollY)
            if (diff == 0) {

                // Worked example: with countPage 3, pages 2 and 3 are requested on later scrolls,
                // and after that the condition fails.
                if (transitionListPage < countPage) {
                    transitionListPage++
                    getTransactionList(transitionListPage, false)
                }
            }
        }

    }


    private fun getTransactionList(
        companyListPage: Int, pageChang: Boolean
    ) {
        if (!pageChang) {

            mProgressBar.isIndeterminate = true
            mProgressBar.visibility = View.VISIBLE

        }

        val apiService = RetroClass.apiService

        apiService.myTransactionList(
            companyListPage,
            Util.token
        ).enqueue(object : Callback<TransactionModel> {
            override fun onResponse(
                call: Call<TransactionModel>,
                response:
                Response<TransactionModel>
            ) {
                if (response.isSuccessful) {
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE

                    // Records the last page so the scroll listener knows when to stop; a null
                    // body, meta or lastPage throws here.
                    countPage = response.body()!!.meta!!.lastPage!!

                    // mList is replaced by this page's rows only, not joined with earlier pages.
                    mList = response.body()!!.data
                    if (transactionRecycler != null) {
                        setRecycler(mList)
                    }
                } else {
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                    // Reverts the scroll listener's increment so the same page can be requested
                    // again; page 1 is never lowered.
                    if (companyListPage > 1) transitionListPage--
                }
            }
            override fun onFailure(
                call: Call<TransactionModel>,
                t: Throwable
            ) {
                mProgressBar.isIndeterminate = false
                mProgressBar.visibility = View.GONE
                // The scroll listener raised the page before this request; the next scroll asks again.
                if (companyListPage > 1) transitionListPage--
            }
        })

    }
    private fun setRecycler(data: List<Datum>?) {
        // Gives the page's rows to the adapter, then sets a new vertical layout manager and
        // attaches the same adapter again on every call.
        transactionAdapter!!.updateItem(data!!)
        val layoutManager= LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        transactionRecycler.layoutManager=layoutManager
        transactionRecycler.adapter=transactionAdapter
    }

    override val layout: Int get() {
        return R.layout.fragment_transaction_list_dialog
    }

    companion object {

        private const val ARG_PARAM1 = "param1"

        /**
         * Puts param1 in the arguments bundle, which survives fragment recreation; onCreate reads
         * it back under ARG_PARAM1.
         */
        @JvmStatic
        fun newInstance(param1: String?) =
            TransactionListDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)

                }
            }
    }
}
