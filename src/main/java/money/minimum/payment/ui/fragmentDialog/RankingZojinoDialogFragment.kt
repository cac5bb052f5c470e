/*
 * Shows a full-screen dialog with two ranking tables loaded from the server: a horizontal list of
 * seven entries, and a vote list whose first entry fills a separate header. onCreateView first
 * fills fixed-size placeholder lists of seven and eight rows. setInit then binds the views and
 * starts both requests at once. Each Retrofit callback copies the received entries over the
 * placeholders by index and then builds its RecyclerView adapter. Error bodies are read for
 * meta.message and shown in an AlertErrorDialogFragment, and tapping a seven-list item opens a
 * StoryDialogFragment for that entry.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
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

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.zojino.NineDatum
import money.minimum.payment.models.zojino.NineWinnerTableModel
import money.minimum.payment.models.zojino.SevenDatum
import money.minimum.payment.models.zojino.SevenWinnerTableModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.adapters.NineWinnerTableAdapter
import money.minimum.payment.ui.adapters.SevenWinnerTableAdapter

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnItemClickListener so the seven-list adapter can report taps back to onItemClick,
 * which indexes mySevenList by the tapped position.
 */
class RankingZojinoDialogFragment : BaseDialogFragment(), OnItemClickListener {

    /**
     * Set in onAttach and read with !! by the adapters, Glide and onItemClick, so those calls need
     * the fragment to be attached.
     */
    private var mContext: Context? = null

    private var nineWinnerTableAdapter: NineWinnerTableAdapter? = null

    private var sevenWinnerTableAdapter: SevenWinnerTableAdapter? = null

    private lateinit var btnBack: ImageView

    private lateinit var rankingSevenRecycler: RecyclerView
    private lateinit var imgVote: ImageView
    private lateinit var layoutVote: LinearLayout
    private lateinit var groupName: TextView
    private lateinit var randVote: TextView
    private lateinit var voteCount: TextView

    private lateinit var voteRecycler: RecyclerView
    private lateinit var mProgressBar: ProgressBar


    private var mSevenList: MutableList<SevenDatum>? = null
    /**
     * Holds seven placeholder rows from onCreateView. Server entries replace rows by index, and
     * rows the server does not send stay as placeholders.
     */
    private var mySevenList: MutableList<SevenDatum>? = ArrayList()

    private var mNineList: MutableList<NineDatum>? = null
    /**
     * Holds eight placeholder rows. They are filled from nineData entries 1 to 8, because entry 0
     * goes to the header views.
     */
    private var myNineList: MutableList<NineDatum>? = ArrayList()


