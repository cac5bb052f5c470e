/*
 * Shows the user's scoring screen: the current level with a circular progress ring, a horizontal
 * logo list, a vertical list of levels with the summed score and passed count, and the avatar. For
 * each of three data sets (my level, level medals, logos), setInit first renders the JSON snapshot
 * kept in a Util.dbu DAO. Then, if that set's session flag in Util is false, it sets the flag and
 * fetches fresh data with Retrofit. Each callback writes the response body back to the same DAO as
 * JSON and renders it again. Tapping a level row acts on its eventName and clears the session
 * flags, so the next setInit fetches again.
 */
package money.minimum.payment.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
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
import com.google.gson.Gson
import com.mikhaellopez.circularprogressbar.CircularProgressBar

import money.minimum.payment.R
import money.minimum.payment.base.BaseFragment
import money.minimum.payment.database.score.GetLevelMedalModel
import money.minimum.payment.database.score.GetMyLevelModel
import money.minimum.payment.database.score.ListOfLogoModel
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.game.LevelDatum
import money.minimum.payment.models.game.LevelModel
import money.minimum.payment.models.game.LogoDatum
import money.minimum.payment.models.game.LogoModel
import money.minimum.payment.models.game.MyLevelData
import money.minimum.payment.models.game.MyLevelModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.interfaces.OnItemClickListener
import money.minimum.payment.ui.activities.MainActivity
import money.minimum.payment.ui.adapters.MedalListAdapter
import money.minimum.payment.ui.adapters.ScoreListAdapter
import money.minimum.payment.ui.fragmentDialog.AddInviterCodeBottomSheetDialogFragment
import money.minimum.payment.ui.fragmentDialog.EditProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.ScoreboardDialogFragment
import money.minimum.payment.ui.fragmentDialog.ZojinoDialogFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.ArrayList

