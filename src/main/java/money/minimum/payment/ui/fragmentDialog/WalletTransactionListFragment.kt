/*
 * Shows a full-screen dialog with the wallet's transactions, which are loaded from the server one
 * page at a time. onCreateView binds the views and adds a scroll listener. It then shows the first
 * page cached in the local database, if there is one, and requests page 1 only while the shared
 * flag Util.bTransactionList is false. Each successful response sets countPage from meta.lastPage
 * and passes its page to setRecycler, and a page-1 response also replaces the cached copy.
 * Reaching the bottom of the scroll view raises walletListPage and requests that page while it is
 * below countPage, and a failed request takes back the page increment or clears the flag.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.database.transactionwallet.GetTransactionsListWalletModel
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.wallet.Datum
import money.minimum.payment.models.wallet.WalletTransactionListModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.ui.adapters.WalletTransactionAdapter
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WalletTransactionListFragment : BaseDialogFragment() {
    /**
     * Highest page number known, from the cache or the last response; while it is 0, the scroll
     * check walletListPage < countPage stays false, so no further page is requested.
     */
    private var countPage = 0
    private var walletTransactionAdapter: WalletTransactionAdapter? = null
    private val gson = Gson()
    /**
     * mList holds only the latest page, while myList gathers every page passed to setRecycler.
     */
    private var mList: List<Datum>? = null
    private var myList: MutableList<Datum>? = null
    /**
     * Page number of the most recent request; it starts at 1, goes up before each scroll-triggered
     * request and comes back down if that request fails.
     */
    private var walletListPage: Int = 1
    private var mProgressBar: ProgressBar? = null
    private lateinit var walletRecycler: RecyclerView
    private lateinit var btnBack: ImageView
    private lateinit var recyclerContent: NestedScrollView


    override val layout: Int get() {
        return R.layout.fragment_wallet_transaction_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CheckInternet.instance(baseActivity!!)
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // rootView must be assigned before setInit, because setInit looks up every view inside it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        mList = ArrayList()
        myList = ArrayList()
        // The adapter starts empty; rows arrive later through updateItem in setRecycler.
        walletTransactionAdapter = WalletTransactionAdapter(requireContext(), mList!!)

        // Show the cached first page while the fresh list is loading
        if (Util.dbu.transactionsListWalletDao.transactionsListModel != null && Util.dbu.transactionsListWalletDao.transactionsListModel!!.jSon != null) {
            // count!! throws if a cached row has JSON but no stored count.
            countPage = Util.dbu.transactionsListWalletDao.transactionsListModel!!.count!!
            mList = gson.fromJson(Util.dbu.transactionsListWalletDao.transactionsListModel!!.jSon, WalletTransactionListModel::class.java).data
            setRecycler(mList!!, false)
        }

        // The flag is set before the request goes out, so later openings skip the network call and
        // show only the cache. Only a failed page-1 request clears it again.
        if (!Util.bTransactionList!!) {
            Util.bTransactionList = true
            myList = ArrayList()
            setTransactionList(walletListPage, false)
        }

       for (i in 0..999) {
            Handler().postDelayed({ mProgressBar!!.incrementProgressBy(i) }, 1000)
        }


        return rootView
    }


    /**
     * With pageChang false the progress bar is shown as indeterminate; every call in this file
     * passes false.
     */
    private fun setTransactionList(walletListPage: Int, pageChang: Boolean) {
        if (!pageChang) {
            mProgressBar!!.isIndeterminate = true
            mProgressBar!!.visibility = View.VISIBLE
        }


        RetroClass.apiService
            .getTransactionsList(walletListPage, Util.token)
            .enqueue(object : Callback<WalletTransactionListModel> {
                override fun onResponse(call: Call<WalletTransactionListModel>, response: Response<WalletTransactionListModel>) {
                    if (response.isSuccessful) {
                        mProgressBar!!.isIndeterminate = false
                        mProgressBar!!.visibility = View.GONE
                        // The last page number sets the paging limit: with lastPage 5, scrolling
                        // can request pages 2 through 5.
                        countPage = response.body()!!.meta!!.lastPage!!
                        mList = response.body()!!.data
                        // Pages other than 1, and responses without currentPage, are rendered with
                        // newList false and are not cached.
                        if (response.body()!!.meta!!.currentPage == null || response.body()!!.meta!!.currentPage != 1) {
                            setRecycler(mList!!, false)
                        } else {
                            // The first page is cached in the local database
                            val json = gson.toJson(response.body())
                            val transactionsListModel = GetTransactionsListWalletModel()
                            transactionsListModel.jSon = json
                            transactionsListModel.count = countPage
                            if (response.body()!!.meta!!.currentPage != null && response.body()!!.meta!!.currentPage == 1) {
                                // With no cached row or JSON, a new row is stored with both JSON
                                // and count; otherwise only the JSON is passed on, and the stored
                                // count is left as it was.
                                if (Util.dbu.transactionsListWalletDao.transactionsListModel == null || Util.dbu.transactionsListWalletDao.transactionsListModel!!.jSon == null) {
                                    Util.dbu.transactionsListWalletDao.setTransactionsListModel(transactionsListModel)
                                    setRecycler(mList!!, true)
                                } else {
                                    Util.dbu.transactionsListWalletDao.updateTransactionsListModel(json)
                                    setRecycler(mList!!, true)
                                }
                            }
                        }
                    } else {
                        try {
                            mProgressBar!!.visibility = View.GONE
                            mProgressBar!!.isIndeterminate = false
                            // The error body is read as JSON with meta.message. If parsing fails,
                            // the JSONException is only logged, and the progress bar has already
                            // been hidden.
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            val message = jObjError.getJSONObject("meta").get("message").toString()
                            // The error dialog is shown only while the fragment still has its
                            // activity.
                            if (baseActivity != null && baseActivity!!.supportFragmentManager != null) {
                                AlertErrorDialogFragment.newInstance(message, "").show(baseActivity!!.supportFragmentManager, "AlertErrorDialogFragment")

                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()

                        }

                    }
                }

                override fun onFailure(call: Call<WalletTransactionListModel>, t: Throwable) {
                    mProgressBar!!.isIndeterminate = false
                    mProgressBar!!.visibility = View.GONE
                    // A later page was raised before this request, page 1 set the load-once flag:
                    // undo either so the next scroll or opening asks again.
                    if (walletListPage > 1) this@WalletTransactionListFragment.walletListPage-- else Util.bTransactionList = false
                }
            })
    }


    /**
     * Every call appends to myList and sets a new layout manager and the adapter again, even when
     * they are already set.
     */
    private fun setRecycler(mList: List<Datum>, newList: Boolean) {
        myList!!.addAll(mList)
        if (walletRecycler != null) {
            walletTransactionAdapter!!.updateItem(mList, newList)
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            walletRecycler.layoutManager = layoutManager
            walletRecycler.adapter = walletTransactionAdapter
        }
    }

    private fun setInit() {
        recyclerContent = rootView.findViewById(R.id.recycler_content)
        walletRecycler = rootView.findViewById(R.id.wallet_recycler)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        btnBack = rootView.findViewById(R.id.btn_back)
        btnBack.setOnClickListener { dismiss() }

        // Load the next page once the scroll view reaches its bottom
        recyclerContent.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // The last child of the NestedScrollView holds the scrolled content, and its
                // bottom edge is measured against the visible area.
                val view = recyclerContent.getChildAt(recyclerContent.childCount - 1)
                // Example: with the child bottom at 2000, a height of 800 and scrollY at 1200,
                // diff is 0, which means the bottom has been reached exactly.
                val diff = view.bottom - (recyclerContent.height + recyclerContent.scrollY)
                if (diff == 0) {
                    // countPage is the upper bound for paging. It comes from the cached count or
                    // from the last response's meta.lastPage, and the page number is raised
                    // before its request is sent.
                    if (walletListPage < countPage) {
                        // Example: with walletListPage 2 and countPage 5, page 3 is requested.
                        // With walletListPage 5, nothing happens.
                        walletListPage++
                        setTransactionList(walletListPage, false)
                    }
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): WalletTransactionListFragment {
            // Returns a new instance whose arguments are an empty Bundle.
            val fragment = WalletTransactionListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
