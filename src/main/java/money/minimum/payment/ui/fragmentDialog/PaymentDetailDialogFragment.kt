/*
 * Shows a full-screen dialog for one wallet: the wallet's name, an amount field and an optional
 * password field. It submits the amount to the payment API and then opens either a voucher dialog
 * or an error alert. onCreate reads the wallet and a string from the arguments. onCreateView takes
 * rootView from the base class, and setInit binds the views before setView fills them and attaches
 * the listeners. The amount text is shown with thousand separators, and validate and setPayment
 * strip the commas before parsing it.
 */
package money.minimum.payment.ui.fragmentDialog

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.login.SuccessModel
import money.minimum.payment.models.wallet.Data
import money.minimum.payment.models.wallet.SendWalletModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.ViewUtil

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [BaseDialogFragment] subclass.
 * Use the [PaymentDetailDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PaymentDetailDialogFragment : BaseDialogFragment() {

    /**
     * The wallet comes from the arguments. setView and setPayment dereference it with !!, so the
     * fragment must be built through newInstance with a non-null Data.
     */
    private var param1: Data? = null
    private var param2: String? = null

    private lateinit var contentView: ConstraintLayout

    private lateinit var btnBack: ImageView
    private lateinit var walletName: TextView
    private lateinit var walletAmount: EditText
    private lateinit var walletPass: EditText
    private lateinit var btnApplyWallet: Button
    private lateinit var mProgressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getParcelable(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

        setFullScreen(true)
        setToolbar(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is assigned from the base onCreateView before setInit, because setInit looks up
        // every view inside it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        setInit()

        return rootView
    }

    /**
     * Binds every lateinit view before setView runs. Touching one of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private fun setInit() {
        contentView = rootView.findViewById(R.id.content_view)
        btnBack = rootView.findViewById(R.id.btn_back)
        walletName = rootView.findViewById(R.id.wallet_name)
        walletAmount = rootView.findViewById(R.id.wallet_amount)
        walletPass = rootView.findViewById(R.id.wallet_pass)
        btnApplyWallet = rootView.findViewById(R.id.btn_apply_wallet)
        mProgressBar = rootView.findViewById(R.id.progressBar)

        setView()
    }

    private fun setView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setBackgroundResource(R.drawable.ic_background_invoice)
        } else {
            contentView.setBackgroundResource(R.color.colorWhite)
        }

        btnBack.setOnClickListener {
            dismiss()
        }

        // The title falls back to walletKey when walletName is null or empty.
        param1!!.let { dataWallet ->
            walletName.text = if (dataWallet.walletName == null || dataWallet.walletName == "") dataWallet.walletKey else dataWallet.walletName
            // needPassword is dereferenced with !!, so a wallet with a null flag throws here.
            if (dataWallet.needPassword!!) walletPass.visibility = View.VISIBLE else walletPass.visibility = View.GONE
            walletAmount.setText(TextUtils.thousandSeparator(dataWallet.defaultAmount ?: 0))
            // The amount can be edited only when the wallet has no default amount, or its default
            // is 0. For example, a default of 50000 is shown in separated form and the field is
            // locked.
            walletAmount.isEnabled = dataWallet.defaultAmount == null || dataWallet.defaultAmount == 0
            walletAmount.isFocusable = dataWallet.defaultAmount == null || dataWallet.defaultAmount == 0
            // The button text color follows whether a preset amount exists: white when there is
            // one, the other color when there is none.
            if (dataWallet.defaultAmount == null || dataWallet.defaultAmount == 0) {
                btnApplyWallet.setTextColor(Color.parseColor("#f4bdab"))
            } else {
                btnApplyWallet.setTextColor(Color.parseColor("#ffffff"))
            }
        }

        walletAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Detach while reformatting so setText does not re-enter this watcher
                walletAmount.removeTextChangedListener(this)
                try {
                    var originalString = p0.toString()

                    // Commas are removed so that parseLong accepts the text. For example, "1,2345"
                    // becomes 12345 and is then shown again with the separators regrouped. Empty
                    // text makes parseLong throw, and the catch leaves the text as typed.
                    if (originalString.contains(",")) {
                        originalString = originalString.replace(",".toRegex(), "")
                    }
                    val longval: Long = java.lang.Long.parseLong(originalString)

                    walletAmount.setText(TextUtils.thousandSeparator(longval))
                    // setText moves the cursor back to the start, so this puts it at the end
                    // again.
                    walletAmount.setSelection(ViewUtil.getText(walletAmount).length)

                } catch (nfe: NumberFormatException) {
                    nfe.printStackTrace()
                }

                // Runs whether or not parsing failed, so the watcher is always attached again.
                walletAmount.addTextChangedListener(this)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // This runs before afterTextChanged reformats the text, and it compares the raw text
            // only against "0" and the empty string.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (walletAmount.text.toString() == "0" || walletAmount.text.toString() == "") {
                    btnApplyWallet.setTextColor(Color.parseColor("#f4bdab"))
                } else {
                    btnApplyWallet.setTextColor(Color.parseColor("#ffffff"))
                }
            }
        })

        btnApplyWallet.setOnClickListener {
            setPayment()
        }

        for (i in 0..999) {
            Handler().postDelayed({
                mProgressBar.incrementProgressBy(i)
            }, 1000)
        }
    }

    /**
     * Turns off the button and shows an indeterminate progress bar so the user cannot submit again
     * until a callback turns them back.
     */
    private fun setPayment() {
        if (validate()) {
            btnApplyWallet.isEnabled = false
            mProgressBar.isIndeterminate = true
            mProgressBar.visibility = View.VISIBLE
            val model = SendWalletModel()
            model.walletKey = param1!!.walletKey
            // validate has already required a parsable value of at least 10, so this toLong does
            // not fail on the text it checked.
            model.amount = walletAmount.text.toString().replace(",", "").toLong()
            // A password is sent only for wallets that need one. Otherwise model.password is never
            // set.
            if (param1!!.needPassword!!) model.password = walletPass.text.toString()
            RetroClass.apiService
                    .sendMoneyToOtherConfirm(Util.token, model).enqueue(object : Callback<SuccessModel>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                        override fun onResponse(call: Call<SuccessModel>, response: Response<SuccessModel>) {
                            if (response.isSuccessful) {
                                btnApplyWallet.isEnabled = true
                                // The shared Util flag is cleared only after a successful payment.
                                Util.bWalletData = false
                                // The voucher receives the name and amount exactly as displayed,
                                // including the separators.
                                VoucherWalletDialogFragment.newInstance(walletName.text.toString(), walletAmount.text.toString())
                                        .show(childFragmentManager, "VoucherWalletDialogFragment")
                            } else {
                                btnApplyWallet.isEnabled = true
                                try {
                                    // The error body must be JSON with meta.message. If it is not,
                                    // the JSONException is caught and no alert is shown. errorBody
                                    // is dereferenced with !!.
                                    val jsonObject = JSONObject(response.errorBody()!!.string())
                                    val message = jsonObject.getJSONObject("meta").get("message").toString()
                                    val alert = AlertErrorDialogFragment.newInstance(message, "")
                                    alert.setListener(this)
                                    alert.show(childFragmentManager, "AlertErrorDialogFragment")
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                }
                            }
                            // Runs after both the success and the error branch, so the progress
                            // bar is hidden whatever the response code.
                            mProgressBar.visibility = View.GONE
                            mProgressBar.isIndeterminate = false
                        }

                        // On a network failure the controls are restored but no message is shown.
                        override fun onFailure(call: Call<SuccessModel>, t: Throwable) {
                            btnApplyWallet.isEnabled = true
                            mProgressBar.visibility = View.GONE
                            mProgressBar.isIndeterminate = false
                        }

                        override fun onFragmentInteraction() {}
                    })
        }
    }

    /**
     * Checks both rules without returning early, so both field errors can appear together. Text
     * that does not parse counts as 0. For example, empty text or "5" fails the minimum of 10.
     */
    private fun validate(): Boolean
    {
        var isValid = true
        val amount = walletAmount.text.toString().replace(",", "").toLongOrNull() ?: 0L
        if (amount < 10) {
            isValid = false
            walletAmount.error = "مبلغ باید بیشتر از 10 ریال باشد"
        }

        // Large amounts require the second password when that field is shown
        if (amount > 2000000) {if (walletPass.visibility == View.VISIBLE && walletPass.text.isEmpty()) {
            isValid = false
            walletPass.error = "لطفا پسورد دوم خود را وارد نمایید"
        }
        }

        return isValid
    }

    /**
     * Gives the base class the layout that supplies rootView.
     */
    override val layout: Int get() {
        return R.layout.fragment_payment_detail_dialog
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PaymentDetailDialogFragment.
         */
        @JvmStatic
        fun newInstance(param1: Data?, param2: String) =
                PaymentDetailDialogFragment().apply {
                    // The values are stored in the arguments Bundle, and onCreate reads them back
                    // from there.
                    arguments = Bundle().apply {
                        putParcelable(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
