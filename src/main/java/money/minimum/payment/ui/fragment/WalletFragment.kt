/*
 * Shows the wallet screen: the balance and a paged list of transactions, drawn first from JSON
 * cached in the local database (the Util.dbu DAOs) and then refreshed from the API through
 * Retrofit. onCreateView binds the views and renders any cached list and wallet info. It starts
 * the network requests only while the global flags Util.bTransactionList and Util.bWalletData are
 * false, setting them true first so that later visits reuse the cache. checkWallet caches the
 * wallet response and copies its fields into Util globals; setTransactionList fetches one page,
 * caches page 1 with its page count, and hands each page to setRecycler. Scrolling to the bottom
 * loads the next page, and the dialogs opened from the buttons call back into the refresh methods.
 */
package money.minimum.payment.ui.fragment

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import money.minimum.payment.R
import money.minimum.payment.base.BaseFragment
import money.minimum.payment.database.transactionwallet.GetTransactionsListWalletModel
import money.minimum.payment.database.wallet.GetWalletInfoModel
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.wallet.Datum
import money.minimum.payment.models.wallet.WalletData
import money.minimum.payment.models.wallet.WalletModel
import money.minimum.payment.models.wallet.WalletTransactionListModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.PermissionHandler
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.adapters.WalletTransactionAdapter
import money.minimum.payment.ui.fragmentDialog.AddCreditDialogFragment
import money.minimum.payment.ui.fragmentDialog.AlertErrorDialogFragment
import money.minimum.payment.ui.fragmentDialog.EditWalletDialogFragment
import money.minimum.payment.ui.fragmentDialog.PaymentDialogFragment
import money.minimum.payment.ui.fragmentDialog.ReceiveDialogFragment
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as click listener for all five buttons and as the callback target of the receive and
 * edit-wallet dialogs, which it registers through setListener before showing them.
 */
class WalletFragment : BaseFragment(), View.OnClickListener, ReceiveDialogFragment.OnFragmentInteractionListener, EditWalletDialogFragment.OnFragmentInteractionEditListener {

