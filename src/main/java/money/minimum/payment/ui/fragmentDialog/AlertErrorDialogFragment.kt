/*
 * newInstance stores message and type in the arguments bundle, onCreate reads them back into
 * fields, and onCreateView fills the inflated layout from those fields. The text colour follows
 * type, and the scoring button shows only for "scoring". The listener is set separately through
 * setListener and is told only when OK is pressed.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.ui.activities.MainActivity

/**
 * A message with an OK button. type "success" shows it as good news, "scoring" adds a button
 * that opens the Scoring tab, "" shows it as an error. OK closes it and tells the listener.
 */
class AlertErrorDialogFragment : BaseDialogFragment() {
    private var message: String? = null
    private var type: String? = null
    private var mListener: OnFragmentInteractionListener? = null

    override val layout: Int
        get() = R.layout.fragment_alert_error_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            message = it.getString(ARG_MESSAGE)
            type = it.getString(ARG_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class must return a view here; !! throws otherwise.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        val txtMessage = rootView.findViewById<TextView>(R.id.txt_message)
        val btnScoring = rootView.findViewById<Button>(R.id.btn_scoring)
        txtMessage.text = message
        // Only "success" gets the positive colour; "scoring", an empty type and missing arguments
        // all show in the negative colour.
        txtMessage.setTextColor(ContextCompat.getColor(requireContext(),
            if (type == "success") R.color.TextColorPositive else R.color.TextColorNegative))
        btnScoring.visibility = if (type == "scoring") View.VISIBLE else View.GONE
        // Dismisses first and then switches the tab; the cast needs the host activity to be
        // MainActivity and throws otherwise. The listener is not told.
        btnScoring.setOnClickListener {
            dismiss()
            (baseActivity as MainActivity).changeNavigationTab(R.id.navigation_Scoring)
        }
        rootView.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
            mListener?.onFragmentInteraction()
        }
        return rootView
    }

    /**
     * The listener is held only by this instance, not in the arguments.
     */
    fun setListener(listener: OnFragmentInteractionListener) {
        mListener = listener
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(message: String, type: String) =
            AlertErrorDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                    putString(ARG_TYPE, type)
                }
            }
    }
}
