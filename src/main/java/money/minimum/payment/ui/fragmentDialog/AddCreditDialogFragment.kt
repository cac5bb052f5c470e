/*
 * Lets the user pick or type an amount to add to their wallet, sends it to the server, and on
 * success hands off to a payment page in the browser. Setup runs from onCreateView through
 * setInit, which binds the views, and then setView, which wires the listeners. The preset cards
 * and the typed text both end up in creditChargeText, and a watcher keeps that text grouped into
 * thousands. The submit button reads that text in chargeWallet, which strips the separators and
 * enqueues the request. The Retrofit callback then resets the button and either opens the payment
 * URL or shows the server's error message.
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

class AddCreditDialogFragment : BaseDialogFragment(), View.OnClickListener {


    /**
     * Preset amount cards; onClick writes their fixed value into creditChargeText.
     */
    private lateinit var cardCash50000: LinearLayout
    private lateinit var cardCash100000: LinearLayout
    private lateinit var cardCash150000: LinearLayout
    private lateinit var cardCash200000: LinearLayout
    private lateinit var contentView: ConstraintLayout

    private lateinit var btnAddInformationsCard: Button
    private lateinit var animationView: LottieAnimationView
    /**
     * Holds the amount shown with separators; chargeWallet removes the commas again before
     * parsing.
     */
    private lateinit var creditChargeText: EditText
    private lateinit var btnBack: ImageView


    /**
     * Captured in onAttach so the network callback can read string resources after the request
     * returns.
     */
    private var mContext: Context? = null

    /**
     * Filled from the arguments bundle written by newInstance.
     */
    private var param1: Boolean? = null
    private var param2: String? = null

    override val layout: Int
        get() = R.layout.fragment_add_credit_dialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            param1 = it.getBoolean(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }


        // baseActivity is force-unwrapped, so the fragment must already be attached to its
        // activity when onCreate runs.
        CheckInternet.instance(baseActivity!!)

        isFullScreen = true
        isToolbar = true
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The base class inflates the layout given by the layout property; setInit depends on
        // rootView being set first.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()

        return rootView
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    private fun setInit() {

        contentView = rootView.findViewById(R.id.content_view)

        animationView = rootView.findViewById(R.id.animation_view_1)
        btnBack = rootView.findViewById(R.id.btn_back)
        creditChargeText = rootView.findViewById(R.id.credit_charge_text)

        cardCash50000 = rootView.findViewById(R.id.card_cash_50000)
        cardCash100000 = rootView.findViewById(R.id.card_cash_100000)
        cardCash150000 = rootView.findViewById(R.id.card_cash_150000)
        cardCash200000 = rootView.findViewById(R.id.card_cash_200000)

        btnAddInformationsCard = rootView.findViewById(R.id.btn_add_informations_card)

        // The loading animation stays hidden until a submit starts a request.
        animationView.visibility = View.GONE

        setView()

    }


    private fun setView() {

        // API 24 and above use the drawable background; older versions fall back to a plain colour
        // resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setBackgroundResource(R.drawable.ic_background_invoice)
        } else {
            contentView.setBackgroundResource(R.color.colorWhite)
        }

        btnBack.setOnClickListener { dismiss() }

        // All four cards and the submit button share this fragment's onClick, which dispatches on
        // the view id.
        cardCash50000.setOnClickListener(this)
        cardCash100000.setOnClickListener(this)
        cardCash150000.setOnClickListener(this)
        cardCash200000.setOnClickListener(this)

        btnAddInformationsCard.setOnClickListener(this)

        // Reformats the amount with thousand separators as the user types
        creditChargeText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

                // setText below would fire this watcher again, so it is detached for the rewrite
                // and reattached afterwards to avoid recursion.
                creditChargeText.removeTextChangedListener(this)

                try {
                    // Commas from the previous formatting are stripped before parsing. For
                    // example, "1,2345" becomes 12345, which is then regrouped.
                    var stringValue = p0.toString()
                    if (stringValue.contains(",")) {
                        stringValue = stringValue.replace(Regex(","), "")
                    }

                    // An empty field gives "".toLong(), which throws NumberFormatException; the
                    // catch leaves the text as it is.
                    creditChargeText.setText(TextUtils.thousandSeparator(stringValue.toLong()))
                    // Moves the cursor to the end, since replacing the text would otherwise reset
                    // its position.
                    creditChargeText.setSelection(ViewUtil.getText(creditChargeText).length)

                } catch (nfe: NumberFormatException) {
                    nfe.printStackTrace()
                }

                creditChargeText.addTextChangedListener(this)

                // The button text colour switches between two values depending on whether any
                // amount is entered.
                if(creditChargeText.text.toString().isNotEmpty()){
                    btnAddInformationsCard.setTextColor(Color.parseColor("#FFFFFF"))
                }else{
                    btnAddInformationsCard.setTextColor(Color.parseColor("#f4bdab"))
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


    }


    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"


        /**
         * Factory that stores both parameters in the arguments bundle so onCreate can read them
         * back.
         */
        @JvmStatic
        fun newInstance(param1: Boolean, param2: String) =
            AddCreditDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }


    }

    override fun onClick(v: View) {
        when (v.id) {

            // setText triggers the watcher, so the preset value is shown with separators like
            // typed input.
            R.id.card_cash_50000 -> {
                creditChargeText.setText("50000")
            }

            R.id.card_cash_100000 -> {
                creditChargeText.setText("100000")
            }

            R.id.card_cash_150000 -> {
                creditChargeText.setText("150000")
            }

            R.id.card_cash_200000 -> {
                creditChargeText.setText("200000")
            }

            // An empty field only sets an error on the input; nothing is sent.
            R.id.btn_add_informations_card -> {
                if (creditChargeText.text.isNotEmpty()) {
                    animationView.visibility = View.VISIBLE
                    btnAddInformationsCard.text = ""
                    animationView.loop(true)
                    animationView.playAnimation()
                    // Disabling the button blocks repeat submits while the request is in flight.
                    // Each callback path enables it again.
                    btnAddInformationsCard.isEnabled = false
                    chargeWallet()

                }else{
                    creditChargeText.error = "\u0644\u0637\u0641\u0627 \u0645\u0628\u0644\u063a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f"
                }
            }
        }
    }

    private fun chargeWallet(){
        val model = ChargeWalletModel()
        // The separators added by the watcher are removed before parsing. For example, "150,000"
        // becomes 150000.
        model.amount = ((creditChargeText.text.toString()).replace(",","")).toLong()

        RetroClass.apiService
            .chargeWallet(Util.token, model)
            .enqueue(object : Callback<PaySerialModel?> {
                // Any non-2xx response counts as unsuccessful and goes to the else branch, not to
                // onFailure.
                override fun onResponse(call: Call<PaySerialModel?>, response: Response<PaySerialModel?>) {
                    if (response.isSuccessful) {
                        animationView.visibility = View.GONE
                        btnAddInformationsCard.text = mContext!!.resources.getString(R.string.btn_credit)
                        btnAddInformationsCard.isEnabled = true

                        // These shared flags are set before the activity finishes, so other
                        // screens can read them.
                        Util.intentView = true
                        Util.bWalletData = false

                        // The callback can arrive after the fragment is detached, in which case
                        // baseActivity is null and no navigation happens.
                        if (baseActivity != null) {
                            baseActivity!!.finish()
                            // The payment URL comes from the response body and is opened with
                            // ACTION_VIEW, so an external app such as the browser handles the
                            // payment.
                            val uri = Uri.parse(response.body()!!.data!!.paymentUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            baseActivity!!.startActivity(intent)
                        }

                    } else {
                        animationView.visibility = View.GONE
                        btnAddInformationsCard.setText(R.string.btn_credit)
                        btnAddInformationsCard.isEnabled = true
                        try {

                            // The error body is expected to be JSON with a meta object holding a
                            // message string, which is shown in an alert dialog.
                            val error = response.errorBody()!!.string()
                            val message = JSONObject(error).getJSONObject("meta").get(
                                "message"
                            )
                                .toString()

                            AlertErrorDialogFragment.newInstance(message, "").show(childFragmentManager, "AlertErrorDialogFragment")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                // Network or conversion failures only restore the button, with no message to the
                // user.
                override fun onFailure(call: Call<PaySerialModel?>, t: Throwable) {
                    animationView.visibility = View.GONE
                    btnAddInformationsCard.setText(R.string.btn_credit)
                    btnAddInformationsCard.isEnabled = true
                }
            })
    }


}