    override val layout: Int
        get() = R.layout.fragment_ranking_zojino_dialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }

        CheckInternet.instance(baseActivity!!)
        // Set in onCreate, so they are in place before super.onCreateView runs in onCreateView.
        isFullScreen = true
        isToolbar = true


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout, and !! asserts it returned a view. setInit calls
        // findViewById on rootView, so it must be assigned first.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        mSevenList = ArrayList()
        mNineList = ArrayList()

        // placeholder rows shown until the server data arrives
        for (i in 0..6) {
            val sevenDatum = SevenDatum()
            sevenDatum.logoAddress = ""
            sevenDatum.groupName = ""
            sevenDatum.score = 0
            sevenDatum.itemColor = "#4D000000"
            sevenDatum.info = ""


            mySevenList!!.add(sevenDatum)
        }

        // 0..7 gives eight rows, one per row of the vote list below the header.
        for (i in 0..7) {
            val nineDatum = NineDatum()
            nineDatum.logoAddress = ""
            nineDatum.groupName = ""
            nineDatum.score = 0
            nineDatum.itemColor = "#4D000000"
            nineDatum.info = ""


            myNineList!!.add(nineDatum)
        }



        // Runs after the placeholders exist, because it starts both requests, and their callbacks
        // write into those lists.
        setInit()




        return rootView
    }

    private fun setInit() {

        btnBack = rootView.findViewById(R.id.btn_back)
        rankingSevenRecycler = rootView.findViewById(R.id.ranking_seven_recycler)

        imgVote = rootView.findViewById(R.id.img_vote)
        layoutVote = rootView.findViewById(R.id.layout_vote)
        groupName = rootView.findViewById(R.id.group_name)
        randVote = rootView.findViewById(R.id.rand_vote)

        voteCount = rootView.findViewById(R.id.vote_count)

        voteRecycler = rootView.findViewById(R.id.vote_recycler)

        mProgressBar = rootView.findViewById(R.id.progressBar)

        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })


        // Both requests run concurrently and in no fixed order. getNineList also sets the
        // layoutVote background, so layoutVote must be bound above.
        getSevenList()
        getNineList()

    }

    private fun getSevenList() {

        /** set indeterminate TRUE and visible */
        mProgressBar.isIndeterminate = true
        mProgressBar.visibility = View.VISIBLE

        RetroClass.apiService.getSevenWinnerTable(Util.token)
            .enqueue(object : Callback<SevenWinnerTableModel?>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                override fun onResponse(call: Call<SevenWinnerTableModel?>, response: Response<SevenWinnerTableModel?>) {
                    // The response can arrive after the dialog is dismissed. Returning here avoids
                    // touching views, childFragmentManager or mContext of a detached fragment,
                    // though it also leaves the progress bar as it is.
                    if (!isAdded) return
                    if (response.isSuccessful) {

                        // Copies sevenData[i] into row i. For example, five entries replace rows 0
                        // to 4, and rows 5 and 6 stay as placeholders.
                        for (i in response.body()!!.sevenData!!.indices) {
                            mySevenList!![i] = response.body()!!.sevenData!![i]
                        }

                        // A new adapter is built on each successful response instead of notifying
                        // an existing one.
                        if (rankingSevenRecycler != null) setSevenRecycler(mySevenList)
                    } else // error response
                    try {
                        // Expects an error body shaped like {"meta":{"message":...}}. If parsing
                        // fails, the JSONException is only printed and no dialog appears. The
                        // listener is this callback object, whose onFragmentInteraction does
                        // nothing.
                        val message =
                            JSONObject(response.errorBody()!!.string()).getJSONObject("meta")["message"].toString()

                        val alertErrorDialogFragment =
                            AlertErrorDialogFragment.newInstance(message, "")
                        alertErrorDialogFragment.setListener(this)
                        alertErrorDialogFragment.show(childFragmentManager, "AlertErrorDialogFragment")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                    /** set indeterminate FALSE and gone */
                    mProgressBar.isIndeterminate = false
                    // The bar is shared with getNineList, so whichever request ends first hides it
                    // while the other may still be loading.
                    mProgressBar.visibility = View.GONE
                }

                // On a network or conversion failure the bar is hidden and nothing else changes:
                // no message appears and the placeholders are not shown in a list.
                override fun onFailure(call: Call<SevenWinnerTableModel?>, t: Throwable) {
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                }

                override fun onFragmentInteraction() {}
            })

    }

    /**
     * Uses a horizontal layout and registers this fragment as the item click listener, so taps on
     * seven-list rows reach onItemClick.
     */
    private fun setSevenRecycler(myList: MutableList<SevenDatum>?) {

        sevenWinnerTableAdapter = SevenWinnerTableAdapter(mContext!!, myList!!)

        val manager = LinearLayoutManager(mContext!!, LinearLayoutManager.HORIZONTAL, false)

        rankingSevenRecycler.layoutManager = manager
        rankingSevenRecycler.adapter = sevenWinnerTableAdapter

        sevenWinnerTableAdapter!!.setOnItemClickListener(this)

    }

    private fun getNineList() {
        // API 24 (N) and later use the ic_bg drawable as background, and older versions use the
        // plain white color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutVote.setBackgroundResource(R.drawable.ic_bg)
        } else {
            layoutVote.setBackgroundResource(R.color.colorWhite)
        }

        /** set indeterminate TRUE and visible */
        mProgressBar.isIndeterminate = true
        mProgressBar.visibility = View.VISIBLE

        RetroClass.apiService.getNineWinnerTable(Util.token)
            .enqueue(object : Callback<NineWinnerTableModel?>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                override fun onResponse(
                    call: Call<NineWinnerTableModel?>,
                    response: Response<NineWinnerTableModel?>
                ) {
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        // Entry 0 fills the header views and entries 1..8, as many as there
                        // are, fill placeholder rows 0..7 in order.
                        if (!response.body()!!.nineData!!.isEmpty()) {
                            // the first entry is shown on its own, the rest go to the list
                            setOneView(response.body()!!.nineData!![0])
                            if (response.body()!!.nineData!!.size > 1) {
                                // For example, a size of 4 gives i from 1 to 3, filling rows 0 to
                                // 2 and leaving rows 3 to 7 as placeholders. A size of 12 gives i
                                // from 1 to 8, and entries 9 to 11 are not shown.
                                for (i in 1..minOf(8, response.body()!!.nineData!!.size - 1)) {
                                    myNineList!![i - 1] = response.body()!!.nineData!![i]
                                }
                            }
                        }

                        // Runs even when nineData is empty, and then the list shows the eight
                        // placeholders.
                        if (voteRecycler != null) setNineRecycler(myNineList)
                    } else // error response
                    try {
                        val message =
                            JSONObject(response.errorBody()!!.string()).getJSONObject("meta")["message"].toString()

                        val alertErrorDialogFragment =
                            AlertErrorDialogFragment.newInstance(message, "")
                        alertErrorDialogFragment.setListener(this)
                        alertErrorDialogFragment.show(childFragmentManager, "AlertErrorDialogFragment")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                    /** set indeterminate FALSE and gone */
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                }

                override fun onFailure(call: Call<NineWinnerTableModel?>, t: Throwable) {
                    mProgressBar.isIndeterminate = false
                    mProgressBar.visibility = View.GONE
                }

                override fun onFragmentInteraction() {}
            })

    }

    /**
     * Vertical layout. No click listener is registered, so taps on vote rows are not handled here.
     */
    private fun setNineRecycler(myList: MutableList<NineDatum>?) {

        nineWinnerTableAdapter = NineWinnerTableAdapter(mContext!!, myList!!)
        val manager = LinearLayoutManager(mContext!!, LinearLayoutManager.VERTICAL, false)

        voteRecycler.layoutManager = manager
        voteRecycler.adapter = nineWinnerTableAdapter


    }

    /**
     * Keeps the context for the later !! uses, which means the adapters and Glide need onAttach to
     * have run first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    /**
     * An empty logoAddress loads the local drawable into imgVote, and any other value is loaded as
     * a URL. Both paths cache on disk and cross-fade.
     */
    private fun setOneView(mFirstVote: NineDatum) {
        if (mFirstVote.logoAddress == "") {
            Glide.with(mContext!!)
                .load(ContextCompat.getDrawable(mContext!!, R.drawable.mask_group_216))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgVote)
        } else {
            Glide.with(mContext!!)
                .load(mFirstVote.logoAddress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgVote)
        }

        groupName.text = mFirstVote.groupName

        randVote.text = mFirstVote.info
        // Color.parseColor throws IllegalArgumentException for a malformed string, so itemColor
        // from the server must be a valid color.
        randVote.setTextColor(Color.parseColor(mFirstVote.itemColor))


        // When score is null the count text keeps whatever it showed before, but the color below
        // is still applied.
        if (mFirstVote.score != null)
            voteCount.text = TextUtils.thousandSeparator(mFirstVote.score!!)
        voteCount.setTextColor(Color.parseColor(mFirstVote.itemColor))
    }

    override fun onItemClick(view: View?, position: Int) {

        // position indexes both mySevenList and the sevenArray string array, so tapping row 2 uses
        // entry 2 of each for the story data and the formatted title.
        val sevenDatum = mySevenList!![position]

        val titleArr = String.format(
            mContext!!.getString(R.string.seven),
            mContext!!.resources.getStringArray(R.array.sevenArray)[position]
        )


        val storyDialogFragment =
            StoryDialogFragment.newInstance(sevenDatum, titleArr)
        storyDialogFragment.show(childFragmentManager, "StoryDialogFragment")


    }


    companion object {

        /**
         * param1 and param2 are not stored, so the fragment gets an empty arguments Bundle.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): RankingZojinoDialogFragment {
            val fragment = RankingZojinoDialogFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }
}
