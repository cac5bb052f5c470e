/*
 * Lets the user pick a preset amount or type one to top up a wallet, and reformats the typed
 * number with thousand separators as they type. On confirm, it sends the amount to the server's
 * samin charge endpoint. onCreateView calls setInit to bind the views, and setInit calls setView
 * to attach the listeners. onClick either fills in a preset amount, or disables the confirm
 * button, plays a looping animation and calls chargeWallet. A successful response finishes the
 * host activity and opens the returned payment URL; an error body's meta.message is shown in an
 * AlertErrorDialogFragment, and the button is then restored.
 */
package money.minimum.payment.ui.fragmentDialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.payment.PaySerialModel
import money.minimum.payment.models.wallet.ChargeWalletModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.ViewUtil

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [AddCreditSaminDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AddCreditSaminDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Filled in onCreate from the arguments bundle, using the keys that newInstance writes.
     */
    private var param1: Boolean? = null
    private var param2: String? = null

    private lateinit var contentView: ConstraintLayout
    private lateinit var animationView: LottieAnimationView
    private lateinit var btnBack: ImageView
    private lateinit var creditChargeText: EditText
    private lateinit var cardCash100000: LinearLayout
    private lateinit var cardCash200000: LinearLayout
    private lateinit var cardCash500000: LinearLayout
    private lateinit var cardCash1000000: LinearLayout
    private lateinit var btnAddInformationsCard: Button
    /**
     * Captured in onAttach so the Retrofit callbacks can read the button label string; the !! in
     * those callbacks throws if it is still null.
     */
    private var mContext: Context? = null
    override val layout: Int
        get() = R.layout.fragment_add_credit_samin_dialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getBoolean(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // baseActivity must already be set when onCreate runs, because the !! throws otherwise.
        CheckInternet.instance(baseActivity!!)
        setFullScreen(true)
        setToolbar(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class must return a view here, since the !! throws on null and setInit reads
        // every view from rootView.
        rootView = super.onCreateView(inflater,  container, savedInstanceState)!!
        setInit()
        return  rootView
    }

    private fun setInit() {
        contentView = rootView.findViewById(R.id.content_view)
        animationView = rootView.findViewById(R.id.animation_view_1)
        btnBack = rootView.findViewById(R.id.btn_back)
        creditChargeText = rootView.findViewById(R.id.credit_charge_text)
        cardCash100000 = rootView.findViewById(R.id.card_cash_100000)
        cardCash200000 = rootView.findViewById(R.id.card_cash_200000)
        cardCash500000 = rootView.findViewById(R.id.card_cash_500000)
        cardCash1000000 = rootView.findViewById(R.id.card_cash_1000000)
        btnAddInformationsCard = rootView.findViewById(R.id.btn_add_informations_card)
        // Kept hidden until onClick starts a charge request; both callbacks hide it again.
        animationView.visibility = View.GONE
        setView()
    }

    private fun setView() {
        // Only API 24 and above get the drawable background; older versions get a plain white
        // color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            contentView.setBackgroundResource(R.drawable.ic_background_invoice);
        else
            contentView.setBackgroundResource(R.color.colorWhite);
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        // The four preset cards and the confirm button share the fragment's onClick, which tells
        // them apart by view id.
        cardCash100000.setOnClickListener(this)
        cardCash200000.setOnClickListener(this)
        cardCash500000.setOnClickListener(this)
        cardCash1000000.setOnClickListener(this)
        btnAddInformationsCard.setOnClickListener(this)

        creditChargeText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Detach while reformatting so setText doesn't re-trigger this watcher
                creditChargeText.removeTextChangedListener(this)
                try {
                    // Commas left by the last reformat are stripped before parsing, so "12,3456"
                    // becomes "123456" and is parsed as 123456.
                    var originalString = editable.toString()
                    if (originalString.contains(",")) {
                        originalString = originalString.replace(Regex(","), "")
                    }
                    // Text that cannot be parsed, including an empty field, throws
                    // NumberFormatException. It is caught below, so the text stays as typed and is
                    // not reformatted.
                    val longval = originalString.toLong()
                    creditChargeText.setText(TextUtils.thousandSeparator(longval))
                    // setText moves the cursor, so it is placed back at the end of the reformatted
                    // text.
                    creditChargeText.setSelection(ViewUtil.getText(creditChargeText).length)
                } catch (nfe: NumberFormatException) {
                    nfe.printStackTrace()
                }
                // The watcher is reattached on both the parsed and the unparsed path, so later
                // edits are still formatted.
                creditChargeText.addTextChangedListener(this)
                // The button text is white while the field has any text and a pale tint while it
                // is empty.
                if (creditChargeText.getText().length > 0) {
                    btnAddInformationsCard.setTextColor(Color.parseColor("#FFFFFF"))
                } else {
                    btnAddInformationsCard.setTextColor(Color.parseColor("#f4bdab"))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    override fun onClick(view: View) {
        when (view.id) {
            // Each preset sets raw digits, and the text watcher then reformats them with
            // separators.
            R.id.card_cash_100000 -> creditChargeText.setText("100000")
            R.id.card_cash_200000 -> creditChargeText.setText("200000")
            R.id.card_cash_500000 -> creditChargeText.setText("500000")
            R.id.card_cash_1000000 -> creditChargeText.setText("1000000")
            // A request starts only when the field is non-empty; otherwise an error message is set
            // on the field and nothing is sent.
            R.id.btn_add_informations_card -> if (creditChargeText.text.length > 0) {
                animationView.visibility = View.VISIBLE
                btnAddInformationsCard.text = ""
                animationView.loop(true)
                animationView.playAnimation()
                // The button stays disabled until onResponse or onFailure runs, which blocks
                // repeated submissions while a request is pending.
                btnAddInformationsCard.isEnabled = false
                chargeWallet()
            } else
                creditChargeText.setError("لطفا مبلغ مورد نظر خود را وارد نمایید")
        }
    }

    private fun chargeWallet() {
        val model = ChargeWalletModel()
        // The separators are removed before converting, so "1,000,000" gives an amount of 1000000.
        model.amount = creditChargeText.getText().toString().replace(",","").toLong()
        // enqueue runs the request asynchronously, and on Android, Retrofit delivers these
        // callbacks on the main thread, so they can touch views directly.
        RetroClass.apiService.samin(Util.token, model).enqueue(object : Callback<PaySerialModel> {
            override fun onResponse(call: Call<PaySerialModel>, response: Response<PaySerialModel>) {
                if (response.isSuccessful) {
                    Util.intentView = true
                    // Without a host activity, a successful response only resets the button and
                    // animation.
                    if (baseActivity != null) {
                        // The host activity is finished first, and the payment URL is then opened
                        // through it with an ACTION_VIEW intent.
                        baseActivity!!.finish()
                        val payModel = response.body()!!
                        val data = payModel.data
                        val uri = Uri.parse(data!!.paymentUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        baseActivity!!.startActivity(intent)
                    }
                } else {
                    try {
                        // A failed response's error body is parsed as JSON, and the text at
                        // meta.message is shown to the user.
                        val error = response.errorBody()!!.string()
                        val jsonObject = JSONObject(error)
                        val value = jsonObject.getJSONObject("meta").get("message").toString()
                        AlertErrorDialogFragment.newInstance(value, "").show(childFragmentManager, "AlertErrorDialogFragment")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                // This runs after both the success and the error branch and returns the button and
                // animation to their idle state.
                btnAddInformationsCard.isEnabled = true
                animationView.visibility = View.GONE
                btnAddInformationsCard.text = mContext!!.resources.getString(R.string.btn_buy)
            }

            // A network failure only restores the button and animation; no error is shown.
            override fun onFailure(call: Call<PaySerialModel>, t: Throwable) {
                btnAddInformationsCard.isEnabled = true
                animationView.visibility = View.GONE
                btnAddInformationsCard.text = mContext!!.resources.getString(R.string.btn_buy)
            }
        })
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AddCreditSaminDialogFragment.
         */
        @JvmStatic
        fun newInstance(param1: Boolean, param2: String): AddCreditSaminDialogFragment {
            // The values travel in the arguments bundle rather than a constructor, because Android
            // recreates fragments through the no-argument constructor and keeps their arguments.
            val fragment = AddCreditSaminDialogFragment()
            val args = Bundle()
            args.putBoolean(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
