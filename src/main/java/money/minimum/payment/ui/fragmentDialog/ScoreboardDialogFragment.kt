/*
 * Shows a full-screen leaderboard dialog. Once the view is inflated, it binds its widgets and
 * requests the leader list from the remote API with the stored token. A successful reply fills
 * three podium slots, the current user's rank panel and a scrolling list of the remaining entries.
 * The Context captured in onAttach is used later, from the network callback, for string resources,
 * the adapter and the layout manager.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.game.LeaderDatum
import money.minimum.payment.models.game.LeaderModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.ui.adapters.LeaderListAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScoreboardDialogFragment : BaseDialogFragment() {

    /**
     * Set in onAttach and read with !! in setView, so setView relies on the fragment still being
     * attached when the response arrives.
     */
    private var mContext: Context? = null
    private lateinit var btnBack: ImageView
    private lateinit var txtLevel1: TextView
    private lateinit var imgUser1: ImageView
    private lateinit var txtName1: TextView
    private lateinit var txtScore1: TextView

    private lateinit var txtLevel2: TextView
    private lateinit var imgUser2: ImageView
    private lateinit var txtName2: TextView
    private lateinit var txtScore2: TextView

    private lateinit var txtLevel3: TextView
    private lateinit var imgUser3: ImageView
    private lateinit var txtName3: TextView
    private lateinit var txtScore3: TextView

    private lateinit var txtScore: TextView
    private lateinit var txtLevelNameMe: TextView
    private lateinit var stepCount: TextView
    private lateinit var recyclerLeader: RecyclerView
    /**
     * Holds only the middle entries of the server list, from the fourth up to but not including
     * the last, and backs the RecyclerView adapter.
     */
    private var myLeaderList: MutableList<LeaderDatum> = mutableListOf()
    private lateinit var leaderListAdapter: LeaderListAdapter

    override val layout: Int
        get() = R.layout.fragment_scoreboard_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        myLeaderList = mutableListOf()
        isFullScreen = true
        isToolbar = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout named by the layout property; the !! makes a null
        // view fail here rather than inside setInit.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        setInit()

        return rootView
    }

    private fun setInit() {

        btnBack = rootView.findViewById(R.id.btn_back)

        txtLevel1 = rootView.findViewById(R.id.txt_level1)
        imgUser1 = rootView.findViewById(R.id.img_user1)
        txtName1 = rootView.findViewById(R.id.txt_name1)
        txtScore1 = rootView.findViewById(R.id.txt_score1)

        txtLevel2 = rootView.findViewById(R.id.txt_level2)
        imgUser2 = rootView.findViewById(R.id.img_user2)
        txtName2 = rootView.findViewById(R.id.txt_name2)
        txtScore2 = rootView.findViewById(R.id.txt_score2)

        txtLevel3 = rootView.findViewById(R.id.txt_level3)
        imgUser3 = rootView.findViewById(R.id.img_user3)
        txtName3 = rootView.findViewById(R.id.txt_name3)
        txtScore3 = rootView.findViewById(R.id.txt_score3)

        txtScore = rootView.findViewById(R.id.txt_score)
        txtLevelNameMe = rootView.findViewById(R.id.txt_level_name_me)
        stepCount = rootView.findViewById(R.id.step_count)
        recyclerLeader = rootView.findViewById(R.id.recycler_leader)


        btnBack.setOnClickListener { dismiss() }

        // Started last so that every lateinit view read by setView is already assigned when the
        // callback fires.
        getLeader()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    private fun getLeader() {
        RetroClass.apiService.getLeader(Util.token)
            .enqueue(object : Callback<LeaderModel> {
                override fun onResponse(
                    call: Call<LeaderModel>,
                    response: Response<LeaderModel>
                ) {
                    // Only successful responses with a non-null leaderData list reach setView;
                    // failures and error codes leave the dialog unfilled.
                    if (response.isSuccessful) {
                        if (response.body()!!.leaderData != null) {

                            setView(response.body()!!.leaderData)

                        }
                    }
                }

                override fun onFailure(call: Call<LeaderModel>, t: Throwable) {

                }

            })
    }

    /**
     * Expects at least three entries, since the podium reads indices 0 to 2 directly, and treats
     * the last entry as the current user's own record. For a list of 10, indices 0 to 2 fill the
     * podium, indices 0 to 8 are scanned for isMe, indices 3 to 8 become six adapter rows, and
     * index 9 is the fallback for the user panel.
     */
    private fun setView(leaderData: List<LeaderDatum>?) {

        // A null level is shown as "0", while score is unwrapped with !!.
        txtLevel1.text = if (leaderData!![0].level != null) leaderData[0].level.toString() else "0"
        bindAvatar(imgUser1, leaderData[0])
        txtName1.text = leaderData[0].userName
        txtScore1.text = TextUtils.thousandSeparator(leaderData[0].score!!)


        txtLevel2.text = if (leaderData[1].level != null) leaderData[1].level.toString() else "0"
        bindAvatar(imgUser2, leaderData[1])
        txtName2.text = leaderData[1].userName
        txtScore2.text = TextUtils.thousandSeparator(leaderData[1].score!!)


        txtLevel3.text = if (leaderData[2].level != null) leaderData[2].level.toString() else "0"
        bindAvatar(imgUser3, leaderData[2])
        txtName3.text = leaderData[2].userName
        txtScore3.text = TextUtils.thousandSeparator(leaderData[2].score!!)

        // The last index is excluded because that entry is the user's own record, handled below; a
        // match gives a 1-based rank, so index 4 shows 5.
        for (i in 0 until leaderData.size - 1) {
            if (leaderData[i].isMe!!) {
                stepCount.text = (i + 1).toString()
                txtScore.text = TextUtils.thousandSeparator(leaderData[i].score!!)
                // The level is used as an index into the game string array, so it must lie within
                // that array's bounds.
                txtLevelNameMe.text =
                    if (leaderData[i].level != null) mContext!!.resources.getStringArray(R.array.game)[leaderData[i].level!!] else "0"
            }
        }


        // The current user is not among the listed entries; the last entry holds their data
        if ((stepCount.text).equals("")) {
            // The rank field gets a fixed label instead of a number, and the score and level name
            // come from the last entry.
            stepCount.text = "شما"
            txtScore.text = TextUtils.thousandSeparator(leaderData[leaderData.size - 1].score!!)
            txtLevelNameMe.text =
                if (leaderData[leaderData.size - 1].level != null) mContext!!.resources.getStringArray(
                    R.array.game
                )[leaderData[leaderData.size - 1].level!!] else "0"
        }

        // Starts at 3 to skip the podium entries already shown and stops before the last entry, so
        // a list of exactly four entries gives an empty list.
        for (i in 3 until leaderData.size - 1) {
            myLeaderList.add(leaderData[i])
        }

        leaderListAdapter = LeaderListAdapter(mContext!!, myLeaderList)
        val layoutManager = LinearLayoutManager(mContext!!, LinearLayoutManager.VERTICAL, false)

        recyclerLeader.layoutManager = layoutManager
        recyclerLeader.adapter = leaderListAdapter

    }

    /**
     * Loads the avatar URL when it is neither null nor empty, and otherwise the local profile
     * drawable. The image is center-cropped with 45-pixel rounded corners, cached on disk and in
     * memory, and cross-faded in. Nothing is loaded when baseActivity is null.
     */
    private fun bindAvatar(imgView: ImageView, data: LeaderDatum) {
        val errorOptions = RequestOptions()
            .transforms(CenterCrop(), RoundedCorners(45))

        baseActivity?.apply {
            Glide.with(this)
                .load(if (data.userAvatar != null && data.userAvatar != "") data.userAvatar else ContextCompat.getDrawable(
                    this, R.drawable.ic_profile_img))
                .apply(errorOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgView)
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ScoreboardDialogFragment().apply {
                // The fragment is created with an empty arguments Bundle.
                arguments = Bundle()
            }
    }
}
