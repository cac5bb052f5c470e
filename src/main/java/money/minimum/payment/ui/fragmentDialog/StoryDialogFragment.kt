/*
 * Shows a full-screen dialog about one SevenDatum item with a title line. newInstance puts the
 * item and the title string into the arguments bundle, and onCreate reads them back into param1
 * and param2. onCreateView gets rootView from the base class, sets the window background and then
 * calls setInit, which looks up every lateinit view from rootView. It then fills those views from
 * the item.
 */
package money.minimum.payment.ui.fragmentDialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.models.zojino.SevenDatum
import money.minimum.payment.tools.TextUtils

class StoryDialogFragment : BaseDialogFragment(){

    /**
     * Read from arguments in onCreate; setInit dereferences it with !!, so the fragment must be
     * built through newInstance or given an equal bundle.
     */
    private var param1: SevenDatum? = null
    private var param2: String? = null

    private lateinit var titleVote:TextView
    private lateinit var layoutVote:LinearLayout
    private lateinit var imgVote:ImageView
    private lateinit var groupName:TextView
    private lateinit var randVote:TextView
    private lateinit var voteCount:TextView
    private lateinit var btnBack: ImageView
    

    override val layout: Int get() {
        return R.layout.fragment_story_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getParcelable(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // Set during onCreate, which runs before onCreateView, where the base view is created.
        isFullScreen = true
        isToolbar = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws if the base class returns no view, and setInit needs rootView to find
        // every child view.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // The fragment must be shown as a dialog, because dialog and its window are both
        // dereferenced with !!.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#E6FFFFFF")))
        setInit()
        return rootView
    }

    private fun setInit() {

        titleVote = rootView.findViewById(R.id.title_vote)
        layoutVote =rootView.findViewById(R.id.layout_vote)
        imgVote =rootView.findViewById(R.id.img_vote)
        groupName =rootView.findViewById(R.id.group_name)
        randVote =rootView.findViewById(R.id.rand_vote)
        voteCount =rootView.findViewById(R.id.vote_count)
        btnBack =rootView.findViewById(R.id.btn_back)
        btnBack.setOnClickListener { dismiss() }

        titleVote.text = param2
        // API 24 and above use the drawable background, and older versions use the plain colour
        // resource.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> layoutVote.setBackgroundResource(R.drawable.ic_bg)
            else -> layoutVote.setBackgroundResource(R.color.colorWhite)
        }

        // Glide loads the banner asynchronously, with disk and memory caching both on, and
        // cross-fades it into imgVote.
        Glide.with(requireContext())
            .load(param1!!.bannerAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imgVote)
        groupName.text =param1!!.groupName
        randVote.text = param1!!.info

        // score must be non-null here or the !! throws.
        voteCount.text =  TextUtils.thousandSeparator(param1!!.score!!)

        // The vote count and the info text share the item's colour; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        voteCount.setTextColor(Color.parseColor(param1!!.itemColor))
        randVote.setTextColor(Color.parseColor(param1!!.itemColor))

    }
    companion object {
        private  const val ARG_PARAM1 = "param1"
        private  const val ARG_PARAM2 = "param2"

        /**
         * JvmStatic exposes newInstance as a static method to Java callers; format becomes the
         * text of titleVote.
         */
        @JvmStatic
        fun newInstance(param1: SevenDatum, format: String) =
            StoryDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, format)
                }
            }
    }
}