    private lateinit var recyclerContent: NestedScrollView
    private lateinit var editWallet: View
    private lateinit var balanceWallet: TextView
    private lateinit var btnGetWallet: ImageView
    private lateinit var btnIncreaseWallet: ImageView
    private lateinit var btnSetWallet: ImageView
    private lateinit var btnShowAll: TextView
    private lateinit var walletRecycler: RecyclerView
    private var mProgressBar: ProgressBar? = null
    private var walletTransactionAdapter: WalletTransactionAdapter? = null
    /**
     * mList holds the page most recently handed to the adapter, while myList gathers every page
     * passed through setRecycler.
     */
    private var mList: MutableList<Datum>? = null
    private var myList: MutableList<Datum>? = null
    private var walletData: WalletData? = null
    /**
     * walletListPage is the last page requested, starting at 1; countPage is the last page number
     * reported by the server or restored from cache, and paging continues only while
     * walletListPage is below it.
     */
    private var walletListPage = 1
    private var countPage = 0

    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CheckInternet.instance(baseActivity!!)
    }

    override val layout: Int get() {
        return R.layout.fragment_wallet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView must be assigned before setInit, which looks up every view inside it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        setInit()
        mList = ArrayList()
        myList = ArrayList()
        // The adapter starts on an empty list so that cached or fetched pages can be fed to it
        // later through updateItem.
        walletTransactionAdapter = WalletTransactionAdapter(requireContext(), mList!!)
        if (Util.dbu.transactionsListWalletDao.transactionsListModel != null) {
            if (Util.dbu.transactionsListWalletDao.transactionsListModel!!.jSon != null) {
                val json = Util.dbu.transactionsListWalletDao.transactionsListModel!!.jSon
                // The page count stored beside the cached JSON restores countPage, so scroll
                // paging works from cached data before any fresh response arrives.
                this.countPage = Util.dbu.transactionsListWalletDao.transactionsListModel!!.count!!
                val model = gson.fromJson(json, WalletTransactionListModel::class.java)
                this.mList = model.data
                // A cached list goes in with state false, the same value used for later network
                // pages, while a freshly fetched page 1 uses true.
                this.setRecycler(mList!!, false)
            }
        }

        // The flag is set before the request so that re-creating the view does not fetch again;
        // onFailure for page 1 resets it to false.
        if (!Util.bTransactionList!!) {
            Util.bTransactionList = true
            this.myList = ArrayList()
            this.setTransactionList(walletListPage, false)
        }
        if (Util.dbu.walletInfoDao.walletInfoModel != null) {
            if (Util.dbu.walletInfoDao.walletInfoModel!!.jSon != null) {
                val json = Util.dbu.walletInfoDao.walletInfoModel!!.jSon
                val model = gson.fromJson(json, WalletModel::class.java)
                walletData = model.walletData
                setWalletDetails(walletData!!)
            }
        }
        // Same once-only rule for the wallet info: after the first answered request, only the
        // cached JSON is used here.
        if (!Util.bWalletData!!) {
            Util.bWalletData = true
            checkWallet()
        }

        return rootView
    }


    private fun checkWallet() {
        val call = RetroClass.apiService.getWalletInfo(Util.token)
        call.enqueue(object : Callback<WalletModel> {
            override fun onResponse(call: Call<WalletModel>, response: Response<WalletModel>) {
                if (response.isSuccessful) {
                    walletData = response.body()!!.walletData
                    val json = gson.toJson(response.body())
                    val model = GetWalletInfoModel()
                    model.jSon = json
                    // An existing cached row that already holds JSON is updated in place;
                    // otherwise a new model is inserted.
                    if (Util.dbu.walletInfoDao.walletInfoModel != null) {
                        if (Util.dbu.walletInfoDao.walletInfoModel!!.jSon != null) {
                            Util.dbu.walletInfoDao.updateWalletInfoModel(json)
                        } else Util.dbu.walletInfoDao.setWalletInfoModel(model)
                    } else {
                        Util.dbu.walletInfoDao.setWalletInfoModel(model)
                    }

                    setWalletDetails(walletData!!)

                }
            }

            override fun onFailure(call: Call<WalletModel>, t: Throwable) {
                Util.bWalletData = false
            }
        })
    }

    private fun setWalletDetails(walletData: WalletData) {
        // The balance is kept twice: thousand-separated text for display and the raw value. The
        // fragment shows only the formatted text; the other fields go into Util globals.
        Util.walletBalance = TextUtils.thousandSeparator(walletData.balance!!)
        Util.intWalletBalance = walletData.balance!!
        Util.walletName = walletData.walletName
        Util.walletKey = walletData.walletKey.toString()
        Util.fullname = walletData.userName
        Util.defaultAmount = TextUtils.thousandSeparator(walletData.defaultAmount!!)
        balanceWallet.text = Util.walletBalance
    }


    /**
     * pageChang false shows an indeterminate progress bar for the request, and every caller in
     * this class passes false.
     */
    private fun setTransactionList(page: Int, pageChang: Boolean) {
        if (!pageChang) {
            mProgressBar!!.isIndeterminate = true
            mProgressBar!!.visibility = View.VISIBLE
        }
        val call = RetroClass.apiService.getTransactionsList(page, Util.token)
        call.enqueue(object : Callback<WalletTransactionListModel> {
            override fun onResponse(call: Call<WalletTransactionListModel>, response: Response<WalletTransactionListModel>) {
                if (response.isSuccessful) {
                    mProgressBar!!.isIndeterminate = false
                    mProgressBar!!.visibility = View.GONE
                    // countPage is refreshed from meta.lastPage on every successful page, so the
                    // scroll limit follows the server.
                    countPage = response.body()!!.meta!!.lastPage!!
                    mList = response.body()!!.data
                    // Only page 1 is cached. For example, a response with currentPage 3, or with
                    // no currentPage, goes straight to setRecycler with state false and is never
                    // written to the database.
                    if (response.body()!!.meta!!.currentPage == null || response.body()!!.meta!!.currentPage != 1) {
                        setRecycler(mList!!, false)
                    } else {
                        val json = gson.toJson(response.body())
                        val model = GetTransactionsListWalletModel()
                        model.jSon = json
                        model.count = countPage
                        if (response.body()!!.meta!!.currentPage != null && response.body()!!.meta!!.currentPage == 1)
                            if (Util.dbu.transactionsListWalletDao.transactionsListModel != null) {
                                if (Util.dbu.transactionsListWalletDao.transactionsListModel!!.jSon != null) {
                                    Util.dbu.transactionsListWalletDao.updateTransactionsListModel(json)
                                    setRecycler(mList!!, true)
                                } else {
                                    Util.dbu.transactionsListWalletDao.setTransactionsListModel(model)
                                    setRecycler(mList!!, true)
                                }
                            } else {
                                Util.dbu.transactionsListWalletDao.setTransactionsListModel(model)
                                setRecycler(mList!!, true)
                            }
                    }
                } else {
                    try {
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                        // The error body is read as JSON, and its meta.message is shown in an
                        // AlertErrorDialogFragment when an activity is attached. Malformed JSON
                        // only logs the JSONException, and the progress bar is already hidden by
                        // then.
                        val ackrejct = response.errorBody()!!.string()
                        val ackObj = JSONObject(ackrejct)
                        val meta = ackObj.getJSONObject("meta")
                        val erroem = meta.get("message").toString()
                        if (baseActivity != null) {
                            if (baseActivity!!.supportFragmentManager != null)
                                AlertErrorDialogFragment.newInstance(erroem, "")
                                        .show(baseActivity!!.supportFragmentManager, "AlertErrorDialogFragment")

                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
            }

            override fun onFailure(call: Call<WalletTransactionListModel>, t: Throwable) {
                mProgressBar!!.visibility = View.GONE
                mProgressBar!!.isIndeterminate = false
                // A lost first page is fetched on the next visit, a lost later page on the
                // next scroll.
                if (page == 1) Util.bTransactionList = false else walletListPage = page - 1
            }
        })

    }


    /**
     * Appends the page to myList, passes it to the adapter with the state flag, then attaches a
     * new vertical LinearLayoutManager and the adapter to the RecyclerView on each call.
     */
    private fun setRecycler(mList: MutableList<Datum>, state: Boolean) {
        myList!!.addAll(mList)
        walletTransactionAdapter!!.updateItem(mList, state)
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        walletRecycler.layoutManager = manager
        walletRecycler.adapter = walletTransactionAdapter
    }

    private fun setInit() {
        // Every lateinit view field is assigned here; any method that touches them before setInit
        // has run would throw UninitializedPropertyAccessException.
        recyclerContent = rootView!!.findViewById(R.id.recycler_content)
        editWallet = rootView!!.findViewById(R.id.edit_wallet)
        balanceWallet = rootView!!.findViewById(R.id.balance_wallet)
        btnGetWallet = rootView!!.findViewById(R.id.btn_get_wallet)
        btnIncreaseWallet = rootView!!.findViewById(R.id.btn_increase_wallet)
        btnSetWallet = rootView!!.findViewById(R.id.btn_set_wallet)
        btnShowAll = rootView!!.findViewById(R.id.btn_show_all)
        walletRecycler = rootView!!.findViewById(R.id.wallet_recycler)
        mProgressBar = rootView!!.findViewById(R.id.progressBar)

        editWallet.setOnClickListener(this)
        btnGetWallet.setOnClickListener(this)
        btnIncreaseWallet.setOnClickListener(this)
        btnSetWallet.setOnClickListener(this)
        btnShowAll.setOnClickListener(this)



        for (i in 0..999) {
            Handler().postDelayed({
                mProgressBar!!.incrementProgressBy(i)
            }, 1000)
        }

        recyclerContent.viewTreeObserver
                .addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
                    // The scroll view's last child holds the content, and diff measures how far
                    // its bottom lies below the visible window. For example, a child bottom of
                    // 2400 with a height of 800 and scrollY of 1600 gives diff 0.
                    val view = recyclerContent.getChildAt(recyclerContent.childCount - 1)
                    val diff = view.bottom - (recyclerContent.height + recyclerContent.scrollY)
                    if (diff == 0) {        // your pagination code
                        // At diff 0 with walletListPage 2 and countPage 5, the page becomes 3 and
                        // is requested. The page number is raised before the call, and onFailure
                        // lowers it again so the next scroll retries that page.
                        if (walletListPage < countPage) {
                            walletListPage++
                            setTransactionList(walletListPage, false)
                        }
                    }
                })

    }



    /**
     * baseActivity is cast to MainActivity without a check, so hosting this fragment in any other
     * activity throws ClassCastException on resume.
     */
    override fun onResume() {
        super.onResume()
        (baseActivity as MainActivity).onPageSelected(1, R.id.navigation_wallet)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_get_wallet -> {
                val receiveDialogFragment = ReceiveDialogFragment()
                receiveDialogFragment.setListener(this)
                receiveDialogFragment.show(childFragmentManager, "ReceiveDialogFragment")
            }
            R.id.btn_increase_wallet -> {
                AddCreditDialogFragment.newInstance(false, "").show(childFragmentManager, "AddCreditDialogFragment")
            }
            R.id.btn_set_wallet -> {
                // The payment dialog opens whether camera permission is granted or denied; the
                // result only decides the boolean passed to newInstance.
                PermissionHandler().checkPermission(requireActivity(), arrayOf(Manifest.permission.CAMERA), object : PermissionHandler.OnPermissionResponse {
                    override fun onPermissionGranted() {
                        PaymentDialogFragment.newInstance(true).show(childFragmentManager, "PaymentDialogFragment")

                    }

                    override fun onPermissionDenied() {
                        PaymentDialogFragment.newInstance(false).show(childFragmentManager, "PaymentDialogFragment")
                    }
                })

            }
            R.id.edit_wallet -> {
                val editWalletDialogFragment = EditWalletDialogFragment.newInstance("", "")
                editWalletDialogFragment.setListener(this)
                editWalletDialogFragment.show(childFragmentManager, "EditWalletDialogFragment")
            }
            else -> {

            }
        }

    }


    /**
     * Called back from the receive dialog; it reloads the wallet info and page 1 of transactions,
     * which goes through the page-1 branch and rewrites the cached list.
     */
    override fun onFragmentInteraction() {
        checkWallet()
        setTransactionList(1, false)
    }

    /**
     * Called back from the edit-wallet dialog; only the wallet info is refetched, so the
     * transaction list stays as it is.
     */
    override fun onFragmentEditInteraction() {
        checkWallet()
    }


}
