/*
 * Shows a full-screen dialog that lists all of the user's cards, with a button to add a new card.
 * onCreateView finds the views, picks a background by platform version, wires the add button to a
 * bottom sheet and starts an asynchronous fetch of the first page of cards. A successful,
 * non-empty response becomes the adapter's data. Row buttons are routed through onItemClick by
 * view id and open child dialogs for the tapped card. The card-information dialog calls back into
 * onFragmentInteraction, which fetches the list again so that changes show up.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.card.CardData
import money.minimum.payment.models.card.UserCardsListModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.adapters.CardListAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetworkDialogFragment : BaseDialogFragment(), OnItemClickListener,
    CardInformationsDialogFragment.OnFragmentInteractionListener {

    private lateinit var btnAddCard: Button

    private lateinit var cardListRecycler: RecyclerView
    private lateinit var contentView: ConstraintLayout

    private var couponListPage = 1
    private var countPage: Int = 0
    private var mContext: Context? = null
    private var cardListAdapter: CardListAdapter? = null
    private var mList: List<CardData>? = null

    override val layout: Int get() {
        return R.layout.fragment_network
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CheckInternet is set up with the hosting activity before the view is built. The
        // full-screen and toolbar flags are set here, before onCreateView runs.
        CheckInternet.instance(baseActivity!!)
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        contentView = rootView.findViewById(R.id.content_view)
        btnAddCard = rootView.findViewById(R.id.btn_add_card)
        cardListRecycler = rootView.findViewById(R.id.card_list_recycler)

        // On API 24 and above the drawable background is used; older versions use a plain white
        // color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setBackgroundResource(R.drawable.ic_background_invoice)
        } else {
            contentView.setBackgroundResource(R.color.colorWhite)
        }

        // The add-card sheet is opened without a listener, so adding a card does not by itself
        // refresh this list.
        btnAddCard.setOnClickListener {
            val addNewCardBottomSheetDialogFragment = AddNewCardBottomSheetDialogFragment()
            addNewCardBottomSheetDialogFragment.show(
                childFragmentManager,
                "AddNewCardBottomSheetDialogFragment"
            )
        }


        getCardList()


        return rootView
    }

    private fun getCardList() {
        RetroClass.apiService.getUserCardsListLazy(couponListPage, Util.token)
            .enqueue(object : Callback<UserCardsListModel> {
                override fun onResponse(
                    call: Call<UserCardsListModel>,
                    response: Response<UserCardsListModel>
                ) {
                    if (response.isSuccessful) {
                        // Unlike the bottom sheet, no filtering happens here: every card in the
                        // response is listed. mList holds the same list the adapter shows, so
                        // positions passed to onItemClick index into it directly.
                        mList = response.body()!!.data
                        if (!(mList == null || mList!!.isEmpty()) && cardListRecycler != null) {
                            setRecycler(mList!!)
                        }

                    }


                }


                override fun onFailure(call: Call<UserCardsListModel>, t: Throwable) {


                }
            })


    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    private fun setRecycler(mList: List<CardData>) {
        // Each call builds a new adapter and layout manager, so a refresh through
        // onFragmentInteraction replaces the whole list. mContext comes from onAttach.
        cardListAdapter = CardListAdapter(mContext!!, mList)
        val mLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        cardListRecycler.layoutManager = mLayoutManager
        cardListRecycler.adapter = cardListAdapter
        cardListAdapter!!.onItemClickListener = this
    }

    override fun onItemClick(view: View?, position: Int) {
        // The adapter passes the clicked child view, and its id selects the action. A null view or
        // an id not listed here does nothing.
        when (view?.id) {
            R.id.btn_list_report -> {
            }
            R.id.btn_list -> {
                // The card at the tapped position is handed to the acceptors list dialog, which is
                // shown as a child dialog.
                val acceptorsListDialogFragment = AcceptorsListDialogFragment.newInstance(
                    mList!![position]
                )
                acceptorsListDialogFragment.show(
                    childFragmentManager,
                    "AcceptorsListDialogFragment"
                )
            }
            R.id.btn_add_card_informations -> {
                val cardInformationsDialogFragment =
                    CardInformationsDialogFragment.newInstance(mList!![position])
                // Registering this fragment lets the card-information dialog call
                // onFragmentInteraction afterwards.
                cardInformationsDialogFragment.setListener(this)
                cardInformationsDialogFragment.show(
                    childFragmentManager,
                    "CardInformationsDialogFragment"
                )

            }

        }

    }


    /**
     * Requests page 1 again and rebuilds the adapter on success, so changes made in the
     * card-information dialog appear in the list.
     */
    override fun onFragmentInteraction() {
        getCardList()
    }


    companion object {
        @JvmStatic
        fun newInstance(
            param1: String,
            param2: String
        ): NetworkDialogFragment {
            // Returns a fragment without an arguments bundle.
            return NetworkDialogFragment()
        }
    }


}
