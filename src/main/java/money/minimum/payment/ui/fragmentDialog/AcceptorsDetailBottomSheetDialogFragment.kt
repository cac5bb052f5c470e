/*
 * Shows one acceptor's details in a bottom sheet, fetched by the integer id passed to newInstance.
 * onCreate reads the id from the arguments, and onCreateView calls setInit, which binds the views,
 * shows an indeterminate progress bar and starts the request. The Retrofit callback hides the bar
 * on every outcome. On success it hands the response's data to setView, which loads both images
 * with Glide and fills the texts and the address button. If no arguments were set, param1 stays
 * null and the request is sent with the string "null" as the id.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import java.util.Locale

import money.minimum.payment.R
import money.minimum.payment.base.BaseBottomSheetDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.acceprors.AcceptorByIdModel
import money.minimum.payment.models.acceprors.Datum
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AcceptorsDetailBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Acceptor id read from the arguments in onCreate; stays null when the fragment has no
     * arguments.
     */
    private var param1: Int? = null

    private var mProgressBar: ProgressBar? = null

    private lateinit var acceptorLogo: ImageView
    private lateinit var titleBottomSheet: TextView
    private lateinit var txtDiscount: TextView
    private lateinit var txtAddress: TextView
    private lateinit var iconCategory: ImageView
    private lateinit var txtCategory: TextView
    private lateinit var txtAddressLink: TextView
    private lateinit var btnAddress: Button

    override val layout: Int
        get() = R.layout.fragment_acceptors_detail_bottom_sheet_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getInt(ARG_PARAM1)
        }
        // The !! throws a NullPointerException if baseActivity is null when onCreate runs.
        CheckInternet.instance(baseActivity!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // rootView must be assigned before setInit runs, because setInit looks up every view
        // inside it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }

    private fun setInit() {
        mProgressBar = rootView.findViewById(R.id.progressBar)

        acceptorLogo = rootView.findViewById(R.id.acceptor_logo)
        titleBottomSheet = rootView.findViewById(R.id.title_bottom_sheet)
        txtDiscount = rootView.findViewById(R.id.txt_discount)
        txtAddress = rootView.findViewById(R.id.txt_address)
        iconCategory = rootView.findViewById(R.id.icon_category)
        txtCategory = rootView.findViewById(R.id.txt_category)
        txtAddressLink = rootView.findViewById(R.id.txt_address_link)
        btnAddress = rootView.findViewById(R.id.btn_address)

        // Posts 100 callbacks, all due one second from now, which add 0, 1, …, 99 to the bar's
        // progress, 4950 in total.
        for (i in 0..99) {
            Handler().postDelayed({
                mProgressBar!!.incrementProgressBy(i)

            }, 1000)
        }

        // The bar stays visible and indeterminate until one of the callbacks below resets it.
        mProgressBar!!.visibility = View.VISIBLE
        mProgressBar!!.isIndeterminate = true

        getAcceptorDetail()


    }

    private fun getAcceptorDetail() {
        // Sends the id as a string along with Util.token; enqueue runs the call asynchronously and
        // delivers the result to the callback on the main thread.
        RetroClass.apiService.getAcceptorById(
            param1.toString(),
            Util.token
        )
            .enqueue(object : Callback<AcceptorByIdModel> {
                override fun onResponse(
                    call: Call<AcceptorByIdModel>,
                    response: Response<AcceptorByIdModel>
                ) {
                    // A sheet closed before the answer has no context to fill its views with.
                    if (!isAdded) return
                    // Only a successful response fills the views; any outcome hides the
                    // indeterminate progress bar.
                    if (response.isSuccessful) {
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                        // Both body() and data are force-unwrapped, so a successful response
                        // without them throws here.
                        setView(response.body()!!.data!!)
                    } else {
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                    }
                }

                // On a network or conversion failure only the progress bar is reset, and the views
                // keep what the layout gives them.
                override fun onFailure(call: Call<AcceptorByIdModel>, t: Throwable) {
                    mProgressBar!!.visibility = View.GONE
                    mProgressBar!!.isIndeterminate = false
                }
            })
    }

    /**
     * Reached only after the isAdded check, so requireContext has a context to return.
     */
    private fun setView(data: Datum) {
        Glide
            .with(requireContext())
            .load(data.logo)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(acceptorLogo)

        Glide
            .with(requireContext())
            .load(data.categoryLogo)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(iconCategory)

        titleBottomSheet.text = data.name

        // Strips any percent signs from discount and appends the localized suffix; for example,
        // "15%" becomes "15" followed by txt_acceptor_discount. A null discount throws.
        txtDiscount.text = String.format(
            Locale.ENGLISH,
            "%s%s",
            if (data.discount!!.contains("%")) data.discount!!.replace("%", "") else data.discount,
            requireContext().resources.getString(R.string.txt_acceptor_discount)
        )

        txtAddress.text = data.state
        txtCategory.text = data.categoryName

        // check web address
        if (data.isWeb == 0) {
            // When isWeb is 0, the button gets the plain address label and a click does nothing.
            // When isWeb is neither 0 nor 1, including null, the button is left as the layout
            // defines it.
            btnAddress.text = getString(R.string.btn_address)
            btnAddress.setOnClickListener { }
        } else if (data.isWeb != null && data.isWeb == 1) {
            // Only the web case makes the button visible. Its click parses data.address as a URI
            // and starts an ACTION_VIEW activity through baseActivity.
            btnAddress.visibility = View.VISIBLE
            btnAddress.text = getString(R.string.btn_address_web)
            btnAddress.setOnClickListener {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(data.address))
                baseActivity!!.startActivity(browserIntent)
            }
        }

        // The address text is set in every case, whatever the value of isWeb.
        txtAddressLink.text = data.address
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the id, and onCreate, which reads it
         * back.
         */
        private const val ARG_PARAM1 = "param1"


        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment AcceptorsDetailBottomSheetDialogFragment.
         */
        @JvmStatic
        fun newInstance(param1: Int) =
            AcceptorsDetailBottomSheetDialogFragment().apply {
                // The id travels in the fragment's arguments, so the framework restores it when it
                // recreates the fragment.
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, param1)
                }
            }
    }
}
