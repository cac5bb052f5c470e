/*
 * Shows the wallet screen from cached data first, then refreshes it from the API. Wallet info and
 * the user's card list are each stored as JSON in the local database. On creation the fragment
 * parses that cache and draws it, then sends one request each for wallet info and cards while the
 * shared Util flags are unset, and writes each response back into the cache. Wallet data fills
 * shared Util fields and the first slide of a ViewPager2 built by SliderWalletAdapter. The receive
 * and edit dialogs call back into this fragment to fetch wallet info again.
 */
package money.minimum.payment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import money.minimum.payment.R
import money.minimum.payment.base.BaseFragment
import money.minimum.payment.database.card.GetUserCardsListModel
import money.minimum.payment.database.wallet.GetWalletInfoModel
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.card.CardData
import money.minimum.payment.models.card.UserCardsListModel
import money.minimum.payment.models.wallet.WalletCardModel
import money.minimum.payment.models.wallet.WalletData
import money.minimum.payment.models.wallet.WalletModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.PermissionHandler
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.adapters.SliderWalletAdapter
import money.minimum.payment.ui.fragmentDialog.AddCreditDialogFragment
import money.minimum.payment.ui.fragmentDialog.EditWalletDialogFragment
import money.minimum.payment.ui.fragmentDialog.PaymentDialogFragment
import money.minimum.payment.ui.fragmentDialog.ReceiveDialogFragment
import money.minimum.payment.ui.fragmentDialog.WalletCreditListFragment
import money.minimum.payment.ui.fragmentDialog.WalletTransactionListFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for the action tiles and as the callback for the receive and
 * edit-wallet dialogs.
 */
