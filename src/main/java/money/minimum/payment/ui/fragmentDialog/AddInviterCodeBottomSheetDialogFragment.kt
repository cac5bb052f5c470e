/*
 * Shows a bottom sheet where the user enters an inviter code on an on-screen digit pad and submits
 * it to the server. Digit cards and the back key edit the PinEntryEditText in onClick. A
 * TextWatcher reacts to every change by toggling the apply and cancel buttons and by sending the
 * code once it reaches eight characters. sendInviter posts the code with Util.token through
 * RetroClass.apiService, dismisses the sheet on success, and on an error status shows an
 * AlertErrorDialogFragment and clears the field. The registered listener is called when the
 * fragment is destroyed.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alimuzaffar.lib.pin.PinEntryEditText

import money.minimum.payment.R
import money.minimum.payment.base.BaseBottomSheetDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.login.AddInviterModel
import money.minimum.payment.models.login.InvitationCodeModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddInviterCodeBottomSheetDialogFragment : BaseBottomSheetDialogFragment(),
    View.OnClickListener {
    private lateinit var btnApplyInviter: Button
    private lateinit var btnCancelInviter: Button
    private lateinit var cardView0: CardView
    private lateinit var cardView1: CardView
    private lateinit var cardView2: CardView
    private lateinit var cardView3: CardView
    private lateinit var cardView4: CardView
    private lateinit var cardView5: CardView
    private lateinit var cardView6: CardView
    private lateinit var cardView7: CardView
    private lateinit var cardView8: CardView
    private lateinit var cardView9: CardView
    private lateinit var cardViewBack: ImageView
    private lateinit var edtFrnCodeLogin: PinEntryEditText
    /**
     * Optional callback set by the host through setListener; it stays null if none is set, and
     * onDestroy then skips it.
     */
    private var mListener: OnFragmentInteractionListener? = null
    private var mProgressBar: ProgressBar? = null
    private lateinit var parentView: ConstraintLayout
    /**
     * Scratch copy of the field text, used only by the back key in onClick.
     */
    private var enteredCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CheckInternet.instance(baseActivity!!)
    }

    /**
     * Call before the sheet is destroyed for the host to be told when it closes.
     */
    fun setListener(mListener: OnFragmentInteractionListener?) {
        this.mListener = mListener
    }

    /**
     * Fires on every destroy, whether the sheet closed by success, by cancel or by any other
     * dismissal, so the listener cannot tell these apart.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mListener != null) {
            mListener!!.onFragmentInteraction()
        }
    }

    override val layout: Int
        get() {
            return R.layout.fragment_add_inviter_code_bottom_sheet_dialog
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the view from the layout property.
        // rootView must be set before setInit, which looks up every view through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }

    private fun setInit() {
        edtFrnCodeLogin = rootView.findViewById(R.id.edt_frn_code_login)
        parentView = rootView.findViewById(R.id.parent_view)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        cardView1 = rootView.findViewById(R.id.cardView1)
        cardView2 = rootView.findViewById(R.id.cardView2)
        cardView3 = rootView.findViewById(R.id.cardView3)
        cardView4 = rootView.findViewById(R.id.cardView4)
        cardView5 = rootView.findViewById(R.id.cardView5)
        cardView6 = rootView.findViewById(R.id.cardView6)
        cardView7 = rootView.findViewById(R.id.cardView7)
        cardView8 = rootView.findViewById(R.id.cardView8)
        cardView9 = rootView.findViewById(R.id.cardView9)
        cardView0 = rootView.findViewById(R.id.cardView0)
        cardViewBack = rootView.findViewById(R.id.cardViewBack)
        btnCancelInviter = rootView.findViewById(R.id.btn_cancel_inviter)
        btnApplyInviter = rootView.findViewById(R.id.btn_apply_inviter)
        cardView1.setOnClickListener(this)
        cardView2.setOnClickListener(this)
        cardView3.setOnClickListener(this)
        cardView4.setOnClickListener(this)
        cardView5.setOnClickListener(this)
        cardView6.setOnClickListener(this)
        cardView7.setOnClickListener(this)
        cardView8.setOnClickListener(this)
        cardView9.setOnClickListener(this)
        cardView0.setOnClickListener(this)
        cardViewBack.setOnClickListener(this)
        btnCancelInviter.setOnClickListener(this)
        btnApplyInviter.setOnClickListener(this)
        // Every change to the field passes through here, including appends from the digit pad,
        // setText from the back key and clear after a server error.
        edtFrnCodeLogin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // a complete code is sent automatically
                if (edtFrnCodeLogin.length() == 8) {
                    sendInviter()
                }
                // The apply button shows only while there is text and the cancel button only while
                // the field is empty, so exactly one of the two is visible after each change.
                btnApplyInviter.visibility =
                    if (edtFrnCodeLogin.length() != 0) View.VISIBLE else View.GONE
                btnCancelInviter.visibility =
                    if (edtFrnCodeLogin.length() != 0) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // All 100 runnables are posted with the same one-second delay, so they run together rather
        // than one per second. Each adds its loop index, so the increments sum to 0 + 1 + ... + 99
        // = 4950.
        for (i in 0..99) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    mProgressBar!!.incrementProgressBy(i)
                }
            }, 1000)
        }
    }

    /**
     * Reads the current field text as is, so the apply button can send a code shorter than eight
     * digits.
     */
    private fun sendInviter() {
        val addInviterModel = InvitationCodeModel()
        addInviterModel.invitationCode = edtFrnCodeLogin.text.toString()
        // The bar is made indeterminate while the request is in flight, and both response paths
        // switch it back off.
        mProgressBar!!.visibility = View.VISIBLE
        mProgressBar!!.isIndeterminate = true
        // The call is asynchronous. Retrofit delivers onResponse for any HTTP status and onFailure
        // only when no response arrives.
        RetroClass.apiService.addInviter(Util.token, addInviterModel)
            .enqueue(object : Callback<AddInviterModel>,
                AlertErrorDialogFragment.OnFragmentInteractionListener {
                override fun onResponse(
                    call: Call<AddInviterModel>,
                    response: Response<AddInviterModel>
                ) {
                    mProgressBar!!.visibility = View.GONE
                    mProgressBar!!.isIndeterminate = false
                    // A 2xx status closes the sheet, which in turn triggers onDestroy and the host
                    // listener.
                    if (response.isSuccessful) {
                        dismiss()
                    } else {
                        // Status 404 and 422 share one message, while 408 and 409 each have their
                        // own. Any other error status leaves msg empty, and the alert is still
                        // shown with it.
                        var msg = ""
                        when (response.code()) {
                            404, 422 -> msg = "کد معرف وارد شده، معتبر نیست."
                            408 -> msg = "خودت معرف خودت نمیتوانی باشی."
                            409 -> msg = "کد معرف را قبلا وارد کردید."
                            else -> {
                            }
                        }
                        // A null baseActivity means there is no fragment manager to show the alert
                        // on, so the error is dropped and the field keeps its text.
                        if (baseActivity != null) {
                            val alertErrorDialogFragment =
                                AlertErrorDialogFragment.newInstance(msg, "")
                            // The callback object itself is passed as the alert listener; its
                            // onFragmentInteraction is empty, so closing the alert triggers
                            // nothing here.
                            alertErrorDialogFragment.setListener(this)
                            alertErrorDialogFragment.show(
                                baseActivity!!.supportFragmentManager,
                                "AlertErrorDialogFragment"
                            )
                            // Clearing fires the TextWatcher with length 0, which hides the apply
                            // button and shows the cancel button again.
                            edtFrnCodeLogin.text!!.clear()
                        }
                    }
                }

                // A network failure only stops the progress bar. No message is shown and the
                // entered code stays in the field.
                override fun onFailure(call: Call<AddInviterModel>, t: Throwable) {
                    mProgressBar!!.visibility = View.GONE
                    mProgressBar!!.isIndeterminate = false
                }
                override fun onFragmentInteraction() {}
            })
    }

    /**
     * Each digit card appends one character, and the eighth append triggers sendInviter through
     * the TextWatcher.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_apply_inviter -> sendInviter()
            R.id.btn_cancel_inviter -> {
                // Records in shared Util state that the user declined to enter a code, before the
                // sheet closes.
                Util.inviteState = false
                dismiss()
            }
            R.id.cardView0 -> edtFrnCodeLogin.append("0")
            R.id.cardView1 -> edtFrnCodeLogin.append("1")
            R.id.cardView2 -> edtFrnCodeLogin.append("2")
            R.id.cardView3 -> edtFrnCodeLogin.append("3")
            R.id.cardView4 -> edtFrnCodeLogin.append("4")
            R.id.cardView5 -> edtFrnCodeLogin.append("5")
            R.id.cardView6 -> edtFrnCodeLogin.append("6")
            R.id.cardView7 -> edtFrnCodeLogin.append("7")
            R.id.cardView8 -> edtFrnCodeLogin.append("8")
            R.id.cardView9 -> edtFrnCodeLogin.append("9")
            R.id.cardViewBack -> {
                // removes the last entered digit
                enteredCode = edtFrnCodeLogin.text.toString()
                // For example, "123" becomes "12". An empty field is left untouched, and setText
                // fires the TextWatcher again.
                if (enteredCode.length > 0) {
                    edtFrnCodeLogin.setText(enteredCode.substring(0, enteredCode.length - 1))
                }
            }
        }
    }

    /**
     * Implemented by the host to learn that the sheet has been destroyed.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }
}
