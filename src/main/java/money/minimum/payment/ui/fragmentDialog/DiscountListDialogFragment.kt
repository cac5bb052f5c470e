/*
 * Shows a full-screen list of the user's bought discounts, loaded page by page from the API with
 * the stored token. onCreateView binds the views, requests page 1 and adds a scroll listener that
 * requests the next page once the bottom is reached and the current page is below the last page
 * the server reported. Each successful response records that last page, appends the items to
 * myList and passes the new page to the adapter through setRecycler. Tapping an item looks up its
 * serial id in myList and fetches that serial's details, then opens a voucher dialog or an alert
 * with the server's error message.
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
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.serial.SerialData
import money.minimum.payment.models.serial.SerialIdModel
import money.minimum.payment.models.serial.ShowBoughtSerialModel
import money.minimum.payment.models.transaction.DatumBought
import money.minimum.payment.models.transaction.DiscountListModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.adapters.DiscountListAdapter
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiscountListDialogFragment : BaseDialogFragment(), OnItemClickListener {

    private lateinit var noneList: TextView
    private lateinit var discountRecycler: RecyclerView
    private var discountListAdapter: DiscountListAdapter? = null
    private lateinit var btnBack: ImageView
    private var mProgressBar: ProgressBar? = null
    private lateinit var recyclerContent: NestedScrollView
    private lateinit var txtNumberCash: TextView
    /**
     * Holds only the most recent page from the server; myList below keeps every page received so
     * far.
     */
    private var mList: List<DatumBought>? = null
    private var myList: MutableList<DatumBought> = ArrayList()
    /**
     * Page currently requested; the scroll listener raises it and a failed request lowers it
     * again.
     */
    private  var discountListPage = 1
    /**
     * Last page number taken from the response meta; it stays 0 until the first response, so
     * scrolling cannot request more pages before then.
     */
    private var countPage: Int = 0

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                DiscountListDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CheckInternet.instance(baseActivity!!)
        setFullScreen(true)
        setToolbar(true)
    }

    override val layout: Int get() {
        return R.layout.fragment_discount_list_dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the view; the !! makes a null result throw here rather than at
        // the first findViewById.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        mProgressBar = rootView.findViewById(R.id.progressBar)
        recyclerContent = rootView.findViewById(R.id.recycler_content)
        txtNumberCash = rootView.findViewById(R.id.txt_number_cash)
        btnBack = rootView.findViewById(R.id.btn_back)
        noneList = rootView.findViewById(R.id.none_list)
        discountRecycler = rootView.findViewById(R.id.discount_recycler)
        mList = ArrayList()
        myList = ArrayList()

        // The adapter starts on an empty list; setRecycler later loads each page into it with
        // updateItem.
        discountListAdapter=DiscountListAdapter(requireContext(),mList!!)

        getDiscountList(discountListPage, false)

        val total = 1000
        // Simulator progress
        for (i in 0 until total) {
            // All 1000 runnables are posted at once with the same one-second delay, so they run
            // together and add 0+1+…+999 = 499500 to the bar's progress.
            Handler().postDelayed({
                mProgressBar!!.incrementProgressBy(i)
            }, 1000)
        }

        recyclerContent.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // The last child is the scroll view's content; diff is how far its bottom lies
                // below the visible bottom edge.
                val view = recyclerContent.getChildAt(recyclerContent.childCount - 1)

                val diff = view.bottom - (recyclerContent.height + recyclerContent
                        .scrollY)

                // For example, content bottom 2400, view height 800 and scrollY 1600 give diff 0;
                // on page 1 with countPage 3 this requests page 2.
                if (diff == 0) {
                    if (discountListPage < countPage) {
                        discountListPage += 1
                        getDiscountList(discountListPage, false)

                    }

                }
            }
        })
        // Shows the balance held in Util.cash in the header.
        txtNumberCash.text = Util.cash

        btnBack.setOnClickListener {
            dismiss()
        }

        return rootView
    }


    private fun getDiscountList(discountListPage: Int, pageChang: Boolean) {

        // Passing true would leave the bar hidden; every call here passes false, so each request
        // shows the indeterminate bar.
        if (!pageChang) {
            mProgressBar!!.isIndeterminate = true
            mProgressBar!!.visibility = View.VISIBLE
        }
        RetroClass.apiService.myBoughtList(discountListPage, Util.token)
                .enqueue(object : Callback<DiscountListModel> {
                    override fun onResponse(call: Call<DiscountListModel>, response: Response<DiscountListModel>) {
                        mProgressBar!!.isIndeterminate = false
                        mProgressBar!!.visibility = View.GONE
                        if (response.isSuccessful) {
                            // The !! chain makes a response body without meta or lastPage throw.
                            countPage = response.body()!!.meta!!.lastPage!!

                            mList = response.body()!!.datumBought


                            if (mList != null) {
                                myList.addAll(mList!!)
                            }

                            if (mList!!.isNotEmpty()) {
                                noneList.visibility = View.GONE
                                discountRecycler.visibility = View.VISIBLE
                                if (discountRecycler != null) {
                                    // Only the newly received page is handed to the adapter, while
                                    // myList keeps all pages.
                                    setRecycler(mList!!)
                                }
                            } else {
                                noneList.visibility = View.VISIBLE
                                discountRecycler.visibility = View.GONE
                            }


                        }
                    }

                    // A network failure hides the bar and steps the page back, so the next scroll
                    // asks for that page again.
                    override fun onFailure(call: Call<DiscountListModel>, t: Throwable) {
                        // The check reads the parameter, the page that failed, while the decrement
                        // changes the field; a failed page 3 sets the field to 2 so the next
                        // bottom scroll asks for 3 again, and page 1 is never lowered.
                        if (discountListPage > 1) this@DiscountListDialogFragment.discountListPage -= 1
                        mProgressBar!!.isIndeterminate = false
                        mProgressBar!!.visibility = View.GONE
                    }

                })
    }

    /**
     * Each call sets a new layout manager and reattaches the same adapter and click listener, so
     * it runs once per loaded page.
     */
    private fun setRecycler(data: List<DatumBought>) {
        discountListAdapter!!.updateItem(data)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        discountRecycler.layoutManager = layoutManager
        discountRecycler.adapter = discountListAdapter
        discountListAdapter!!.setOnItemClickListener(this)
    }

    /**
     * position is used as an index into myList, the list of all pages received so far.
     */
    override fun onItemClick(view: View?, position: Int) {

        val serialIdModel= SerialIdModel()
        serialIdModel.serialId=myList[position].serialId
        RetroClass.apiService.showBoughtSerial(Util.token,serialIdModel)
            .enqueue(object :Callback<ShowBoughtSerialModel>,AlertErrorDialogFragment.OnFragmentInteractionListener{
                override fun onResponse(call: Call<ShowBoughtSerialModel>, response: Response<ShowBoughtSerialModel>) {

                    if (response.isSuccessful){
                        val serialData=SerialData()
                        serialData.id=response.body()!!.data!!.id
                        serialData.descriptionOfPurchase=response.body()!!.data!!.descriptionOfPurchase
                        serialData.seller=response.body()!!.data!!.seller
                        serialData.payDate=response.body()!!.data!!.payDate
                        serialData.newBalance=response.body()!!.data!!.newBalance
                        serialData.expireDate=response.body()!!.data!!.expireDate
                        serialData.discountSerial=response.body()!!.data!!.discountSerial
                        serialData.companyLink=response.body()!!.data!!.companyLink
                        serialData.companyGoogleLink=response.body()!!.data!!.companyGoogleLink
                        serialData.companyCafeLink=response.body()!!.data!!.companyCafeLink

                        // The logo is required through !!, and the voucher dialog is shown as a
                        // child of this dialog.
                        VoucherDialogFragment
                            .newInstance(serialData,response.body()!!.data!!.companyLogo!!,true)
                            .show(childFragmentManager, "VoucherDialogFragment")

                    }else{
                        try {
                            // Expects an error body shaped like {"meta":{"message":...}}; only
                            // JSONException is caught, so a missing error body still throws.
                            val text=response.errorBody()!!.string()
                            val jsonObject=JSONObject(text).getJSONObject("meta")
                            val errMsg=jsonObject.get("message").toString()
                            val alertFragment=AlertErrorDialogFragment.newInstance(errMsg,"")
                            alertFragment.setListener(this)
                            alertFragment.show(childFragmentManager,"AlertErrorDialogFragment")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                }

                // A network failure on this request shows nothing to the user.
                override fun onFailure(call: Call<ShowBoughtSerialModel>, t: Throwable) {
                }

                override fun onFragmentInteraction() {

                }

            })
    }
}
