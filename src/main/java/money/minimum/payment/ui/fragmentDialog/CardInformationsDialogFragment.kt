/*
 * Shows a bank card and a form to add its owner's name, birth date and national code, then sends
 * the form to the server. The card comes in as a parcelable argument set by newInstance and is
 * read in onCreate. onCreateView binds the views in setInit, and setView then draws the card and
 * wires the listeners. The three birth-date fields open one Persian date picker, whose chosen date
 * fills all three at once. The dismiss listener is told about every destruction through onDestroy.
 */
package money.minimum.payment.ui.fragmentDialog

import android.graphics.Color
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
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.card.AddNewCardModel
import money.minimum.payment.models.card.CardData
import money.minimum.payment.models.card.CardInformationsModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.CheckInternet
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.tools.calendar.Listener
import money.minimum.payment.tools.calendar.PersianCalendar
import money.minimum.payment.tools.calendar.PersianDatePickerDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CardInformationsDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * The card read from the arguments; setView dereferences it with !!, so the fragment must be
     * built through newInstance.
     */
    var param1: CardData? = null
    private var mListener: OnFragmentInteractionListener? = null

    /**
     * Last date picked in the picker, held until setDate copies it into the three birth-date
     * fields.
     */
    private var defYears: Int = 0
    private var defMonth: Int = 0
    private var defDay: Int = 0

    private lateinit var btnBack: ImageView
    lateinit var btnAddInformationsCard: Button
    lateinit var cardFirstName: EditText
    lateinit var cardLastName: EditText
    lateinit var cardYear: EditText
    lateinit var cardMonth: EditText
    lateinit var cardDay: EditText
    lateinit var cardNationalCode: EditText
    var mProgressBar: ProgressBar? = null
    // Guards against opening the date picker twice when focus and click fire together
    private var focusDate = true

    private lateinit var cardBankLogo: ImageView
    private lateinit var bankPattern: ImageView
    private lateinit var txtCardNumber: TextView

    private lateinit var contentView: ConstraintLayout

    private lateinit var cardCardBank: CardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are absent when the fragment is constructed directly, which leaves param1
        // null.
        if (arguments != null) {
            param1 = arguments!!.getParcelable(ARG_PARAM1)
        }
        CheckInternet.instance(baseActivity!!)

        setFullScreen(true)
        setToolbar(true)
    }

    override val layout: Int get() {
        return R.layout.fragment_card_informations_dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setInit must run after super.onCreateView has assigned rootView, since every lookup in
        // it goes through rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }

    fun setListener(mListener: OnFragmentInteractionListener?) {
        this.mListener = mListener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destruction, whether after a successful submit, the back button or any
        // other dismissal, so the listener cannot tell these apart.
        if (mListener != null)
            mListener!!.onFragmentInteraction()
    }

    private fun setInit() {
        mProgressBar = rootView.findViewById(R.id.progressBar)
        contentView = rootView.findViewById(R.id.content_view)
        btnBack = rootView.findViewById(R.id.btn_back)
        cardCardBank = rootView.findViewById(R.id.card_card_bank)
        bankPattern = rootView.findViewById(R.id.bank_pattern)
        cardBankLogo = rootView.findViewById(R.id.card_bank_logo)
        txtCardNumber = rootView.findViewById(R.id.txt_card_number)
        cardFirstName = rootView.findViewById(R.id.card_first_name)
        cardLastName = rootView.findViewById(R.id.card_last_name)
        cardYear = rootView.findViewById(R.id.card_year)
        cardMonth = rootView.findViewById(R.id.card_month)
        cardDay = rootView.findViewById(R.id.card_day)
        cardNationalCode = rootView.findViewById(R.id.card_national_code)
        btnAddInformationsCard = rootView.findViewById(R.id.btn_add_informations_card)
        // All 100 runnables share the same one-second delay, so they fire together and add 0
        // through 99, 4950 in total, to the progress bar.
        for (i in 0..99) {
            Handler().postDelayed({ mProgressBar!!.incrementProgressBy(i) }, 1000)
        }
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
        btnAddInformationsCard.setOnClickListener {
            // The button stays disabled until one of the callbacks runs, so a request still in
            // flight cannot be sent twice.
            btnAddInformationsCard.isEnabled = false
            mProgressBar!!.visibility = View.VISIBLE
            mProgressBar!!.isIndeterminate = true
            val model = CardInformationsModel()
            // The birth-date strings are sent exactly as setDate wrote them.
            model.cardId = param1!!.id
            model.name = cardFirstName.text.toString()
            model.family = cardLastName.text.toString()
            model.birthDay = cardDay.text.toString()
            model.birthMonth = cardMonth.text.toString()
            model.birthYear = cardYear.text.toString()
            model.nationalCode = cardNationalCode.text.toString()
            RetroClass.apiService.addCardInformations(Util.token, model)
                .enqueue(object : Callback<AddNewCardModel> {
                    override fun onResponse(call: Call<AddNewCardModel>, response: Response<AddNewCardModel>) {
                        // The dialog is dismissed only on success.
                        if (response.isSuccessful) {
                            btnAddInformationsCard.isEnabled = true
                            mProgressBar!!.visibility = View.GONE
                            mProgressBar!!.isIndeterminate = false
                            dismiss()
                        } else {
                            btnAddInformationsCard.isEnabled = true
                            mProgressBar!!.visibility = View.GONE
                            mProgressBar!!.isIndeterminate = false
                        }
                    }

                    override fun onFailure(call: Call<AddNewCardModel>, t: Throwable) {
                        btnAddInformationsCard.isEnabled = true
                        mProgressBar!!.visibility = View.GONE
                        mProgressBar!!.isIndeterminate = false
                    }
                })
        }

        // Color.parseColor throws IllegalArgumentException if the card's color string is not a
        // color it can parse.
        val cardColor = if (param1!!.color != null) param1!!.color else "#3700B3"
        cardCardBank.setCardBackgroundColor(Color.parseColor(cardColor))

        Glide.with(requireContext())
            .load(param1!!.coverAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(bankPattern)

        Glide.with(requireContext())
            .load(param1!!.logoAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(cardBankLogo)

        // The card number is parsed as a Double, so a null number fails on !! and a non-numeric
        // one throws NumberFormatException.
        txtCardNumber.text = TextUtils.cardSeparator(param1!!.cardNumber!!.toDouble())

        // Birth date fields are filled only through the date picker
        cardYear.keyListener = null
        cardMonth.keyListener = null
        cardDay.keyListener = null

        cardYear.setOnClickListener(this)
        cardMonth.setOnClickListener(this)
        cardDay.setOnClickListener(this)

        // Gaining focus is routed into onClick, so tabbing into a field opens the picker just as
        // tapping it does.
        cardYear.setOnFocusChangeListener { _, b ->
            if (b) {
                cardYear.callOnClick()
            }
        }
        cardMonth.setOnFocusChangeListener { _, b ->
            if (b) {
                cardMonth.callOnClick()
            }
        }
        cardDay.setOnFocusChangeListener { _, b ->
            if (b) {
                cardDay.callOnClick()
            }
        }
    }

    /**
     * All three fields share one branch of logic and open the same picker. Tapping an unfocused
     * field fires the focus change first, which opens the picker and clears focusDate; the click
     * that follows only sets focusDate back, so no second picker appears.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.card_year -> {
                if (focusDate) {
                    focusDate = false
                    showCalendar(view)
                } else {
                    focusDate = true
                }
                // Each event also schedules a reset to true after two seconds, so a lost second
                // event cannot leave the picker blocked for good.
                Handler().postDelayed({ focusDate = true }, 2000)
            }
            R.id.card_month -> {
                if (focusDate) {
                    focusDate = false
                    showCalendar(view)
                } else {
                    focusDate = true
                }
                Handler().postDelayed({ focusDate = true }, 2000)
            }
            R.id.card_day -> {
                if (focusDate) {
                    focusDate = false
                    showCalendar(view)
                } else {
                    focusDate = true
                }
                Handler().postDelayed({ focusDate = true }, 2000)
            }
        }
    }

    private fun showCalendar(v: View?) {
        // Returns without showing anything once the fragment has lost its activity, since the
        // button labels are read from the activity's resources.
        if (baseActivity == null) return
        PersianCalendar()
        val datePickerDialog = PersianDatePickerDialog(context)
            .setPositiveButtonString(baseActivity!!.resources.getString(R.string.done))
            .setNegativeButton(baseActivity!!.resources.getString(R.string.action_cancel))
            .setTodayButton(baseActivity!!.resources.getString(R.string.today))
            .setTodayButtonVisible(true)
            .setMinYear(1297)
            .setMaxYear(-1)
            .setCancelable(false)
            .setListener(object : Listener {
                // One choice sets year, month and day together, whichever of the three fields
                // opened the picker.
                override fun onDateSelected(persianCalendar: PersianCalendar) {
                    defYears = persianCalendar.persianYear
                    defMonth = persianCalendar.persianMonth
                    defDay = persianCalendar.persianDay
                    setDate()

                }

                // Closing without choosing leaves the fields and the stored date as they were.
                override fun onDismissed() {

                }
            })
        datePickerDialog.show()
    }

    /**
     * The values are written without zero padding, so month 3 becomes "3" rather than "03".
     */
    private fun setDate() {
        cardYear.setText(defYears.toString())
        cardMonth.setText(defMonth.toString())
        cardDay.setText(defDay.toString())
    }

    /**
     * Implemented by the host and set through setListener; it is called from onDestroy.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        @JvmStatic
        fun newInstance(param1: CardData): CardInformationsDialogFragment {
            val fragment = CardInformationsDialogFragment()
            val args = Bundle()
            args.putParcelable(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
