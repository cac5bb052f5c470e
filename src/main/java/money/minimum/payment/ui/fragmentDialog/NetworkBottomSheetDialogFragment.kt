/*
 * Shows a bottom sheet that lists the user's bank cards fetched from the server, keeping only
 * cards that carry card information. onCreateView calls setInit, which finds the RecyclerView and
 * starts an asynchronous request for the first page. The callback filters the response and, when
 * any cards remain, builds the adapter using the context captured in onAttach. Tapping a card
 * records two analytics events and opens a success alert as a child dialog. When the alert reports
 * back, the sheet dismisses itself, and its own listener is notified when the fragment is
 * destroyed.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.metrix.sdk.Metrix

import money.minimum.payment.R
import money.minimum.payment.base.BaseBottomSheetDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.card.CardData
import money.minimum.payment.models.card.UserCardsListModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.adapters.CardListProductAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetworkBottomSheetDialogFragment : BaseBottomSheetDialogFragment(), OnItemClickListener,
    AlertErrorDialogFragment.OnFragmentInteractionListener {

    private lateinit var cardRecycler: RecyclerView
    private var couponListPage = 1
    private var countPage: Int = 0
    private var mContext: Context? = null
    private var cardListAdapter: CardListProductAdapter? = null
    private var mList: ArrayList<CardData>? = null
    private var text = ""

    override val layout: Int get() {
        return R.layout.fragment_network_bottom_sheet_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CheckInternet is set up with the hosting activity before any view exists, so
        // baseActivity must be non-null here.
        CheckInternet.instance(baseActivity!!)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        setInit()

        return rootView
    }

    private fun setInit() {
        cardRecycler = rootView.findViewById(R.id.card_recycler)
        getCardList()
    }


    private fun getCardList() {
        // Requests the page held in couponListPage, which stays at 1 here, together with the
        // stored user token. Retrofit delivers the result on the main thread after onCreateView
        // has returned.
        RetroClass.apiService.getUserCardsListLazy(couponListPage, Util.token)
            .enqueue(object : Callback<UserCardsListModel> {
                override fun onResponse(
                    call: Call<UserCardsListModel>,
                    response: Response<UserCardsListModel>
                ) {
                    if (response.isSuccessful) {
                        // A fresh list is built on every successful response, so a repeated call
                        // replaces the list rather than appending to it. The body and its data are
                        // assumed to be non-null.
                        mList = ArrayList()
                        // Only cards that carry card info are listed
                        for (i in response.body()!!.data!!.indices) {
                            if (response.body()!!.data!![i].cardInfo != null) {
                                mList!!.add(response.body()!!.data!![i])
                            }
                        }
                        // For example, three cards of which only one carries cardInfo give a
                        // one-item list. If no card qualifies, no adapter is set and nothing is
                        // shown.
                        if (!(mList == null || mList!!.isEmpty()) && cardRecycler != null) {
                            setRecycler(mList!!)
                        }

                    }


                }


                override fun onFailure(call: Call<UserCardsListModel>, t: Throwable) {


                }
            })


    }

    private fun setRecycler(mList: List<CardData>) {
        // mContext is set in onAttach, which runs before onCreateView and therefore before any
        // response can arrive.
        cardListAdapter = CardListProductAdapter(mContext!!, mList)
        val mLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        cardRecycler.layoutManager = mLayoutManager
        cardRecycler.adapter = cardListAdapter
        // Routes row clicks back to onItemClick of this fragment.
        cardListAdapter!!.onItemClickListener = this
    }

    override fun onItemClick(view: View?, position: Int) {
        Metrix.getInstance().newEvent("jwvve")
        Metrix.getInstance().newEvent("ilwiq")

        // The alert is shown through the child fragment manager with this sheet as its listener,
        // so the alert's onFragmentInteraction callback closes the sheet.
        val alertErrorDialogFragment =
            AlertErrorDialogFragment.newInstance("کارت بانکی شما انتخاب شد ", "success");
        alertErrorDialogFragment.setListener(this);
        alertErrorDialogFragment.show(getChildFragmentManager(), "AlertErrorDialogFragment");


    }


    /**
     * Set by whoever opened the sheet, and called back from onDestroy.
     */
    fun setListener(listener: OnFragmentInteractionListener?) {
        mListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // The caller is notified on every destroy, whether the sheet closed after a card was
        // selected or in some other way.
        if (mListener != null) {
            mListener!!.onFragmentProductInteraction()
        }

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    /*interface*/
    private var mListener: OnFragmentInteractionListener? = null

    interface OnFragmentInteractionListener {
        fun onFragmentProductInteraction()
    }

    /**
     * Invoked by the alert. Dismissing here closes the sheet, which leads to onDestroy and the
     * caller's callback.
     */
    override fun onFragmentInteraction() {
        dismiss()
    }


}
