/*
 * Shows a paged list of vote entries fetched from the API and lets the user cast a vote on one of
 * them. onCreateView finds the views and requests page 1, and a scroll listener on the
 * NestedScrollView requests further pages until the server's last page is reached. Each page
 * response is appended to myList, which backs the adapter and which setVote indexes to find the
 * chosen option. A successful vote stores the returned score in shared preferences and
 * Util.voteScoreInt, then opens a success dialog; a rejected vote shows the server's error
 * message.
 */
package money.minimum.payment.ui.fragmentDialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.zojino.Datum
import money.minimum.payment.models.zojino.GetVotesModel
import money.minimum.payment.models.zojino.SaveVoteModel
import money.minimum.payment.models.zojino.VoteModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.SharedPreferencesUtil
import money.minimum.payment.tools.interfaces.OnItemClickVoteListener
import money.minimum.payment.ui.adapters.CurrentVoteAdapter

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZojinoDialogFragment : BaseDialogFragment(), OnItemClickVoteListener {

    private lateinit var recyclerContent: NestedScrollView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var btnBack: ImageView
    private lateinit var btnRankingVote: ImageView
    private var mContext: Context? = null
    private lateinit var voteRecycler: RecyclerView


    /**
     * The 1-based number of the page most recently requested. The scroll listener raises it before
     * each request, and a failed request above page 1 lowers it again.
     */
    private var voteListPage = 1
    /**
     * The last page number reported in the server's meta. It stays 0 until the first successful
     * response, so the scroll listener cannot request more pages before then.
     */
    private var countPage = 0
    /**
     * Holds only the items of the most recent page response.
     */
    private var mList: MutableList<Datum>? = null
    /**
     * Holds every item loaded so far, with pages appended in request order. setVote uses the
     * position from onItemClick as an index into this list.
     */
    private var myList: MutableList<Datum>? = null
    private var currentVoteAdapter: CurrentVoteAdapter? = null
    private var sharedPreferencesUtil: SharedPreferencesUtil? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
        CheckInternet.instance(baseActivity!!)
        // mContext is assigned in onAttach, which the framework calls before onCreate, so the
        // assertion relies on that order. The stored vote score is loaded into Util.voteScoreInt
        // and defaults to 0 when nothing has been saved.
        sharedPreferencesUtil = SharedPreferencesUtil(mContext!!, "voteScoreInt")
        Util.voteScoreInt = sharedPreferencesUtil!!.getIntValue("voteScoreInt", 0)
        isFullScreen = true
        isToolbar = true

    }
    private var mActivity: Activity? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        // Both lists must exist before setInit runs, because the first page response appends to
        // myList.
        mList = ArrayList()

        myList = ArrayList()

        setInit()

        return rootView
    }

    private fun setInit() {
        btnBack = rootView.findViewById(R.id.btn_back)
        btnRankingVote = rootView.findViewById(R.id.btn_ranking_vote)
        recyclerContent = rootView.findViewById(R.id.recycler_content)
        voteRecycler = rootView.findViewById(R.id.vote_recycler)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        for (i in 0..999) {
            Handler().postDelayed({
                mProgressBar.incrementProgressBy(i)
            }, 1000)
        }

        // setView starts the first page request, so every view looked up above must already be
        // assigned.
        setView()

        // Load the next page once the list is scrolled to the bottom
        recyclerContent.viewTreeObserver.addOnScrollChangedListener {
            val view =
                recyclerContent.getChildAt(recyclerContent.childCount - 1)
            // diff is how far the content's bottom edge lies below the visible area. For example,
            // a child bottom of 2400 with a height of 800 and a scrollY of 1600 gives 0, meaning
            // the end is showing; with voteListPage 2 and countPage 5, page 3 is then requested.
            val diff = view.bottom - (recyclerContent.height
                    + recyclerContent.scrollY)
            if (diff == 0 && voteListPage < countPage) {
                voteListPage++
                mProgressBar.visibility = View.VISIBLE
                mProgressBar.isIndeterminate = true
                setVoteList(voteListPage)

            }
        }
    }

    private fun setView() {
        btnBack.setOnClickListener {
            dismiss()

        }
        // Opens the ranking dialog as a child of this fragment.
        btnRankingVote.setOnClickListener {
            VoteListDialogFragment().show(childFragmentManager, "VoteListDialogFragment")
        }

        // The spinner shown here is hidden by both the response callback and the failure callback
        // of the page request.
        mProgressBar.isIndeterminate = true
        mProgressBar.visibility = View.VISIBLE
        setVoteList(voteListPage)
    }

    private fun setVoteList(currentPage: Int) {
        RetroClass.apiService.getVote(
            currentPage
        , Util.token)
            .enqueue(object : Callback<GetVotesModel> {
                override fun onResponse(
                    call: Call<GetVotesModel>,
                    response: Response<GetVotesModel>
                ) {
                    if (response.isSuccessful) {
                        // lastPage is stored first so that later scrolls know whether more pages
                        // remain.
                        countPage = response.body()!!.meta!!.lastPage!!

                        // A new adapter is built on every page response from the pages loaded
                        // so far, using the total from meta.
                        currentVoteAdapter = CurrentVoteAdapter(
                            mContext!!,
                            myList!!,
                            response.body()!!.meta!!.total!!
                        )

                        // The page's items are appended to myList, so myList holds pages 1 through
                        // n in order, while mList keeps just this page for setRecycler.
                        mList = response.body()!!.data
                        myList!!.addAll(mList!!)

                        if (voteRecycler != null)
                            setRecycler(mList)
                    }
                    // The progress bar is hidden whether or not the response was successful.
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                }

                override fun onFailure(call: Call<GetVotesModel>, t: Throwable) {
                    // the next scroll asks for this page again
                    if (currentPage > 1) voteListPage--
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                }

            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the context for onCreate and for the adapter. mActivity copies baseActivity at
        // attach time.
        mContext = context
        mActivity = baseActivity
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String): ZojinoDialogFragment {
            val fragment = ZojinoDialogFragment()
            val args = Bundle().apply {

            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        // The adapter exists only after the first successful page response, so nothing is updated
        // before then.
        currentVoteAdapter?.updateAdapter()
        super.onResume()
    }

    private fun setRecycler(mList: MutableList<Datum>?) {

        // The latest page is handed to the adapter. The layout manager, divider and adapter are
        // then set on the RecyclerView again for each page, and the click listener routes taps
        // back to onItemClick.
        currentVoteAdapter!!.updateItem(mList!!)

        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        voteRecycler.layoutManager = layoutManager
        if(baseActivity!=null){
            voteRecycler.addItemDecoration(
                DividerItemDecoration(
                    baseActivity,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        voteRecycler.adapter = currentVoteAdapter
        currentVoteAdapter!!.setOnItemClickListener(this)
    }

    /**
     * positionDatum picks the item in myList and positionInVote picks its option in inVote. That
     * option's id is sent as inVoteId.
     */
    private fun setVote(positionDatum: Int, positionInVote: Int){
        mProgressBar.isIndeterminate = true
        mProgressBar.visibility = View.VISIBLE

        val voteModel = VoteModel()
        voteModel.inVoteId = myList!![positionDatum].inVote!![positionInVote].id

        RetroClass.apiService.saveVote(Util.token, voteModel)
            .enqueue(object : Callback<SaveVoteModel>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                override fun onResponse(call: Call<SaveVoteModel>, response: Response<SaveVoteModel>) {
                    if (response.isSuccessful) {

                        // The returned score is written to preferences under "voteScoreInt" and
                        // read back into Util.voteScoreInt. This way the success dialog and later
                        // onCreate calls see the same value.
                        sharedPreferencesUtil!!.putIntValue("voteScoreInt", response.body()!!.saveVoteData!!.voteScore!!)
                        Util.voteScoreInt = sharedPreferencesUtil!!.getIntValue("voteScoreInt", 0)
                        // When an activity is attached, the success dialog is shown on the
                        // activity's fragment manager with the option's group name, its logo, the
                        // item's info and the stored score.
                        if (baseActivity!=null) VoteSuccessDialogFragment.newInstance(
                            myList!![positionDatum].inVote!![positionInVote].groupName!!,
                            myList!![positionDatum].inVote!![positionInVote].logoAddress!!,
                            myList!![positionDatum].info!!,
                            Util.voteScoreInt!!
                            )
                            .show(baseActivity!!.supportFragmentManager, "VoteSuccessDialogFragment")
                    }else {
                        try {
                            if (baseActivity!=null) {
                                // The error body is parsed as JSON and its meta.message text
                                // becomes the dialog message. A body without that shape raises
                                // JSONException, which is only printed.
                                val jObjError = JSONObject(response.errorBody()!!.string())
                                val message = jObjError.getJSONObject("meta").get("message").toString()
                                val dialog =
                                    AlertErrorDialogFragment
                                        .newInstance(message, "")
                                // The callback object itself serves as the error dialog's
                                // listener, and its onFragmentInteraction does nothing.
                                dialog.setListener(this)
                                dialog.show(baseActivity!!.supportFragmentManager, "AlertErrorDialogFragment")
                            }
                        }catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // The spinner is hidden after both the success and the error branch.
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                }

                // On a network failure the spinner is hidden and no message is shown.
                override fun onFailure(call: Call<SaveVoteModel>, t: Throwable) {
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                }

                override fun onFragmentInteraction() {
                }
            })
    }


    override fun onItemClick(view: View, position: Int, vote: Int) {
       // position is the item index and vote is the option index; both are passed unchanged to
       // setVote.
       setVote(position, vote)
    }

    /**
     * Supplies fragment_zojino_dialog as this dialog's layout resource through the base class
     * property.
     */
    override val layout: Int get() {
        return R.layout.fragment_zojino_dialog
    }

}
