/*
 * Shows vote results in a full-screen dialog, either as a weekly table of up to five groups or as
 * a final table of up to sixteen groups. Two toggle buttons switch between the modes. Each switch
 * restyles both buttons, swaps the visible layout and fetches that table from the API with
 * Util.token, showing a progress bar during the call. Server rows overwrite placeholder rows built
 * in onCreateView, index by index, and a new adapter is then bound. A final table with exactly one
 * entry is shown as a single winner card, and an error response opens AlertErrorDialogFragment
 * with the server's meta message.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.zojino.FiveDatum
import money.minimum.payment.models.zojino.FiveWinnerTableModel
import money.minimum.payment.models.zojino.SixteenDatum
import money.minimum.payment.models.zojino.SixteenWinnerTableModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.adapters.FiveWinnerTableAdapter
import money.minimum.payment.ui.adapters.SixteenWinnerTableAdapter

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The order of calls matters: onAttach stores mContext, onCreate sets the display flags, and
 * onCreateView builds the placeholders and calls setInit, which opens week mode. mContext is
 * dereferenced with !! there, so it must already be set.
 */
class VoteListDialogFragment : BaseDialogFragment() {

    private lateinit var fiveWinnerTableAdapter: FiveWinnerTableAdapter
    private lateinit var sixteenWinnerTableAdapter: SixteenWinnerTableAdapter

    private lateinit var btnBack: ImageView
    private lateinit var btnRankingVote: ImageView
    private lateinit var btnFinal: AppCompatButton
    private lateinit var btnWeek: AppCompatButton
    private lateinit var weekLayout: LinearLayout
    private lateinit var finalLayout: LinearLayout
    private lateinit var voteWeekRecycler: RecyclerView
    private lateinit var mProgressBar: ProgressBar

    private lateinit var layoutVote: LinearLayout
    private lateinit var imgVote: ImageView
    private lateinit var groupName: TextView
    private lateinit var randVote: TextView
    private lateinit var voteCount: TextView

    private lateinit var sixteenOne: LinearLayout
    private lateinit var sixteenMore: LinearLayout
    private lateinit var voteFinalRecycler: RecyclerView

    private var mContext: Context? = null
    /**
     * Holds five placeholder rows that getWeekVoteList replaces in place; this same list is handed
     * to the weekly adapter, so rows the server does not send stay as placeholders.
     */
    private val myList: MutableList<FiveDatum> = ArrayList()
    private lateinit var mList: List<FiveDatum>

    /**
     * The sixteen-row counterpart of myList, filled by getFinalVoteList and handed to the grid
     * adapter.
     */
    private val mySixteenList: MutableList<SixteenDatum> = ArrayList()
    private lateinit var mSixteenList: List<SixteenDatum>

    override val layout: Int
        get() = R.layout.fragment_vote_list_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {

        }
        // Relies on the fragment already being attached, since baseActivity is force-unwrapped.
        CheckInternet.instance(baseActivity!!)
        // Both flags are set in onCreate, so they are in place before onCreateView runs.
        isFullScreen = true
        isToolbar = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is produced by the base class from the layout property and force-unwrapped;
        // every lookup in setInit depends on it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        // Empty placeholder rows shown until the tables are loaded
        for (i in 0..4) {
            // 0..4 is inclusive, which gives five rows; the loop below uses 0..15 the same way to
            // give sixteen. Each row has empty text, score 0 and the same color.
            val datum = FiveDatum()
            datum.logoAddress = ""
            datum.groupName = ""
            datum.score = 0
            datum.itemColor = "#4D000000"
            datum.info = ""
            myList.add(datum)
        }
        mList = ArrayList()

        for (i in 0..15) {
            val datum = SixteenDatum()
            datum.logoAddress = ""
            datum.groupName = ""
            datum.score = 0
            datum.itemColor = "#4D000000"
            datum.info = ""
            mySixteenList.add(datum)
        }
        mSixteenList = ArrayList()

        setInit()

