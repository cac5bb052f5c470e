/*
 * A full-screen dialog collects a name and a request text, checks that neither is empty, and sends
 * them with Util.token as an AddRequestAdModel through RetroClass.apiService.addRequestAd.
 * onCreateView gets rootView from the base class, then setInit binds the views and setView
 * attaches the listeners, so every view is bound before any listener can run. While the request is
 * pending, the submit button is disabled and the progress bar spins. If the fragment is still
 * attached, the response restores both controls and shows an AlertErrorDialogFragment with either
 * the success string or the server's meta.message. Closing the success alert dismisses this
 * dialog.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import java.util.Objects

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.adver.AddRequestAdModel
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.remote.RetroClass

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Full-screen dialog for sending an advertisement request.
 */
class CompanyDialogFragment : BaseDialogFragment() {
    private lateinit var contentView: ConstraintLayout
    private lateinit var btnBack: ImageView
    /**
     * These lateinit views are assigned only in setInit, so reading them before onCreateView has
     * run throws UninitializedPropertyAccessException.
     */
    internal lateinit var cardFirstName: EditText
    internal lateinit var companyDes: EditText
    internal lateinit var btnAddInformations: Button
    internal lateinit var mProgressBar: ProgressBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // The views are looked up only after rootView is set, because setInit reads them from
        // rootView.
        setInit()
        return rootView
    }

    private fun setInit() {
        contentView = rootView.findViewById(R.id.content_view)
        btnBack = rootView.findViewById(R.id.btn_back)
        cardFirstName = rootView.findViewById(R.id.card_first_name)
        companyDes = rootView.findViewById(R.id.company_des)
        btnAddInformations = rootView.findViewById(R.id.btn_add_informations)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        setView()
    }

    private fun setView() {

        // API 24 (N) and above get the drawable background, and older versions fall back to plain
        // white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setBackgroundResource(R.drawable.ic_background_invoice)
        } else {
            contentView.setBackgroundResource(R.color.colorWhite)
        }

        btnBack.setOnClickListener { dismiss() }

        btnAddInformations.setOnClickListener {
            if (validate()) {
                // Disabling the button stops a second tap from queuing a duplicate request while
                // the first is still pending.
                btnAddInformations.isEnabled = false
                mProgressBar.visibility = View.VISIBLE
                mProgressBar.isIndeterminate = true

                val model = AddRequestAdModel()
                model.fullname = cardFirstName.text.toString()
                model.requestText = companyDes.text.toString()
                RetroClass.apiService
                    .addRequestAd(Util.token, model)
                    .enqueue(object : Callback<SuccessModel?>,
                        AlertErrorDialogFragment.OnFragmentInteractionListener {
                        override fun onResponse(
                            call: Call<SuccessModel?>,
                            response: Response<SuccessModel?>
                        ) {
                            // The dialog may have closed before the reply arrives. Returning here
                            // skips getString and childFragmentManager, which need an attached
                            // fragment. It also leaves the button and the progress bar as they
                            // were.
                            if (!isAdded) return
                            if (response.isSuccessful) {
                                btnAddInformations.isEnabled = true
                                val details =
                                    AlertErrorDialogFragment.newInstance(
                                        getString(R.string.mag_success_request_ad),
                                        "success"
                                    )
                                // Only the success alert gets this callback as its listener, so
                                // only closing it dismisses the form. Closing an error alert
                                // leaves the entered text in place for another try.
                                details.setListener(this)
                                details.show(
                                    this@CompanyDialogFragment.childFragmentManager,
                                    "AlertErrorDialogFragment"
                                )
                            } else {
                                btnAddInformations.isEnabled = true
                                try {
                                    // The error body is expected to look like
                                    // {"meta":{"message":"..."}}, and that message becomes the
                                    // alert text. If the body is not such JSON, the JSONException
                                    // is only printed and no alert appears.
                                    val errors =
                                        Objects.requireNonNull<ResponseBody>(response.errorBody())
                                            .string()
                                    val jsonObjectErr = JSONObject(errors)
                                    val error =
                                        jsonObjectErr.getJSONObject("meta").get("message").toString()
                                    val details =
                                        AlertErrorDialogFragment.newInstance(
                                            error,
                                            ""
                                        )
                                    details.show(
                                        this@CompanyDialogFragment.childFragmentManager,
                                        "AlertErrorDialogFragment"
                                    )
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            }
                            // This runs after both branches, so the bar is hidden even when the
                            // error body could not be parsed.
                            mProgressBar.visibility = View.GONE
                            mProgressBar.isIndeterminate = false
                        }

                        // A network or conversion failure only restores the button and the bar,
                        // and no message is shown.
                        override fun onFailure(
                            call: Call<SuccessModel?>,
                            t: Throwable
                        ) {
                            btnAddInformations.isEnabled = true
                            mProgressBar.visibility = View.GONE
                            mProgressBar.isIndeterminate = false
                        }

                        override fun onFragmentInteraction() {
                            this@CompanyDialogFragment.dismiss()
                        }
                    })

            }
        }

        // Each of the 100 posts has the same 1000 ms delay, so all of them run about one second
        // after setView. Together they add 0+1+…+99 = 4950 to the progress, and ProgressBar clamps
        // the result at its max.
        for (i in 0..99) {
            Handler().postDelayed({
                mProgressBar.incrementProgressBy(i)
            }, 1000)
        }
    }

    /**
     * Both fields are checked without stopping at the first failure, so both error hints can
     * appear at once. For example, if both fields are empty, both get an error and the result is
     * false.
     */
    internal fun validate(): Boolean {
        var res = true
        if (cardFirstName.text.isEmpty()) {
            cardFirstName.error = "نام و نام خانوادگی خود رو وارد نمایید"
            res = false
        }
        if (companyDes.text.isEmpty()) {
            companyDes.error = "درخواست خود را وارد نمایید"
            res = false
        }
        return res
    }

    /**
     * This is the layout resource id that BaseDialogFragment asks its subclasses for.
     */
    override val layout: Int get() {
        return R.layout.fragment_company_dialog
    }

    companion object {


        /**
         * This builds the dialog with an empty arguments Bundle. Nothing from param1 or param2 is
         * stored in it.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CompanyDialogFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