class WalletNewFragment : BaseFragment(), View.OnClickListener,
    ReceiveDialogFragment.OnFragmentInteractionListener, EditWalletDialogFragment.OnFragmentInteractionEditListener {

    /**
     * Latest wallet data, from the cache or the network; seView copies it into slide 0.
     */
    private var walletData: WalletData? = null
    /**
     * Cards shown as the middle slides; it is replaced by the cached list or by the fetched list.
     */
    private var mList: List<CardData>? = null
    /**
     * Slide models handed to SliderWalletAdapter; seView appends to this list, so the cached path
     * resets it before drawing.
     */
    private var mWalletList: MutableList<WalletCardModel> = mutableListOf()
    private var cardSliderView: ViewPager2 ?= null
    private var tab: TabLayout ?= null
    private val gson = Gson()
    private var btnTransactionList: ImageView ?= null
    private var editWallet: View ?= null
    private var card1: CardView ?= null
    private var card2: CardView ?= null
    private var card3: CardView ?= null
    private var card4: CardView ?= null
    private var card5: CardView ?= null
    private var card6: CardView ?= null

    /**
     * CheckInternet receives the host activity here, so baseActivity must already be set when
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CheckInternet.instance(baseActivity!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be assigned before setInit, which looks up every view through rootView!!.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        mList = ArrayList()
        setInit()

        return rootView
    }

    private fun setInit() {
        btnTransactionList = rootView!!.findViewById(R.id.btn_transaction_list)
        editWallet = rootView!!.findViewById(R.id.edit_wallet)
        cardSliderView = rootView!!.findViewById(R.id.cardSliderView)
        tab = rootView!!.findViewById(R.id.tab)
        card1 = rootView!!.findViewById(R.id.card1)
        card2 = rootView!!.findViewById(R.id.card2)
        card3 = rootView!!.findViewById(R.id.card3)
        card4 = rootView!!.findViewById(R.id.card4)
        card5 = rootView!!.findViewById(R.id.card5)
        card6 = rootView!!.findViewById(R.id.card6)
        card1!!.setOnClickListener(this)
        card2!!.setOnClickListener(this)
        card3!!.setOnClickListener(this)
        card4!!.setOnClickListener(this)
        card5!!.setOnClickListener(this)
        card6!!.setOnClickListener(this)
        editWallet!!.setOnClickListener(this)
        // Tiles 4 and 5 get a listener but are then disabled, and onClick has no branch for their
        // ids.
        card4!!.isEnabled = false
        card5!!.isEnabled = false

        btnTransactionList!!.setOnClickListener {
            if (baseActivity != null) {
                val fragment = WalletTransactionListFragment()
                fragment.show(baseActivity!!.supportFragmentManager, "WalletTransactionListFragment")
            }
        }

        // Draws the cached wallet at once so the screen is filled before the network answers; with
        // no cached row or JSON nothing is drawn yet.
        if (Util.dbu.walletInfoDao.walletInfoModel != null) {
            if (Util.dbu.walletInfoDao.walletInfoModel!!.jSon != null) {
                walletData = gson.fromJson(
                    Util.dbu.walletInfoDao.walletInfoModel!!.jSon, WalletModel::class.java
                ).walletData
                setWalletDetails(walletData!!)
            }
        }

        // The flag is set before the request is sent, so later calls to setInit skip the fetch;
        // a transport failure clears it again. Util.bWalletData must not be null.
        if (!Util.bWalletData!!) {
            Util.bWalletData = true
            checkWallet()
        }
    }

    private fun checkWallet() {
        RetroClass.apiService.getWalletInfo(Util.token)
            .enqueue(object : Callback<WalletModel?> {
                override fun onResponse(
                    call: Call<WalletModel?>,
                    response: Response<WalletModel?>
                ) {
                    if (response.isSuccessful) {
                        // body()!! throws if a successful response has no body.
                        walletData = response.body()!!.walletData
                        val jSon: String? = gson.toJson(response.body())
                        val walletInfoModel = GetWalletInfoModel()
                        walletInfoModel.jSon = jSon
                        // Updates the JSON if a cached row with JSON exists; otherwise it inserts
                        // a new row holding the response.
                        if (Util.dbu.walletInfoDao.walletInfoModel != null) {
                            if (Util.dbu.walletInfoDao.walletInfoModel!!.jSon != null)
                                Util.dbu.walletInfoDao.updateWalletInfoModel(jSon!!)
                            else
                                Util.dbu.walletInfoDao.setWalletInfoModel(walletInfoModel)
                        } else
                            Util.dbu.walletInfoDao.setWalletInfoModel(walletInfoModel)
                        // Redrawing here may also start the card fetch, if its flag is still
                        // unset.
                        setWalletDetails(walletData!!)
                    }
                }

                // Clearing the flag lets the next setInit send the request again; an unsuccessful
                // HTTP status leaves the flag set.
                override fun onFailure(call: Call<WalletModel?>, t: Throwable) { Util.bWalletData = false }
            })
    }

    private fun setWalletDetails(walletData: WalletData) {
        // Balance is kept both formatted and raw; balance and defaultAmount must be non-null or
        // the !! throws.
        Util.walletBalance = TextUtils.thousandSeparator(walletData.balance!!)
        Util.intWalletBalance = walletData.balance!!
        Util.walletName = walletData.walletName
        Util.walletKey = walletData.walletKey.toString()
        Util.fullname = walletData.userName
        Util.defaultAmount = TextUtils.thousandSeparator(walletData.defaultAmount!!)

        // Cached cards are drawn straight away, and mWalletList is emptied first because seView
        // appends to it.
        if (Util.dbu.userCardsListDao.userCardsList != null) {
            if (Util.dbu.userCardsListDao.userCardsList!!.jSon != null) {
                mList = gson.fromJson(
                    Util.dbu.userCardsListDao.userCardsList!!.jSon, UserCardsListModel::class.java
                ).data
                mWalletList = ArrayList()

                seView(mList!!)
            }
        }

        // Same once-only guard as the wallet fetch, using Util.bCardList, which must not be null.
        if (!Util.bCardList!!) {
            Util.bCardList = true
            getCardList()
        }

    }

    private fun getCardList() {
        RetroClass.apiService.getUserCardsList(Util.token)
            .enqueue(object : Callback<UserCardsListModel?> {
                override fun onResponse(
                    call: Call<UserCardsListModel?>,
                    response: Response<UserCardsListModel?>
                ) {
                    if (response.isSuccessful) {
                        val jSon: String? = gson.toJson(response.body())
                        val userCardList = GetUserCardsListModel()
                        userCardList.jSon = jSon
                        // mList is set before the cache branch, so it holds the fetched list even
                        // when no redraw follows.
                        mList = response.body()!!.data

                        // If cached JSON exists it is overwritten and the method returns without
                        // redrawing; the new cards appear the next time setWalletDetails reads the
                        // cache.
                        if (Util.dbu.userCardsListDao.userCardsList != null) {
                            if (Util.dbu.userCardsListDao.userCardsList!!.jSon != null) {
                                Util.dbu.userCardsListDao.updateUserCardsList(jSon!!)
                                return
                            }
                        }

                        Util.dbu.userCardsListDao.setUserCardsList(userCardList)

                        // Only a first fetch with no cached JSON reaches this point; an empty
                        // card list still draws the wallet and add-card slides.
                        if (mList != null)
                            seView(mList!!)
                    }

                }

                override fun onFailure(call: Call<UserCardsListModel?>, t: Throwable) {
                    // Clearing the flag lets the next setWalletDetails retry the card fetch.
                    Util.bCardList = false
                }

            })
    }

    // Slide 0 is the wallet, then one slide per card, and the last slide adds a card
    private fun seView(mList: List<CardData>) {
        // The inclusive range 0..size+1 runs size+2 times, so it adds enough placeholders for the
        // indexed writes below to stay in range; with 3 cards it adds 5 entries.
        for (i in 0..mList.size+1) {
            val cardModel = WalletCardModel()
            mWalletList.add(cardModel)
        }
        // With 3 cards, index 0 holds the wallet (type 0), indices 1 to 3 hold cards 0 to 2 (type
        // 1), and index 4 is the add-card slide (type 2).
        for (i in 0..mList.size+1) {
            val cardModel = WalletCardModel()
            if (i == 0) {
                cardModel.walletData = walletData
                cardModel.type = 0
                mWalletList[0] = cardModel
            } else if (i == mList.size + 1) {
                cardModel.type = 2
                mWalletList[mList.size + 1] = cardModel
            } else {
                cardModel.id = mList[i - 1].id
                cardModel.type = 1
                cardModel.logoAddress = mList[i - 1].logoAddress
                cardModel.cardNumber = mList[i - 1].cardNumber
                cardModel.color = mList[i - 1].color
                mWalletList[i] = cardModel
            }
        }

        // Needs baseActivity to be a FragmentActivity and needs the pager and tab views that
        // setInit looked up.
        SliderWalletAdapter.build(baseActivity as FragmentActivity, cardSliderView!!, tab!!, mWalletList)
    }

    /**
     * Tells MainActivity that page 1, the wallet tab, is selected; the cast throws if the host is
     * another activity type.
     */
    override fun onResume() {
        super.onResume()
        (baseActivity as MainActivity).onPageSelected(1, R.id.navigation_wallet)
    }

    override val layout: Int get() {
        return R.layout.fragment_wallet_new
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String): WalletNewFragment {
            // The arguments Bundle is left empty.
            val fragment = WalletNewFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each tile opens its own dialog in childFragmentManager; the edit button opens the wallet
     * editor, and any other id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.card1 -> {
                val callPer = PermissionHandler()
                val permissions: Array<String> = arrayOf(android.Manifest.permission.CAMERA)
                // The payment dialog opens whether or not the camera permission is granted; the
                // boolean tells it which result came back.
                callPer.checkPermission(requireActivity(), permissions, object :
                    PermissionHandler.OnPermissionResponse {
                    override fun onPermissionGranted() {
                        val fragmentDialogNavigationBarGuide =
                            PaymentDialogFragment.newInstance(true)
                        fragmentDialogNavigationBarGuide.show(
                            childFragmentManager,
                            "PaymentDialogFragment"
                        )
                    }

                    override fun onPermissionDenied() {
                        val fragmentDialogNavigationBarGuide =
                            PaymentDialogFragment.newInstance(false)
                        fragmentDialogNavigationBarGuide.show(
                            childFragmentManager,
                            "PaymentDialogFragment"
                        )
                    }
                })
            }
            R.id.card2 -> {
                val dialogFragment = AddCreditDialogFragment.newInstance(false, "")
                dialogFragment.show(childFragmentManager, "AddCreditDialogFragment")
            }
            R.id.card3 -> {
                val dialogFragment = ReceiveDialogFragment()
                // Registering this fragment means the dialog's interaction calls
                // onFragmentInteraction, which fetches wallet info again.
                dialogFragment.setListener(this)
                dialogFragment.show(childFragmentManager, "ReceiveDialogFragment")
            }
            R.id.card6 -> {
                val fragment = WalletCreditListFragment()
                fragment.show(childFragmentManager, "WalletCreditListFragment")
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
     * Calls checkWallet directly and skips the bWalletData guard, so a fresh fetch always starts
     * and a successful response redraws through setWalletDetails.
     */
    override fun onFragmentInteraction() {
        checkWallet()
    }

    /**
     * Same refetch after the wallet is edited, so the new name or settings reach Util and the
     * first slide.
     */
    override fun onFragmentEditInteraction() {
        checkWallet()
    }
}