        return rootView
    }


    /**
     * Binds all views and click listeners, then ends with weekMode, so the weekly table is the
     * first one requested. It must run after rootView is assigned.
     */
    private fun setInit() {
        btnBack = rootView.findViewById(R.id.btn_back)
        btnRankingVote = rootView.findViewById(R.id.btn_ranking_vote)
        btnFinal = rootView.findViewById(R.id.btn_final)
        btnWeek = rootView.findViewById(R.id.btn_week)
        weekLayout = rootView.findViewById(R.id.week_layout)
        finalLayout = rootView.findViewById(R.id.final_layout)
        voteWeekRecycler = rootView.findViewById(R.id.vote_week_recycler)
        mProgressBar = rootView.findViewById(R.id.progressBar)

        layoutVote = rootView.findViewById(R.id.layout_vote)
        imgVote = rootView.findViewById(R.id.img_vote)
        groupName = rootView.findViewById(R.id.group_name)
        randVote = rootView.findViewById(R.id.rand_vote)
        voteCount = rootView.findViewById(R.id.vote_count)

        sixteenOne = rootView.findViewById(R.id.sixteen_one)
        sixteenMore = rootView.findViewById(R.id.sixteen_more)
        voteFinalRecycler = rootView.findViewById(R.id.vote_final_recycler)

        // Finishes the host and starts MainActivity before dismissing. Because the host is already
        // finishing when onDetach runs, the check there does not start MainActivity a second time.
        btnBack.setOnClickListener {
            baseActivity!!.finish()
            val intent = Intent(baseActivity, MainActivity::class.java)
            startActivity(intent)
            dismiss()
        }

        // Uses childFragmentManager so the ranking dialog belongs to this dialog.
        btnRankingVote.setOnClickListener {
            val dialog = RankingZojinoDialogFragment()
            dialog.show(childFragmentManager, "RankingZojinoDialogFragment")
        }

        // Every tap triggers a new request; results are not cached between modes.
        btnFinal.setOnClickListener {
            finalMode()
        }

        btnWeek.setOnClickListener {
            weekMode()
        }

        weekMode()

    }

    /**
     * Highlights the week button, grays the final button and hides the final layout before
     * fetching.
     */
    private fun weekMode() {
        btnFinal.setBackgroundResource(R.drawable.shape_flat_btn_vote_list)
        btnFinal.setTextColor(ContextCompat.getColor(mContext!!, R.color.colorGrayBtn))
        finalLayout.visibility = View.GONE

        btnWeek.setBackgroundResource(R.drawable.shape_flat_btn3)
        btnWeek.setTextColor(ContextCompat.getColor(mContext!!, R.color.colorWhite))
        weekLayout.visibility = View.VISIBLE

        getWeekVoteList()
    }

    private fun getWeekVoteList() {
        // Shown before the request is queued; both onResponse and onFailure hide it again.
        mProgressBar.isIndeterminate = true
        mProgressBar.visibility = View.VISIBLE
        // The anonymous object is both the Retrofit callback and the alert listener, so it can
        // pass itself to the error dialog; its onFragmentInteraction does nothing.
        RetroClass.apiService.getFiveWinnerTable(Util.token).enqueue(object : Callback<FiveWinnerTableModel>, AlertErrorDialogFragment.OnFragmentInteractionListener {
            override fun onResponse(call: Call<FiveWinnerTableModel>, response: Response<FiveWinnerTableModel>) {
                // A response that arrives after the fragment has been removed is dropped before
                // any view or childFragmentManager is touched, and the progress bar is left as it
                // was.
                if (!isAdded) return
                if (response.isSuccessful) {
                    // Copies by position: with three server entries, indices 0 to 2 are replaced
                    // and indices 3 and 4 keep their placeholder values with score 0.
                    for (i in 0 until response.body()!!.fiveData!!.size) {
                        myList[i] = response.body()!!.fiveData!![i]
                    }
                    if (voteWeekRecycler != null) setWeekRecycler(myList)
                } else {
                    try {
                        // Expects an error body shaped like {"meta":{"message":...}}, whose
                        // message becomes the dialog title. A body that is not JSON or lacks those
                        // keys throws JSONException, which is printed, and no dialog is shown.
                        val meta = JSONObject(response.errorBody()!!.string()).getJSONObject("meta")
                        val title = meta.get("message").toString()
                        val dialog = AlertErrorDialogFragment.newInstance(title, "")
                        dialog.setListener(this)
                        dialog.show(childFragmentManager, "AlertErrorDialogFragment")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                mProgressBar.isIndeterminate = false
                mProgressBar.visibility = View.GONE
            }

            // A network failure only hides the progress bar; no message is shown and the table
            // keeps whatever it displayed before.
            override fun onFailure(call: Call<FiveWinnerTableModel>, t: Throwable) {
                mProgressBar.isIndeterminate = false
                mProgressBar.visibility = View.GONE
            }
            override fun onFragmentInteraction() {}
        })
    }

    /**
     * Stores the context that weekMode, finalMode and both adapters force-unwrap.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Creates a fresh adapter and layout manager on every successful load, replacing the previous
     * ones.
     */
    private fun setWeekRecycler(fiveData: List<FiveDatum>) {
        fiveWinnerTableAdapter = FiveWinnerTableAdapter(mContext!!, fiveData)
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        voteWeekRecycler.layoutManager = manager
        voteWeekRecycler.adapter = fiveWinnerTableAdapter
    }

    /**
     * The mirror of weekMode: highlights the final button, shows the final layout and hides the
     * weekly one.
     */
    private fun finalMode() {
        btnFinal.setBackgroundResource(R.drawable.shape_flat_btn3)
        btnFinal.setTextColor(ContextCompat.getColor(mContext!!, R.color.colorWhite))
        finalLayout.visibility = View.VISIBLE

        btnWeek.setBackgroundResource(R.drawable.shape_flat_btn_vote_list)
        btnWeek.setTextColor(ContextCompat.getColor(mContext!!, R.color.colorGrayBtn))
        weekLayout.visibility = View.GONE

        getFinalVoteList()
    }

    private fun getFinalVoteList() {
        mProgressBar.isIndeterminate = true
        mProgressBar.visibility = View.VISIBLE
        RetroClass.apiService.getSixteenWinnerTable(Util.token)
                .enqueue(object : Callback<SixteenWinnerTableModel>, AlertErrorDialogFragment.OnFragmentInteractionListener {

                    override fun onResponse(call: Call<SixteenWinnerTableModel>, response: Response<SixteenWinnerTableModel>) {
                        if (!isAdded) return
                        if (response.isSuccessful) {
                            // Exactly one entry selects the winner card; any other count,
                            // including zero, goes to the grid branch.
                            if (response.body()!!.sixteenData!!.size == 1) {
                                sixteenOne.visibility = View.VISIBLE
                                sixteenMore.visibility = View.GONE

                                // Uses the ic_bg drawable on Android N (API 24) and above, and a
                                // plain white color resource below that.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    layoutVote.setBackgroundResource(R.drawable.ic_bg)
                                } else {
                                    layoutVote.setBackgroundResource(R.color.colorWhite)
                                }

                                // Glide loads the first entry's logo with disk caching of all
                                // variants, memory caching on and a cross-fade into imgVote.
                                Glide.with(context!!)
                                        .load(response.body()!!.sixteenData!![0].logoAddress)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .skipMemoryCache(false)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(imgVote)
                                groupName.text = response.body()!!.sixteenData!![0].groupName
                                // Color.parseColor throws IllegalArgumentException for a string it
                                // cannot parse, so itemColor must be a valid color string such as
                                // "#RRGGBB".
                                randVote.setTextColor(Color.parseColor(response.body()!!.sixteenData!![0].itemColor))
                                randVote.text = response.body()!!.sixteenData!![0].info
                                voteCount.setTextColor(Color.parseColor(response.body()!!.sixteenData!![0].itemColor))
                                // The score must be non-null; TextUtils.thousandSeparator formats
                                // it for display.
                                voteCount.text = TextUtils.thousandSeparator(response.body()!!.sixteenData!![0].score!!)
                            } else {
                                sixteenOne.visibility = View.GONE
                                sixteenMore.visibility = View.VISIBLE

                                // Like the weekly table, overwrites by position: with ten entries,
                                // cells 10 to 15 stay as placeholder cells.
                                for (i in 0 until response.body()!!.sixteenData!!.size) {
                                    mySixteenList[i] = response.body()!!.sixteenData!![i]
                                }
                                if (voteFinalRecycler != null) setFinalRecycler(mySixteenList)
                            }
                        } else {
                            try {
                                val meta = JSONObject(response.errorBody()!!.string()).getJSONObject("meta")
                                val title = meta.get("message").toString()
                                val dialog = AlertErrorDialogFragment.newInstance(title, "")
                                dialog.setListener(this)
                                dialog.show(childFragmentManager, "AlertErrorDialogFragment")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        mProgressBar.isIndeterminate = false
                        mProgressBar.visibility = View.GONE
                    }

                    override fun onFailure(call: Call<SixteenWinnerTableModel>, t: Throwable) {
                        mProgressBar.isIndeterminate = false
                        mProgressBar.visibility = View.GONE
                    }
                    override fun onFragmentInteraction() {}
                })
    }

    private fun setFinalRecycler(sixteenData: List<SixteenDatum>) {
        sixteenWinnerTableAdapter = SixteenWinnerTableAdapter(mContext!!, sixteenData)
        // The column count comes from an integer resource, so it can differ by resource qualifiers
        // such as screen size.
        val num = baseActivity!!.resources.getInteger(R.integer.num_gridL_sixteen)
        val mGridLayoutManager = GridLayoutManager(context, num)
        voteFinalRecycler.layoutManager = mGridLayoutManager
        voteFinalRecycler.adapter = sixteenWinnerTableAdapter
    }

    /**
     * A detach, by a dismiss or the host going away, finishes the host activity and opens
     * MainActivity; not when the host is already finishing (the back button opened MainActivity
     * itself) or is only recreated for a configuration change.
     */
    override fun onDetach() {
        if (!baseActivity!!.isFinishing && !baseActivity!!.isChangingConfigurations) {
            baseActivity!!.finish()
            startActivity(Intent(baseActivity, MainActivity::class.java))
        }
        super.onDetach()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): VoteListDialogFragment {
            // Attaches an empty arguments Bundle, so arguments is non-null when onCreate checks
            // it.
            val fragment = VoteListDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