/**
 * Use the [ScoreNewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ScoreNewFragment : BaseFragment(), OnItemClickListener, AddInviterCodeBottomSheetDialogFragment.OnFragmentInteractionListener {

    /**
     * Set in onAttach and passed to both adapters, so setLogoData and setLevelMedal need the
     * fragment to be attached or the !! on it throws.
     */
    private var mContext: Context? = null
    private lateinit var circularProgressBar: CircularProgressBar
    private lateinit var btnRankingVote: ImageView
    private lateinit var txtCash: TextView
    private lateinit var txtStat: TextView
    private lateinit var imgCover: ImageView
    private lateinit var recyclerMedal: RecyclerView
    private lateinit var medalListAdapter: MedalListAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var imgUser: ImageView
    /**
     * Avatar address copied from the profile; a null or empty value makes setInit load the bundled
     * placeholder drawable instead.
     */
    private var selectedImage: String? = ""
    private lateinit var txtLevel: TextView
    private lateinit var txtUserName: TextView
    private lateinit var titleMedal: TextView
    private lateinit var contentLoadingProgressBar: ProgressBar
    private lateinit var scoreListAdapter: ScoreListAdapter
    private lateinit var recyclerScore: RecyclerView
    /**
     * Level data last rendered, whether it came from the cached JSON or from the server.
     */
    private var myLevelData = MyLevelData()
    /**
     * Backs the score adapter; onItemClick indexes this list by the tapped position, so it must
     * stay the same list the adapter was built from.
     */
    private var mLevelDatum: List<LevelDatum>? = null
    private var mLogoData: List<LogoDatum>? = null
    /**
     * True while a row tap may act; each handled tap sets it false, and a Handler sets it back to
     * true 3000 ms later.
     */
    private var focusDate: Boolean = true
    private val gson = Gson()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lists start empty rather than null until the cache or a response replaces them.
        mLevelDatum = ArrayList()
        mLogoData = ArrayList()
    }

    /**
     * On every resume this tells MainActivity that page 0 and the scoring tab are selected; the
     * cast and !! need the host to be a MainActivity.
     */
    override fun onResume() {
        super.onResume()
        (baseActivity as MainActivity?)!!.onPageSelected(0,R.id.navigation_Scoring)
    }

    override val layout: Int
        get() = R.layout.fragment_score_dialog


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment. The parameters are not stored.
         *
         * @return A new instance of fragment ScoreNewFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): ScoreNewFragment {
            // Both parameters are ignored and the arguments bundle stays empty, so every instance
            // starts the same.
            val fragment = ScoreNewFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // setInit looks up every view through rootView, so rootView has to be assigned before it
        // runs.
        val mView = super.onCreateView(inflater, container, savedInstanceState)

        rootView = mView
        setInit()

        return mView
    }

    private fun setInit() {

        // These lateinit views must all be assigned before any render method runs, because those
        // methods write into them and reading one unassigned throws
        // UninitializedPropertyAccessException.
        circularProgressBar = rootView!!.findViewById(R.id.circularProgressBar)
        btnRankingVote = rootView!!.findViewById(R.id.btn_ranking_vote)
        txtCash = rootView!!.findViewById(R.id.txt_cash)
        txtStat = rootView!!.findViewById(R.id.txt_stat)
        recyclerMedal = rootView!!.findViewById(R.id.recycler_medal)
        txtLevel = rootView!!.findViewById(R.id.txt_level)
        imgUser = rootView!!.findViewById(R.id.img_user)
        txtUserName = rootView!!.findViewById(R.id.txt_user_name)
        titleMedal = rootView!!.findViewById(R.id.title_medal)
        recyclerScore = rootView!!.findViewById(R.id.recycler_score)


        // Opens the scoreboard as a child dialog, so it is tied to this fragment's lifecycle.
        btnRankingVote.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val scoreboardDialogFragment = ScoreboardDialogFragment()
                scoreboardDialogFragment.show(childFragmentManager, "ScoreboardDialogFragment")
            }
        })

        // Without profile data the name view keeps whatever text the layout gives it.
        if (Util.mProfileData != null) {
            txtUserName.text = Util.mProfileData!!.fullName
        }

        // Show cached data first, then refresh from the server once per session
        if (Util.dbu.myLevelDao.myLevelModel != null) {
            // The cache holds the whole response body serialized by Gson; parsing it back as
            // MyLevelModel and applying !! to myLevelData requires that field to be present in the
            // stored JSON.
            if (Util.dbu.myLevelDao.myLevelModel!!.jSon != null) {
                val json = Util.dbu.myLevelDao.myLevelModel!!.jSon
                val myLevelData = gson.fromJson<MyLevelModel>(json, MyLevelModel::class.java).myLevelData!!
                this.myLevelData = myLevelData
                setMyLevelView(myLevelData)
            }
        }
        // The flag is set before the request starts, so a later setInit in the same session
        // neither fetches again nor sends a duplicate request while one is in flight; the !!
        // requires Util to hold a non-null value.
        if (!Util.bMyLevel!!) {
            Util.bMyLevel = true
            getMyLevel()
        }

        if (Util.dbu.levelMedalDao.levelMedalModel != null) {
            if (Util.dbu.levelMedalDao.levelMedalModel!!.jSon != null) {
                val json = Util.dbu.levelMedalDao.levelMedalModel!!.jSon
                mLevelDatum = gson.fromJson<LevelModel>(json, LevelModel::class.java).levelData
                // The totals are read from Util, where getLevelMedal last computed them, not from
                // the cached JSON, so they show zero or stale values until a fetch has run.
                txtCash.text = TextUtils.thousandSeparator(Util.totalScore!!)
                txtStat.text = Util.totalStat.toString()
                setLevelMedal(mLevelDatum)
            }
        }
        // Same once-per-session rule as for my level, here for the level list and its totals.
        if (!Util.bLevelMedal!!) {
            Util.bLevelMedal = true
            getLevelMedal()
        }

        if (Util.dbu.listOfLogoDao.listOfLogoModel != null) {
            if (Util.dbu.listOfLogoDao.listOfLogoModel!!.jSon != null) {
                val json = Util.dbu.listOfLogoDao.listOfLogoModel!!.jSon
                mLogoData = gson.fromJson<LogoModel>(json, LogoModel::class.java).logoData
                setLogoData(mLogoData)
            }
        }
        // Same once-per-session rule, here for the logo list.
        if (!Util.bLogo!!) {
            Util.bLogo = true
            getLogo()
        }

        if (Util.mProfileData != null) {
            selectedImage = Util.mProfileData!!.avatarAddress
        }

        // CenterCrop runs before RoundedCorners, so the 45-pixel corner radius is cut from the
        // already cropped image.
        val requestOptions = RequestOptions().transforms(CenterCrop(), RoundedCorners(45))
        // Typed Any? so that Glide's load can take either the address string or a Drawable; for
        // example, an empty avatarAddress leads to the ic_profile_img drawable.
        val drawable: Any?

        if (selectedImage != null && selectedImage != "") {
            drawable = selectedImage
        } else {
            drawable = ContextCompat.getDrawable(baseActivity!!, R.drawable.ic_profile_img)
        }

        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, and the
        // crossfade blends the loaded avatar over the previous content.
        Glide.with(baseActivity!!)
                .load(drawable)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgUser)
    }

    private fun getLogo() {

        RetroClass.apiService
                .listOfLogo(20, 1, Util.token).enqueue(object : Callback<LogoModel> {
                    override fun onResponse(call: Call<LogoModel>, response: Response<LogoModel>) {
                        // Only a successful response is handled; otherwise the list already shown
                        // from the cache stays in place.
                        if (response.isSuccessful) {
                            mLogoData = response.body()!!.logoData
                            val json = gson.toJson(response.body())
                            val model = ListOfLogoModel()
                            model.jSon = json
                            // Upsert: when a stored row already has JSON it is updated in place,
                            // otherwise the new model is assigned; the other two fetches follow
                            // the same pattern.
                            if (Util.dbu.listOfLogoDao.listOfLogoModel != null) {
                                if (Util.dbu.listOfLogoDao.listOfLogoModel!!.jSon != null) {
                                    Util.dbu.listOfLogoDao.updateListOfLogoModel(json)
                                } else {
                                    Util.dbu.listOfLogoDao.listOfLogoModel = model
                                }
                            } else {
                                Util.dbu.listOfLogoDao.listOfLogoModel = model
                            }
                            setLogoData(mLogoData)
                        }
                    }

                    override fun onFailure(call: Call<LogoModel>, t: Throwable) {
                    }
                })
    }

    private fun setLogoData(mLogoData: List<LogoDatum>?) {
        if (recyclerMedal != null) {
            // Builds a new adapter and horizontal layout manager on each call, replacing whatever
            // the list showed before; mContext and the list must both be non-null.
            medalListAdapter = MedalListAdapter(mContext!!, mLogoData!!)
            linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerMedal.layoutManager = linearLayoutManager
            recyclerMedal.adapter = medalListAdapter
        }
    }

    private fun getLevelMedal() {

        RetroClass.apiService
                .getLevelMedal(Util.token).enqueue(object : Callback<LevelModel> {
                    override fun onResponse(call: Call<LevelModel>, response: Response<LevelModel>) {
                        if (response.isSuccessful) {
                            // A null levelData leaves the flag set and the screen unchanged; only
                            // a non-successful response clears bLevelMedal below, so the next
                            // setInit tries again.
                            if (response.body()!!.levelData != null) {
                                mLevelDatum = response.body()!!.levelData

                                // Both totals are rebuilt from zero on every fetch. For example,
                                // two levels with isPassed 1 and scores 1500 and 2500 give
                                // totalScore 4000 and totalStat 2. Levels whose isPassed is null
                                // or not 1 add nothing.
                                Util.totalScore = 0
                                Util.totalStat = 0
                                for (i in mLevelDatum!!.indices) {
                                    if (mLevelDatum!![i].isPassed != null) {
                                        if (mLevelDatum!![i].isPassed == 1) {
                                            Util.totalScore = Util.totalScore!! + mLevelDatum!![i].score!!
                                            Util.totalStat = Util.totalStat!! + 1
                                        }
                                    }
                                }
                                // Besides updating the views, the totals stay in Util, where
                                // setInit's cache path reads them.
                                txtCash.text = TextUtils.thousandSeparator(Util.totalScore!!)
                                txtStat.text = Util.totalStat.toString()

                                val json = gson.toJson(response.body())
                                val model = GetLevelMedalModel()
                                model.jSon = json
                                if (Util.dbu.levelMedalDao.levelMedalModel != null) {
                                    if (Util.dbu.levelMedalDao.levelMedalModel!!.jSon != null) {
                                        Util.dbu.levelMedalDao.updateLevelMedalModel(json)
                                    } else {
                                        Util.dbu.levelMedalDao.levelMedalModel = model
                                    }
                                } else {
                                    Util.dbu.levelMedalDao.levelMedalModel = model
                                }
                                // The list is rebound after the cache write, so the screen and the
                                // stored JSON reflect the same response.
                                setLevelMedal(mLevelDatum)
                            }
                        } else {
                            Util.bLevelMedal = false
                        }
                    }

                    override fun onFailure(call: Call<LevelModel>, t: Throwable) {
                    }
                })
    }

    private fun setLevelMedal(mLevelDatum: List<LevelDatum>?) {
        // With a null list nothing is bound; the adapter is attached only while baseActivity is
        // present, and the click listener routes taps to onItemClick.
        if (recyclerScore != null && mLevelDatum != null) {
            scoreListAdapter = ScoreListAdapter(mContext!!, mLevelDatum)
            if (baseActivity != null) {
                val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                recyclerScore.layoutManager = manager
                recyclerScore.adapter = scoreListAdapter
                scoreListAdapter.setOnItemClickListener(this)
            }

        }

    }

    private fun getMyLevel() {
        RetroClass.apiService
                .getMyLevel(Util.token).enqueue(object : Callback<MyLevelModel> {
                    override fun onResponse(call: Call<MyLevelModel>, response: Response<MyLevelModel>) {
                        if (response.isSuccessful) {
                            // On a successful response with null myLevelData, bMyLevel is cleared
                            // so the next setInit retries; on a non-successful response the flag
                            // stays set.
                            if (response.body()!!.myLevelData != null) {
                                val myLevelData = response.body()!!.myLevelData
                                this@ScoreNewFragment.myLevelData = myLevelData!!
                                val json = gson.toJson(response.body())
                                val model = GetMyLevelModel()
                                model.jSon = json
                                if (Util.dbu.myLevelDao.myLevelModel != null) {
                                    if (Util.dbu.myLevelDao.myLevelModel!!.jSon != null) {
                                        Util.dbu.myLevelDao.updateMyLevelModel(json)
                                    } else {
                                        Util.dbu.myLevelDao.myLevelModel = model
                                    }
                                } else {
                                    Util.dbu.myLevelDao.myLevelModel = model
                                }
                                setMyLevelView(myLevelData)
                            } else {
                                Util.bMyLevel = false
                            }
                        }
                    }

                    override fun onFailure(call: Call<MyLevelModel>, t: Throwable) {
                    }
                })
    }

    /**
     * percentComplete must be non-null, and Color.parseColor throws IllegalArgumentException
     * unless color is a form it accepts, such as "#RRGGBB", "#AARRGGBB" or a supported color name.
     */
    private fun setMyLevelView(myLevelData: MyLevelData) {
        titleMedal.text = myLevelData.title
        txtLevel.text = myLevelData.level.toString()
        circularProgressBar.progress = myLevelData.percentComplete!!.toFloat()
        circularProgressBar.progressBarColor = Color.parseColor(myLevelData.color)
    }

    private fun sendText() {
        // msg_share is a format string; its placeholder is filled with Util.invitationCode.
        val message = String.format(resources.getString(R.string.msg_share), Util.invitationCode)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, message)
        shareIntent.type = "text/plain"
        // The chooser lets the user pick any app that handles plain-text ACTION_SEND.
        startActivity(Intent.createChooser(shareIntent, "معرفی به ..."))
    }

    override fun onItemClick(view: View?, position: Int) {
        // Clearing these flags makes the next setInit fetch my level, the level list and the logos
        // again. They are cleared on every tap, even when the eventName matches no branch below,
        // which then does nothing.
        Util.bTransactionList = false
        Util.bMyLevel = false
        Util.bLevelMedal = false
        Util.bLogo = false

        // focusDate blocks repeated clicks for three seconds
        when (mLevelDatum!![position].eventName) {
            "buy_serial" -> {
                // buy_serial moves the user to MainActivity's home tab.
                if (focusDate) {
                    focusDate = false
                    (baseActivity as MainActivity?)!!.changeNavigationTab(R.id.navigation_home)
                }

                Handler().postDelayed({ focusDate = true }, 3000)
            }
            "profile_completion" -> {
                // profile_completion opens the profile editor as a child dialog.
                if (focusDate) {
                    focusDate = false
                    val dialogFragment = EditProfileDialogFragment()
                    dialogFragment.show(childFragmentManager, "EditProfileDialogFragment")
                }

                Handler().postDelayed({ focusDate = true }, 3000)
            }
            "vote" -> {
                // vote opens ZojinoDialogFragment as a child dialog.
                if (focusDate) {
                    focusDate = false
                    val dialogFragment = ZojinoDialogFragment()
                    dialogFragment.show(childFragmentManager, "ZojinoDialogFragment")
                }

                Handler().postDelayed({ focusDate = true }, 3000)
            }
            "instagram_follow" -> {
                // instagram_follow sets Util.intentView and Util.instagramClick, switches to the
                // home tab, then opens the page URI with ACTION_VIEW.
                if (focusDate) {
                    focusDate = false
                    Handler().postDelayed({ focusDate = true }, 3000)
                    Util.intentView = true
                    Util.instagramClick = true
                    (baseActivity as MainActivity?)!!.changeNavigationTab(R.id.navigation_home)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/example.page"))
                    startActivity(intent)
                }

                Handler().postDelayed({ focusDate = true }, 3000)
            }
            "invited" -> {
                if (focusDate) {
                    focusDate = false
                    val fragment = AddInviterCodeBottomSheetDialogFragment()
                    // Registering this fragment means the sheet's interaction callback lands in
                    // onFragmentInteraction.
                    fragment.setListener(this)
                    fragment.show(childFragmentManager, "AddInviterCodeBottomSheetDialogFragment")
                }

                Handler().postDelayed({ focusDate = true }, 3000)
            }
            "inviter" -> {
                if (focusDate) {
                    focusDate = false
                    // inviter shares the invitation text through the chooser built in sendText.
                    sendText()
                }

                Handler().postDelayed({ focusDate = true }, 3000)
            }
        }
    }

    /**
     * Fetches the level list and totals again directly, without checking bLevelMedal, so the
     * screen reflects the inviter-code change right away.
     */
    override fun onFragmentInteraction() {
        getLevelMedal()
    }
}
