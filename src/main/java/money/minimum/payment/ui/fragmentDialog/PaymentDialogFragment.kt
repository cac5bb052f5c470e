/*
 * Runs a payment screen where a wallet key is either scanned from a code with the camera or typed
 * by hand, and both routes end in sendQr. sendQr posts the key with the stored token, then shows a
 * detail dialog on success or an error dialog otherwise. The boolean passed to newInstance decides
 * whether the camera scanner is configured, started in onResume and released in onPause.
 * scanningStat lets only one decoded result start a request, and the request's callbacks reopen
 * it. onCreate must read the arguments before onCreateView runs setInit, since setInit
 * dereferences param1.
 */
package money.minimum.payment.ui.fragmentDialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.wallet.WalletKeyModel
import money.minimum.payment.models.wallet.WalletRequestSendModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.KeyboardUtils

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentDialogFragment : BaseDialogFragment() {

    /**
     * Read from the arguments in onCreate; when true, the camera scanner is set up and tied to the
     * lifecycle. Every use unwraps it with !!, so the fragment must carry ARG_PARAM1, as
     * newInstance ensures.
     */
    private var param1: Boolean? = null

    private lateinit var codeScannerView: CodeScannerView
    private lateinit var codeScanner: CodeScanner

    /**
     * Holds the torch state set by the last flash click; it starts off and flips after each click.
     */
    private var flash: Boolean = false

    private lateinit var edtCreditNumber: EditText
    private lateinit var btnKeyOn: ImageView
    private lateinit var btnApply: ImageView
    private lateinit var btnBack: ImageView
    private lateinit var btnFlash: ImageView
    lateinit var animationView: LottieAnimationView

    internal var scanningStat: Boolean = true


    override val layout: Int
        get() = R.layout.fragment_payment_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before onCreateView, because setInit and the lifecycle methods read param1
        // with !!.
        arguments?.let {
            param1 = it.getBoolean(ARG_PARAM1)
        }

        CheckInternet.instance(baseActivity!!)

        KeyboardUtils.hideKeyboard(baseActivity!!)

        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The base class inflates the view from layout; setInit looks up every view through
        // rootView, so it must be assigned first.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        setInit()


        return rootView

    }

    private fun setInit() {

        animationView = rootView.findViewById(R.id.animation_view_1)

        codeScannerView = rootView.findViewById(R.id.codeScannerView)
        btnKeyOn = rootView.findViewById(R.id.btn_key_on)
        btnBack = rootView.findViewById(R.id.btn_back)
        btnFlash = rootView.findViewById(R.id.btn_flash)
        edtCreditNumber = rootView.findViewById(R.id.edt_credit_number)

        btnApply = rootView.findViewById(R.id.btn_apply)
        // Apply starts disabled; only the text watcher below enables it, once the field has text.
        btnApply.isEnabled = false


        // The animation stays hidden until a scan or an apply click starts a request, and each
        // response path hides it again.
        animationView.visibility = View.GONE



        // Without a flash, an alert is shown whose OK button hides the flash button; with one, the
        // button is made visible.
        val hasCameraFlash = requireContext().packageManager
            .hasSystemFeature(FEATURE_CAMERA_FLASH)

        if (!hasCameraFlash) {
            showNoFlashError()
        } else {
            btnFlash.visibility = View.VISIBLE
        }


        btnBack.setOnClickListener {
            dismiss()
        }

        requireActivity()

        // The scanner is only built while the fragment is attached to an activity; everything
        // below that touches codeScanner depends on it.
        if (baseActivity != null) {
            codeScanner = CodeScanner(baseActivity!!, codeScannerView)
        }

        // Only this mode configures the scanner: the back camera and every barcode format the
        // library supports.
        if (param1!!) {
            // Parameters
            codeScanner.camera = CodeScanner.CAMERA_BACK
            codeScanner.formats = CodeScanner.ALL_FORMATS

            // Callbacks
            codeScanner.setDecodeCallback(DecodeCallback {
                if (baseActivity != null) {
                    baseActivity!!.runOnUiThread {
                        // Gate for the decode callback. The scanner can report the same code many
                        // times, so only the first result after a reset reaches sendQr. It is set
                        // back to true after a successful response, a lost connection or an
                        // unreadable error, or when the error dialog calls onFragmentInteraction.
                        if (scanningStat) {
                            scanningStat = false

                            animationView.visibility = View.VISIBLE
                            animationView.loop(true)
                            animationView.playAnimation()


                            val text = it.text
                            // A code that contains the fixed URL prefix is split on it, and the
                            // part after the first occurrence is sent. For example, prefix
                            // followed by "abc" splits into ["", "abc"], so sendQr("abc") runs.
                            // Any other text is sent whole.
                            if (text.contains("https://p.receive.example/t/")) {

                                val textArray =
                                    text.split("https://p.receive.example/t/")

                                sendQr(textArray[1])
                            } else
                                sendQr(it.text)

                        }
                    }
                }
            })
            codeScanner.setErrorCallback(ErrorCallback {
                if (baseActivity != null) {
                    // Camera errors are ignored
                    baseActivity!!.runOnUiThread { }
                }
            })
        }

        if (param1!!){
            // Tapping the scanner view restarts the preview, for example after the library stops
            // it following a decode.
            codeScannerView.setOnClickListener {
                codeScanner.startPreview()
            }
        }

        btnFlash.setOnClickListener {
            // The torch is set to the opposite of flash before flash flips. Example: flash false
            // turns the torch on, sets the ic_flash_off icon, then flash becomes true.
            codeScanner.isFlashEnabled = !flash

            if (flash) {
                btnFlash.setImageResource(R.drawable.ic_flash)
            } else {
                btnFlash.setImageResource(R.drawable.ic_flash_off)
            }

            flash = !flash

        }

        btnKeyOn.setOnClickListener {
            KeyboardUtils.showKeyboard(baseActivity!!)

        }

        edtCreditNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Any character, including spaces, counts as input. Clearing the field after a
                // send disables apply again through this same path.
                if (edtCreditNumber.length() > 0) {
                    btnApply.setImageResource(R.drawable.ic_apply_wallet_enable)
                    btnApply.setBackgroundResource(R.drawable.shape_flat_status_711)
                    btnApply.isEnabled = true
                } else {
                    btnApply.setImageResource(R.drawable.ic_apply_wallet_disable)
                    btnApply.setBackgroundResource(R.drawable.shape_flat_status_71)
                    btnApply.isEnabled = false
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })

        btnApply.setOnClickListener {
            // Disabling first blocks repeat clicks while the request is pending; onResponse and
            // onFailure enable it again. The field is cleared after sendQr has already copied its
            // text.
            btnApply.isEnabled = false
            sendQr(edtCreditNumber.text.toString())
            edtCreditNumber.text.clear()
        }


    }

    /**
     * Wraps the key in WalletKeyModel and queues an asynchronous call with Util.token. The
     * anonymous object is both the Retrofit callback and the listener for the error dialogs it
     * opens, so the dialog can call onFragmentInteraction to restore the scanning state.
     */
    internal fun sendQr(qrCode: String) {

        val senderModel = WalletKeyModel()
        senderModel.walletKey = qrCode

        RetroClass.apiService
            .sendMoneyToOtherRequest(
                Util.token,
                senderModel
            )
            .enqueue(object :
                Callback<WalletRequestSendModel>,
                AlertErrorDialogFragment.OnFragmentInteractionListener {
                override fun onResponse(
                    call: Call<WalletRequestSendModel>,
                    response: Response<WalletRequestSendModel>
                ) {
                    // Any HTTP response, whatever its status, re-enables apply and hides the
                    // animation before the status is checked.
                    btnApply.isEnabled = true
                    animationView.visibility = View.GONE

                    if (response.isSuccessful) {
                        if (baseActivity != null) {

                            // A successful response is assumed to have a body; its data goes to
                            // the detail dialog with an empty second argument.
                            PaymentDetailDialogFragment.newInstance(
                                response.body()!!.data, ""
                            ).show(
                                baseActivity!!.supportFragmentManager,
                                "PaymentDetailDialogFragment"
                            )
                            // After the details are shown, the preview restarts (when the scanner
                            // was configured) and the gate reopens so the next code can be scanned.
                            if (param1!!) codeScanner.startPreview()
                            scanningStat = true
                        }
                    } else if (response.code() == 404) {
                        if (baseActivity != null) {
                            val dialog = AlertErrorDialogFragment.newInstance(
                                "\u06a9\u062f \u067e\u0630\u06cc\u0631\u0646\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f",
                                ""
                            )
                            dialog.setListener(this)
                            dialog.show(
                                baseActivity!!.supportFragmentManager,
                                "AlertErrorDialogFragment"
                            )

                            edtCreditNumber.text.clear()
                        }
                    } else {
                        // Other errors are expected to carry a JSON body shaped like
                        // {"meta":{"message":...}}, whose message is shown as is. A body that does
                        // not parse this way is logged, no dialog appears and scanning reopens.
                        try {
                            // The error body can only be read once, so it is parsed straight into
                            // a JSONObject.
                            val jObjError =
                                JSONObject(response.errorBody()!!.string())
                            val json =
                                jObjError.getJSONObject("meta")
                                    .get("message")
                                    .toString()

                            if (baseActivity != null) {
                                val dialog = AlertErrorDialogFragment.newInstance(
                                    json, ""
                                )
                                dialog.setListener(this)
                                dialog.show(
                                    baseActivity!!.supportFragmentManager,
                                    "AlertErrorDialogFragment"
                                )

                                // The typed key is cleared so a rejected value is not sent again
                                // by accident.
                                edtCreditNumber.text.clear()

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // A non-JSON error body shows no dialog, so the state is reset here
                            // directly.
                            onFragmentInteraction()
                        }
                    }
                }

                // On a network failure or a failure to build the request, apply is re-enabled and
                // scanning reset, with no message shown.
                override fun onFailure(
                    call: Call<WalletRequestSendModel>,
                    t: Throwable
                ) {
                    btnApply.isEnabled = true
                    onFragmentInteraction()
                }

                // Shared reset used after a failure, an unparseable error body, and from the error
                // dialog. It hides the animation, restarts the preview when the scanner was
                // configured, and reopens the decode gate.
                override fun onFragmentInteraction() {
                    animationView.visibility = View.GONE
                    if (param1!!) codeScanner.startPreview()
                    scanningStat = true
                }
            })

    }


    /**
     * The preview starts again each time the fragment resumes, pairing with the release in
     * onPause.
     */
    override fun onResume() {
        if (param1!!) {
            codeScanner.startPreview()
        }

        super.onResume()
    }

    override fun onPause() {
       if (param1!!) {
           // Releasing the scanner on pause frees the camera while the fragment is not in the
           // foreground; onResume starts the preview again.
           codeScanner.releaseResources()
       }
        super.onPause()

    }


    /**
     * Built with the platform AlertDialog; its only button hides the flash toggle, so a device
     * without a flash never shows it again in this view.
     */
    private fun showNoFlashError() {
        val alert = AlertDialog.Builder(requireContext())
            .create()
        alert.setTitle("Oops!")
        alert.setMessage("Flash not available in this device...")
        alert.setButton(
            AlertDialog.BUTTON_POSITIVE, "OK",
            DialogInterface.OnClickListener { dialog, which ->
                btnFlash.setVisibility(View.GONE)
            })
        alert.show()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment PaymentDialogFragment.
         */

        @JvmStatic
        fun newInstance(param1: Boolean) =
            PaymentDialogFragment().apply {
                // The flag is stored in the arguments Bundle so onCreate can read it, and fragment
                // arguments are kept when the system recreates the fragment.
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, param1)
                }
            }
    }
}
