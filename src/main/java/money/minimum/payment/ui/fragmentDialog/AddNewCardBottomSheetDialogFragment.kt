/*
 * Shows a bottom sheet where a 16-digit card number is typed on an on-screen keypad of CardViews
 * and sent to the server's addNewCard endpoint. onCreateView calls setInit, which binds the views
 * and routes every key to onClick. onClick edits the text field and then calls checkStr, which
 * sends the number as soon as the field holds exactly 16 characters; the Ok key sends it through
 * addCard instead. Both paths send the same request. A success dismisses the sheet, a server error
 * shows its message in an AlertErrorDialogFragment and empties the field, and a connection failure
 * only hides the progress bar.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import money.minimum.payment.R
import money.minimum.payment.base.BaseBottomSheetDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.card.AddNewCardModel
import money.minimum.payment.models.card.CardNumberModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is its own click listener, so onClick tells the keys apart by view id.
 */
class AddNewCardBottomSheetDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var edtCardNumber: EditText
    /**
     * Scratch copy of the field's text, written by Back and reset to empty by checkStr after a
     * server error.
     */
    private var cardNumber: String = ""
    private lateinit var constraintLayout2: ConstraintLayout
    private lateinit var bottomView: View
    private lateinit var parentView: ConstraintLayout
    /**
     * Nullable, but every use dereferences it with !!, so setInit must have bound it before any
     * key is pressed.
     */
    private var mProgressBar: ProgressBar? = null
    private lateinit var cardView1: CardView
    private lateinit var cardView2: CardView
    private lateinit var cardView3: CardView
    private lateinit var cardView4: CardView
    private lateinit var cardView5: CardView
    private lateinit var cardView6: CardView
    private lateinit var cardView7: CardView
    private lateinit var cardView8: CardView
    private lateinit var cardView9: CardView
    private lateinit var cardView0: CardView
    private lateinit var cardViewOk: CardView
    private lateinit var cardViewBack: CardView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // baseActivity must already be set when onCreate runs, or the !! throws.
        CheckInternet.instance(baseActivity!!)

    }

    override val layout: Int get() {
        return R.layout.fragment_add_new_card_bottom_sheet_dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assumes the base class returns a non-null view; setInit then looks up every child view
        // in rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }

    private fun setInit() {
        edtCardNumber = rootView.findViewById(R.id.edt_card_number)
        constraintLayout2 = rootView.findViewById(R.id.constraintLayout2)
        bottomView = rootView.findViewById(R.id.bottom_view)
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
        cardViewOk = rootView.findViewById(R.id.cardViewOk)
        cardViewBack = rootView.findViewById(R.id.cardViewBack)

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
        cardViewOk.setOnClickListener(this)
        cardViewBack.setOnClickListener(this)

        // Posts 100 callbacks that all fall due about one second later and together add 0+1+…+99 =
        // 4950 to the bar's progress, which ProgressBar caps at its maximum.
        for (p in 0..99) {
            Handler().postDelayed({ mProgressBar!!.incrementProgressBy(p) }, 1000)
        }
    }

    private fun addCard() {
        // Only an exact length of 16 sends anything, so pressing Ok at 15 characters does nothing.
        if (edtCardNumber.text.length == 16) {
            mProgressBar!!.visibility = View.VISIBLE
            mProgressBar!!.isIndeterminate = true
            // Back stays disabled until the request succeeds or its connection fails, so the number
            // can't be edited mid-request.
            cardViewBack.isEnabled = false
            val cardNumberModel = CardNumberModel()
            cardNumberModel.cardNumber = edtCardNumber.text.toString()
            // Sends the token held in Util along with the typed number; the reply body is never
            // read.
            val call = RetroClass.apiService.addNewCard(Util.token, cardNumberModel)
            // The callback also implements the alert's listener so it can pass itself to
            // setListener; its onFragmentInteraction is empty, so closing the alert triggers
            // nothing here.
            call.enqueue(object : Callback<AddNewCardModel?>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                override fun onResponse(
                    call: Call<AddNewCardModel?>,
                    response: Response<AddNewCardModel?>
                ) {
                    if (response.isSuccessful) {
                        cardViewBack.isEnabled = true
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                        dismiss()
                    } else {
                        try {
                            mProgressBar!!.visibility = View.GONE
                            mProgressBar!!.isIndeterminate = false
                            // Expects an error body shaped like {"meta":{"message":…}}; a body
                            // that isn't JSON, or has no meta or message, throws JSONException.
                            // The catch then skips the alert and the clearing, but the bar is
                            // already hidden.
                            val errorBody = response.errorBody()!!
                            val myResponse = errorBody.string()
                            val jsonObject = JSONObject(myResponse)
                            val meta = jsonObject.getJSONObject("meta")
                            val message = meta["message"].toString()
                            // If the fragment is no longer attached to an activity, no alert is
                            // shown, but the field below is still cleared.
                            if (baseActivity != null) {
                                val fragment =
                                    AlertErrorDialogFragment.newInstance(message, "")
                                fragment.setListener(this)
                                fragment.show(
                                    baseActivity!!.supportFragmentManager,
                                    "AlertErrorDialogFragment"
                                )
                            }
                            // Clearing the text directly doesn't go through onClick, so checkStr
                            // isn't re-run on the empty field.
                            edtCardNumber.text.clear()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                // On a connection failure the typed number is kept, so the user can retry with Ok.
                override fun onFailure(call: Call<AddNewCardModel?>, t: Throwable) {
                    cardViewBack.isEnabled = true
                    mProgressBar!!.visibility = View.GONE
                    mProgressBar!!.isIndeterminate = false
                }
                override fun onFragmentInteraction() {}

            })
        }
    }

    override fun onClick(v: View?) {
        // Each digit key appends exactly one character. Back changes nothing else before
        // checkStr runs.
        when (v!!.id) {
            R.id.cardView1 -> edtCardNumber.append("1")
            R.id.cardView2 -> edtCardNumber.append("2")
            R.id.cardView3 -> edtCardNumber.append("3")
            R.id.cardView4 -> edtCardNumber.append("4")
            R.id.cardView5 -> edtCardNumber.append("5")
            R.id.cardView6 -> edtCardNumber.append("6")
            R.id.cardView7 -> edtCardNumber.append("7")
            R.id.cardView8 -> edtCardNumber.append("8")
            R.id.cardView9 -> edtCardNumber.append("9")
            R.id.cardView0 -> edtCardNumber.append("0")
            R.id.cardViewBack -> {
                // Drops the last character, e.g. "1234" becomes "123"; an empty field is left as
                // is. Going from 17 characters back to 16 makes the following checkStr call send
                // the number.
                cardNumber = edtCardNumber.text.toString()
                if (cardNumber.isNotEmpty()) {
                    edtCardNumber.setText(cardNumber.substring(0, cardNumber.length - 1))
                }
            }
            R.id.cardViewOk -> {
                // Goes through the same 16-character check as checkStr, so Ok only sends a number
                // that is exactly 16 characters long.
                addCard()
            }
        }
        // Runs after every key press but Ok (which sent the number already), so typing the 16th
        // digit submits without pressing Ok.
        if (v.id != R.id.cardViewOk) checkStr()
    }

    // Submits the card automatically once a full 16-digit number has been entered
    private fun checkStr() {
        if (edtCardNumber.text.length == 16) {
            // Unlike addCard, this path leaves Back enabled while the request is running.
            mProgressBar!!.visibility = View.VISIBLE
            mProgressBar!!.isIndeterminate = true
            val cardNumberModel = CardNumberModel()
            cardNumberModel.cardNumber = edtCardNumber.text.toString()
            val call = RetroClass.apiService.addNewCard(Util.token, cardNumberModel)
            call.enqueue(object : Callback<AddNewCardModel?>, AlertErrorDialogFragment.OnFragmentInteractionListener {
                override fun onResponse(
                    call: Call<AddNewCardModel?>,
                    response: Response<AddNewCardModel?>
                ) {
                    // Success closes the sheet straight away, so the field and keys are not reset.
                    if (response.isSuccessful) {
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                        dismiss()
                    } else {
                        try {
                            // Here the attachment check guards the whole error handling: without
                            // an activity, the bar stays visible and the field keeps its 16
                            // digits.
                            if (baseActivity != null) {
                                mProgressBar!!.visibility = View.GONE
                                mProgressBar!!.isIndeterminate = false
                                val errorBody = response.errorBody()!!
                                val myResponse = errorBody.string()
                                val jsonObject = JSONObject(myResponse)
                                val meta = jsonObject.getJSONObject("meta")
                                val message = meta["message"].toString()
                                val fragment =
                                    AlertErrorDialogFragment.newInstance(message, "")
                                fragment.setListener(this)
                                fragment.show(
                                    baseActivity!!.supportFragmentManager,
                                    "AlertErrorDialogFragment"
                                )
                                // Resets both the scratch copy and the field, so the next number
                                // starts from empty.
                                cardNumber = ""
                                edtCardNumber.setText(cardNumber)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                // Hides the bar but keeps the digits; because checkStr fires only on a key press,
                // the user must press Ok (or Back and then a digit) to retry.
                override fun onFailure(call: Call<AddNewCardModel?>, t: Throwable) {
                    mProgressBar!!.visibility = View.GONE
                    mProgressBar!!.isIndeterminate = false
                }
                override fun onFragmentInteraction() {}

            })

        }
    }
}
