/*
 * Loads a paged list of jeton entries from the API and shows them in a RecyclerView inside a
 * full-screen dialog. onCreateView binds the views through setInit and then requests page 1 with
 * setJetonList. Each successful response stores the last page number in countPage and hands that
 * page's data to setRecycler, which appends it to the adapter. When the NestedScrollView reaches
 * its bottom, the scroll listener raises walletListPage and asks for the next page, and a failed
 * request lowers it again. Error bodies are read for meta.message, which is shown in an
 * AlertErrorDialogFragment.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.jeton.Datum
import money.minimum.payment.models.jeton.JetonListModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.ui.adapters.WalletJetonAdapter
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [WalletCreditListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WalletCreditListFragment : BaseDialogFragment() {

    private val gson = Gson()
    /**
     * Page to request next, counted from 1; the scroll listener raises it and onFailure lowers it.
     */
    private var walletListPage: Int = 1
    /**
     * Last page reported by the server; it stays 0 until the first response arrives, so scrolling
     * loads nothing before then.
     */
    private var countPage: Int = 0
    private var mList: List<Datum>? = null
    /**
     * Collects every page received so far, while mList holds only the most recent page.
     */
    private var myList: MutableList<Datum>? = null
    private lateinit var recyclerContent: NestedScrollView
    private var walletJetonAdapter: WalletJetonAdapter? = null
    private lateinit var walletRecycler: RecyclerView
    private lateinit var btnBack: ImageView
    private var mProgressBar: ProgressBar? = null

    override val layout: Int get() {
        return R.layout.fragment_wallet_credit_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CheckInternet.instance(baseActivity!!)
        setFullScreen(true)
        setToolbar(true)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WalletCreditListFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // setInit has to run before setJetonList, because setJetonList reaches mProgressBar
        // straight away through a non-null assertion.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        mList = arrayListOf()
        myList = arrayListOf()
        walletJetonAdapter = WalletJetonAdapter(requireContext(), mList!!)
        setJetonList(walletListPage, false)

        for (i in 0..999) {
            // Handler() uses this thread's looper. Each of the thousand callbacks runs about one
            // second later and adds i to the progress, for i from 0 to 999.
            Handler().postDelayed({
                mProgressBar!!.incrementProgressBy(i)
            }, 1000)
        }

        return rootView
    }

    private fun setJetonList(walletListPage: Int, pageChang: Boolean) {
        if (!pageChang) {
            mProgressBar!!.isIndeterminate = true
            mProgressBar!!.visibility = View.VISIBLE
        }
        RetroClass.apiService.listOfJeton(walletListPage, Util.token).enqueue(object : Callback<JetonListModel> {
            override fun onFailure(call: Call<JetonListModel>, t: Throwable) {
                mProgressBar!!.isIndeterminate = false
                mProgressBar!!.visibility = View.GONE
                // The scroll listener raised the page before this request; the next scroll asks again.
                if (walletListPage > 1) this@WalletCreditListFragment.walletListPage--
            }

            override fun onResponse(call: Call<JetonListModel>, response: Response<JetonListModel>) {
                if (response.isSuccessful) {
                    mProgressBar!!.isIndeterminate = false
                    mProgressBar!!.visibility = View.GONE
                    // For example, if lastPage is 3, pages 2 and 3 are requested later by the
                    // scroll listener.
                    countPage = response.body()!!.meta!!.lastPage!!
                    mList = response.body()!!.data
                    setRecycler(mList!!, false)
                } else {
                    try {
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                        val data = response.errorBody()!!.string()
                        // The error body is expected to be JSON holding meta.message. Anything
                        // else throws JSONException, which is only printed, so no dialog is shown.
                        val json = JSONObject(data)

                        val message = json.getJSONObject("meta").get("message").toString()
                        // The callback can arrive after the fragment has left its activity, so the
                        // dialog is shown only while baseActivity is set.
                        if (baseActivity != null && baseActivity!!.supportFragmentManager != null) {
                            AlertErrorDialogFragment.newInstance(message, "")
                                .show(baseActivity!!.supportFragmentManager, "AlertErrorDialogFragment")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Every caller passes replace as false, so each page is added after the rows already in the
     * adapter.
     */
    private fun setRecycler(data: List<Datum>, replace: Boolean) {
        myList!!.addAll(data) //new data add array with old
        if (null != walletRecycler) {
            walletJetonAdapter!!.updateItem(data, replace) //new data to adapter
            // A new LinearLayoutManager is built and the adapter is attached again on every page,
            // not once at setup.
            val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            walletRecycler.layoutManager = linearLayoutManager
            walletRecycler.adapter = walletJetonAdapter
        }
    }

    private fun setInit() {
        recyclerContent = rootView.findViewById(R.id.recycler_content)
        walletRecycler = rootView.findViewById(R.id.wallet_recycler)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        btnBack = rootView.findViewById(R.id.btn_back)
        btnBack.setOnClickListener { dismiss() }
        recyclerContent.viewTreeObserver.addOnScrollChangedListener {
            // Grab the last child placed in the ScrollView, we need it to determinate the bottom position.
            val view: View = recyclerContent.getChildAt(recyclerContent.childCount - 1)

            // Calculate the scrolldiff
            val diff: Int = view.bottom - (recyclerContent.height + recyclerContent.scrollY)

            // Zero means the last child's bottom matches the visible bottom. For example, a child
            // bottom of 2000 with a height of 800 and scrollY of 1200 gives 0.
            if (diff == 0) {
                // if diff is zero, then the bottom has been reached
                if (walletListPage < countPage) {
                    // Raising the page before the request goes out means that a failure must undo
                    // it, which onFailure does.
                    walletListPage++
                    setJetonList(walletListPage, false)
                }
            }
        }
    }
}
