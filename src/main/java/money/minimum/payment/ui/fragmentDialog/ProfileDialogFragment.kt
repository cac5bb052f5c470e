/*
 * Shows the user's profile as a full-screen dialog whose view creation fills the version, mobile
 * number and invitation code from shared Util fields, loads the avatar with Glide, and routes
 * every menu row to this fragment's onClick. A tap opens a nested dialog fragment through
 * childFragmentManager, opens a web page, shares an invitation text, or logs out after a
 * confirmation. mContext is assigned in onAttach, which the fragment lifecycle runs before
 * onCreateView calls setInit. The edit dialog hands a new avatar back through
 * onFragmentInteraction, which reloads the same image view.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.PresentationTools
import money.minimum.payment.definitions.Util
import money.minimum.payment.tools.SharedPreferencesUtil
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.ui.activities.MainActivity

class ProfileDialogFragment : BaseDialogFragment(), View.OnClickListener, EditProfileDialogFragment.OnFragmentInteractionListener {

    private lateinit var mContext: Context
    private lateinit var sharedPreferencesUtil: SharedPreferencesUtil

    private var restartOrNot: Int = 0

    private lateinit var txtVersion: TextView
    private lateinit var mobileNumber: TextView
    private lateinit var txtInviterCode: TextView

    /**
     * Avatar source for Glide: null or an empty string selects the bundled placeholder drawable,
     * any other value is loaded as an address. It starts empty, so the placeholder shows until
     * profile data or the edit dialog supplies a value.
     */
    private var selectedImage: String? = ""
    private lateinit var imgUser: ImageView
    private lateinit var btnBack: ImageView
    private lateinit var btnEdit: ImageView

    private lateinit var layoutScore: ConstraintLayout
    private lateinit var layoutDiscount: ConstraintLayout
    private lateinit var layoutMarker: ConstraintLayout
    private lateinit var layoutNetwork: ConstraintLayout
    private lateinit var layoutCompany: ConstraintLayout
    private lateinit var layoutSupport: ConstraintLayout
    private lateinit var layoutGroup3550: ConstraintLayout
    private lateinit var layoutQuestion: ConstraintLayout
    private lateinit var layoutRule: ConstraintLayout
    private lateinit var layoutAbout: ConstraintLayout
    private lateinit var layoutClose: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // The base class returns the inflated view, and the non-null assertion throws if it
        // returns null. rootView must be assigned before setInit, because every findViewById there
        // reads it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        setInit()

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for setInit and the logout confirmation; onAttach runs before onCreateView, so the
        // lateinit field is set by the time either uses it.
        mContext = context
    }

    private fun setInit() {

        // Preferences opened under the name "token"; logout later writes an empty string to its
        // "token" key.
        sharedPreferencesUtil = SharedPreferencesUtil(mContext, "token")

        btnBack = rootView.findViewById(R.id.btn_back)
        txtVersion = rootView.findViewById(R.id.txt_version)
        mobileNumber = rootView.findViewById(R.id.mobile_number)
        txtInviterCode = rootView.findViewById(R.id.txt_inviter_code)

        imgUser = rootView.findViewById(R.id.img_user)
        btnEdit = rootView.findViewById(R.id.btn_edit)

        layoutScore = rootView.findViewById(R.id.layout_score)
        layoutDiscount = rootView.findViewById(R.id.layout_discount)
        layoutMarker = rootView.findViewById(R.id.layout_marker)
        layoutNetwork = rootView.findViewById(R.id.layout_network)
        layoutCompany = rootView.findViewById(R.id.layout_company)
        layoutSupport = rootView.findViewById(R.id.layout_support)
        layoutGroup3550 = rootView.findViewById(R.id.layout_group_3550)
        layoutQuestion = rootView.findViewById(R.id.layout_question)
        layoutRule = rootView.findViewById(R.id.layout_rule)
        layoutAbout = rootView.findViewById(R.id.layout_about)
        layoutClose = rootView.findViewById(R.id.layout_close)

        // Without a known version name, the label keeps whatever text the layout gives it.
        if (null != Util.versionName)
            txtVersion.text = "نسخه " + Util.versionName

        mobileNumber.text = Util.mobile

        if(null != Util.invitationCode)
            txtInviterCode.text = TextUtils.twoSeparator(Util.invitationCode!!.toDouble()).replace(",", " ")

        btnBack.setOnClickListener { dismiss() }

        // The listener is set before show so the edit dialog can call onFragmentInteraction.
        // Showing it in childFragmentManager nests it under this dialog.
        btnEdit.setOnClickListener {
            val fragment = EditProfileDialogFragment()
            fragment.setListener(this)
            val fm: FragmentManager = childFragmentManager
            fragment.show(fm, "EditProfileDialogFragment")
        }

        // The avatar address is read only here; later changes arrive only through
        // onFragmentInteraction.
        if (Util.mProfileData != null) {
            selectedImage = Util.mProfileData!!.avatarAddress
        }

        // CenterCrop first fills the view's bounds, then RoundedCorners rounds them with a 45 px
        // radius. The crop runs first so that the rounded corners are the ones left on the final
        // image.
        val options = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(45))


        // baseActivity supplies the Glide context and the placeholder, and the assertion throws if
        // it is null. DiskCacheStrategy.ALL keeps both the original and the transformed image on
        // disk, and the memory cache stays enabled.
        val requestBuilder = Glide.with(baseActivity!!)
                .load(if (selectedImage == null || selectedImage == "") ContextCompat.getDrawable(baseActivity!!, R.drawable.ic_profile_img) else selectedImage)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())

        requestBuilder.into(imgUser)

        // Every row shares this fragment as its listener, and onClick tells them apart by view id.
        layoutScore.setOnClickListener(this)
        layoutDiscount.setOnClickListener(this)
        layoutMarker.setOnClickListener(this)
        layoutNetwork.setOnClickListener(this)
        layoutCompany.setOnClickListener(this)
        layoutSupport.setOnClickListener(this)
        layoutGroup3550.setOnClickListener(this)
        layoutQuestion.setOnClickListener(this)
        layoutRule.setOnClickListener(this)
        layoutAbout.setOnClickListener(this)
        layoutClose.setOnClickListener(this)
    }

    override
    fun onClick(v: View) {
        // Ids with no case here fall through to the empty else branch and do nothing.
        when (v.id) {
            R.id.layout_network -> {
                val fragment = NetworkDialogFragment()
                val fm: FragmentManager = childFragmentManager
                fragment.show(fm, "NetworkFragment")
            }
            R.id.layout_discount -> {
                val fragment = DiscountListDialogFragment()
                val fm: FragmentManager = childFragmentManager
                fragment.show(fm, "DiscountListDialogFragment")
            }
            R.id.layout_marker -> {
                val fragment = BookmarkListDiscountFragment()
                val fm: FragmentManager = childFragmentManager
                fragment.show(fm, "BookmarkListDiscountFragment")
            }

            R.id.layout_question -> {
                // Opens the page in whichever app handles a view intent for the address; the FAQ,
                // terms and about rows differ only in the address.
                val myUrl = "https://payment-app.example/faq"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)))
            }
            R.id.layout_rule -> {
                val myUrl = "https://payment-app.example/terms-and-condition"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)))
            }
            R.id.layout_company -> {
                val fragment = CompanyDialogFragment()
                val fm: FragmentManager = childFragmentManager
                fragment.show(fm, "CompanyDialogFragment")
            }
            R.id.layout_about -> {
                val myUrl = "https://payment-app.example/about"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)))
            }
            R.id.layout_close -> {
                // The confirmation goes to this fragment's fragmentManager, not
                // childFragmentManager. The logout steps below run only when the confirm callback
                // fires.
                PresentationTools.showConfirm(mContext, fragmentManager, baseActivity!!.resources.getString(R.string.msg_logout_confirm), baseActivity!!.resources.getString(R.string.title_logout_confirm), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The shared Util flags and credentials are reset in memory, and the
                        // stored token is emptied too, so a later read of the preference finds it
                        // blank.
                        Util.bTokenData = false
                        Util.bTransactionList = false
                        Util.bMyLevel = false
                        Util.bLevelMedal = false
                        Util.bLogo = false
                        restartOrNot = 1
                        sharedPreferencesUtil.putStringValue("token", "")
                        Util.token = ""
                        Util.fcmToken = ""


                        // The current activity is finished and a new MainActivity is started from
                        // baseActivity, which replaces the screen stack entry.
                        baseActivity!!.finish()

                        val intent = Intent(baseActivity, MainActivity::class.java)

                        startActivity(intent)
                    }
                })
            }
            R.id.layout_support -> {
                val fragment = SupportDialogFragment()
                val fm: FragmentManager = childFragmentManager
                fragment.show(fm, "SupportDialogFragment")
            }
            R.id.layout_group_3550-> {
                // The row with id layout_group_3550 shares the invitation text.
                sendText()
            }
            else -> {
            }
        }
    }

    private fun sendText() {

        // Builds a plain-text ACTION_SEND whose text is the msg_share format string with the
        // invitation code substituted; a null code is formatted as "null". createChooser shows the
        // app picker on every share.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
                Intent.EXTRA_TEXT, String.format(resources.getString(R.string.msg_share), Util.invitationCode)
        )
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, "معرفی به ..."))
    }

    /**
     * The layout resource id this fragment supplies through the base class's layout property.
     */
    override val layout: Int get() = R.layout.fragment_new_profile

    companion object {
        /**
         * Returns a new instance carrying an empty arguments bundle; param1 and param2 are not
         * stored.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): ProfileDialogFragment {
            val args = Bundle().apply {
            }
            return ProfileDialogFragment().apply { arguments = args }
        }
    }

    /**
     * Called by EditProfileDialogFragment with the new avatar. It stores the value and repeats the
     * setInit Glide request, so an empty string shows the placeholder again.
     */
    override fun onFragmentInteraction(avatar: String) {
        selectedImage = avatar
        val options = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(45))

        val requestBuilder = Glide.with(baseActivity!!)
                .load(if (selectedImage == null || selectedImage == "") ContextCompat.getDrawable(baseActivity!!, R.drawable.ic_profile_img) else selectedImage)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())

        requestBuilder.into(imgUser)
    }
}
