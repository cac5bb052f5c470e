/*
 * Shows a result dialog after a vote succeeds, with a group name, a formatted message with a
 * score, one more text value and an image loaded with Glide. newInstance puts the four values in
 * the arguments bundle, and onCreate reads them back. onCreateView gives the window a translucent
 * white background and binds the views. Closing the dialog always leads to MainActivity: the
 * button starts it directly, while onDestroy starts it for other dismissals, with restart_or_not
 * telling the two paths apart.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.ui.activities.MainActivity

class VoteSuccessDialogFragment : BaseDialogFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var param3: String? = null
    /**
     * The vote score; getInt gives 0 when the key is missing.
     */
    private var param4: Int? = null
    private lateinit var layoutVote:LinearLayout
    private lateinit var groupName:TextView
    private lateinit var msgVote:TextView
    private lateinit var randVote:TextView
    private lateinit var imgVote:ImageView
    private lateinit var btnApplyVote:Button
    /**
     * Stays 0 until the apply button is pressed; onDestroy reads it to decide whether to launch
     * MainActivity.
     */
    private var restart_or_not=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            param3 = it.getString(ARG_PARAM3)
            param4 = it.getInt(ARG_PARAM4)
        }
       isFullScreen = true
        isToolbar = true
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        // In the ARGB hex colour the alpha byte E6 is 230 of 255, so the window background is
        // about 90% opaque white.
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.parseColor
                    ("#E6FFFFFF")
            )
        )

        setInit()



        return rootView
    }

    override fun onDestroy() {
        // Any close path other than the button still lands on MainActivity. The button sets the
        // flag to 1 because it already starts MainActivity itself, which avoids a second launch;
        // a configuration change only recreates the dialog.
        if (restart_or_not==0 && !baseActivity!!.isChangingConfigurations) {
            startActivity(Intent(baseActivity, MainActivity::class.java))
        }
        super.onDestroy()
    }

    private fun setInit() {
        layoutVote=rootView.findViewById(R.id.layout_vote)
        groupName=rootView.findViewById(R.id.group_name)
        msgVote=rootView.findViewById(R.id.msg_vote)
        randVote=rootView.findViewById(R.id.rand_vote)
        imgVote=rootView.findViewById(R.id.img_vote)
        btnApplyVote=rootView.findViewById(R.id.btn_apply_vote)


        btnApplyVote.setOnClickListener {
            // Set before dismiss so that the onDestroy it causes does not start a second
            // MainActivity.
            restart_or_not=1
            Util.bTokenData = false
            // The host activity is finished before MainActivity starts, so the host does not stay
            // on the back stack beneath it.
            baseActivity!!.finish()
            startActivity(Intent(baseActivity,MainActivity::class.java))
            dismiss()
        }

        groupName.text=param1
        // The group name and then the score are passed, in that order, as the arguments of the
        // msg_vote_success format string.
        msgVote.text=String.format(requireContext().resources.getString(R.string.msg_vote_success),param1,param4)
        randVote.text=param3
        // param2 is the image source; DiskCacheStrategy.ALL keeps both the source and the
        // transformed image on disk, and the image fades in when it loads.
        Glide.with(requireContext())
            .load(param2)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imgVote)


        // From API 24 on the layout uses the ic_bg drawable; older versions fall back to a plain
        // white colour.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            layoutVote.setBackgroundResource(R.drawable.ic_bg)
        }else{
            layoutVote.setBackgroundResource(R.color.colorWhite)
        }

    }

    override val layout: Int get() {
        return R.layout.fragment_vote_success_dialog
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"

        /**
         * The arguments are, in order, the group name, the image source, the text for randVote and
         * the score.
         */
        @JvmStatic
        fun newInstance(param1: String,param2: String,param3:String,voteScore:Int) =
            VoteSuccessDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putString(ARG_PARAM3, param3)
                    putInt(ARG_PARAM4, voteScore)
                }
            }
    }
}
