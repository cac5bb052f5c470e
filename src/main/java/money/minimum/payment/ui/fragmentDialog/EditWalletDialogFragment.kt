/*
 * Shows a full-screen dialog for editing the wallet's name, default amount and password, and sends
 * the edits to the server. setInit finds the views and hands off to setView. setView wires the
 * submit button, formats the amount field with thousands separators and fills the fields from the
 * shared Util values. Submitting checks the password pair and calls addInformation, which posts an
 * EditWalletModel through RetroClass and, on success, writes the new name back to Util and
 * dismisses. Dismissal leads to onDestroy, which notifies any listener registered through
 * setListener.
 */
package money.minimum.payment.ui.fragmentDialog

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
import money.minimum.payment.models.wallet.EditWalletModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.ViewUtil

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditWalletDialogFragment : BaseDialogFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var mProgressBar: ProgressBar? = null
    /**
     * Optional; called only from onDestroy, so it fires whenever the dialog is destroyed, whether
     * or not the save succeeded.
     */
    private var mListener: EditWalletDialogFragment.OnFragmentInteractionEditListener? = null
    override val layout: Int get() {
        return R.layout.fragment_edit_wallet_dialog
    }

    interface OnFragmentInteractionEditListener {
        fun onFragmentEditInteraction()
    }

    /**
     * Reads the two strings stored by newInstance and sets the base class's full-screen and
     * toolbar flags before the view is built; baseActivity must already be non-null because of the
     * !! assertion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param1 = arguments!!.getString(ARG_PARAM1)
            param2 = arguments!!.getString(ARG_PARAM2)
        }
        CheckInternet.instance(baseActivity!!)
        isFullScreen = true
        isToolbar = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class supplies the view; it is stored in rootView first because setInit looks
        // every child view up from rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }

    fun setListener(mListener: EditWalletDialogFragment.OnFragmentInteractionEditListener?) {
        this.mListener = mListener
    }

    /**
     * These lateinit views are assigned in setInit, so touching them before onCreateView runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contentView: ConstraintLayout
    private lateinit var btnBack: ImageView
    private lateinit var btnAddInformationsWallet: Button
    private lateinit var balanceWallet: TextView
    private lateinit var walletName: EditText
    private lateinit var walletAmount: EditText
    private lateinit var walletPass: EditText
    private lateinit var walletPassConf: EditText

    private fun setInit() {
        contentView = rootView.findViewById(R.id.content_view)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        btnBack = rootView.findViewById(R.id.btn_back)
        balanceWallet = rootView.findViewById(R.id.balance_wallet)
        walletName = rootView.findViewById(R.id.wallet_name)
        walletAmount = rootView.findViewById(R.id.wallet_amount)
        walletPass = rootView.findViewById(R.id.wallet_pass)
        walletPassConf = rootView.findViewById(R.id.wallet_pass_conf)
        btnAddInformationsWallet = rootView.findViewById(R.id.btn_add_informations_wallet)
        setView()
    }

    private fun setView() {
        // API 24 (N) and above get the drawable background; older versions fall back to plain
        // white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            contentView.setBackgroundResource(R.drawable.ic_background_invoice)
        else
            contentView.setBackgroundResource(R.color.colorWhite)

        btnBack.setOnClickListener {
            dismiss()
        }

        btnAddInformationsWallet.setOnClickListener {

            // An empty password skips the length and match checks and submits at once, so the name
            // and amount can be saved on their own. A non-empty password must be at least 6
            // characters and equal its confirmation; otherwise an error is set on that field and
            // nothing is sent.
            if (walletPass.text.isNotEmpty()) {
                if (walletPass.text.toString().length > 5) {
                    if (walletPass.text.toString() == walletPassConf.text.toString()) {
                        // The button stays disabled while the request is in flight, which blocks
                        // duplicate submissions; both callbacks re-enable it.
                        btnAddInformationsWallet.isEnabled = false
                        addInformation()
                    } else {
                        walletPassConf.error = "\u0631\u0645\u0632 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u0627 \u062a\u06a9\u0631\u0627\u0631 \u0622\u0646 \u0645\u0637\u0627\u0628\u0642\u062a \u0646\u062f\u0627\u0631\u062f."
                    }
                } else {
                    walletPass.error = "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0646\u0628\u0627\u06cc\u062f \u06a9\u0645\u062a\u0631 \u0627\u0632 6 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u062f."
                }
            } else {
                btnAddInformationsWallet.isEnabled = false
                addInformation()
            }
        }
        //Handling event and adding char for price view
        walletAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Detached while the text is rewritten, since setText would otherwise re-enter
                // afterTextChanged again and again; it is reattached at the end.
                walletAmount.removeTextChangedListener(this)
                try {
                    var originalString = s.toString()
                    // Commas from an earlier formatting pass are stripped first, so typing 5 after
                    // 1,234 yields 12345 before it is reformatted.
                    if (originalString.contains(",")) {
                        originalString = originalString.replace(",".toRegex(), "")
                    }
                    val longVal: Long = originalString.toLong()
                    walletAmount.setText(TextUtils.thousandSeparator(longVal))
                    // to place the cursor at the end of text in EditText
                    walletAmount.setSelection(ViewUtil.getText(walletAmount).length)
                } catch (nfe: NumberFormatException) {
                    // An empty field or non-digit text makes toLong fail; the text is then left as
                    // typed.
                    nfe.printStackTrace()
                }
                walletAmount.addTextChangedListener(this)
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
            }
        })

        balanceWallet.text = Util.walletBalance
        walletName.setText(Util.walletName)
        // The watcher is already attached at this point, so this default amount is formatted the
        // same way as typed input.
        walletAmount.setText(Util.defaultAmount)

        //this is the part for update progress bar
        for (i in 0..999) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    mProgressBar!!.incrementProgressBy(i)
                }
            }, 1000)
        }
    }

    private fun addInformation() {

        val bodyParams = EditWalletModel().apply {
            this.walletName = this@EditWalletDialogFragment.walletName.text.toString()
            this.password = this@EditWalletDialogFragment.walletPass.text.toString()
            this.passwordConfirmation = this@EditWalletDialogFragment.walletPassConf.text.toString()
            // Commas are removed before parsing, so 12,500 is sent as 12500; an empty field sends
            // 0.
            this.defaultAmount = if (this@EditWalletDialogFragment.walletAmount.text.isNotEmpty()) this@EditWalletDialogFragment.walletAmount.text.toString().replace(
                ",",
                ""
            ).toLong()
            else {
                0L
            }

        }
        val callback = RetroClass.apiService.updateWalletInfo(Util.token, bodyParams)
        // The indeterminate spinner runs for the length of the request, and both onResponse and
        // onFailure hide it again.
        mProgressBar!!.isIndeterminate = true
        mProgressBar!!.visibility = View.VISIBLE
        // The callback also implements the error dialog's listener so it can be handed to
        // setListener below; its onFragmentInteraction does nothing.
        callback.enqueue(object : Callback<SuccessModel?>,
            AlertErrorDialogFragment.OnFragmentInteractionListener {
            override fun onResponse(
                call: Call<SuccessModel?>,
                response: Response<SuccessModel?>
            ) {
                if (response.isSuccessful) {
                    btnAddInformationsWallet.isEnabled = true
                    // On success only the name is copied into Util; the balance and default amount
                    // stored there are left unchanged. Dismissing then triggers onDestroy and the
                    // listener.
                    Util.walletName = walletName.text.toString()
                    Util.bWalletData = false
                    this@EditWalletDialogFragment.dismiss()
                } else {
                    btnAddInformationsWallet.isEnabled = true
                    try {
                        // Expects an error body shaped like {"meta":{"message":...}}. A body that
                        // does not parse throws JSONException, which is only logged, so no dialog
                        // is shown.
                        val errorResponse: String =
                            response.errorBody()!!.string()
                        val errorJObj = JSONObject(errorResponse)
                        val errorMsg = errorJObj.getJSONObject("meta")["message"].toString()
                        val aDialog = AlertErrorDialogFragment.newInstance(errorMsg, "")
                        aDialog.setListener(this)
                        aDialog.show(
                            this@EditWalletDialogFragment.baseActivity!!.supportFragmentManager,
                            "AlertErrorDialogFragment"
                        )
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                }
                mProgressBar!!.isIndeterminate = false
                mProgressBar!!.visibility = View.GONE
            }

            override fun onFailure(
                call: Call<SuccessModel?>,
                t: Throwable
            ) {
                // A network failure re-enables the button and hides the progress bar without
                // showing any message.
                btnAddInformationsWallet.isEnabled = true
                mProgressBar!!.isIndeterminate = false
                mProgressBar!!.visibility = View.GONE
            }

            override fun onFragmentInteraction() {}
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destruction, including a tap on the back button, so listeners must not
        // assume the wallet was changed.
        if (mListener != null) {
            mListener!!.onFragmentEditInteraction()
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        @JvmStatic
        fun newInstance(param1: String, param2: String): EditWalletDialogFragment {
            val fragment =
                EditWalletDialogFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
