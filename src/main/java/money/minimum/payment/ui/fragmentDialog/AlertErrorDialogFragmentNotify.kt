/*
 * newInstance puts title, date and content into the arguments bundle, and onCreateView writes them
 * into three text views of the inflated layout. Without arguments the views keep the layout's own
 * text. The OK button only dismisses; nothing is reported back.
 */
package money.minimum.payment.ui.fragmentDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment

/**
 * Shows one notification: its title, date and content, closed by OK.
 */
class AlertErrorDialogFragmentNotify : BaseDialogFragment() {

    override val layout: Int
        get() = R.layout.fragment_alert_error_dialog_notify

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // The arguments are read at view creation, so a recreated fragment refills its views from
        // the saved bundle.
        arguments?.let {
            rootView.findViewById<TextView>(R.id.txt_title).text = it.getString(ARG_TITLE)
            rootView.findViewById<TextView>(R.id.txt_date).text = it.getString(ARG_DATE)
            rootView.findViewById<TextView>(R.id.txt_content).text = it.getString(ARG_CONTENT)
        }
        rootView.findViewById<Button>(R.id.btn_ok).setOnClickListener { dismiss() }
        return rootView
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DATE = "date"
        private const val ARG_CONTENT = "content"

        @JvmStatic
        fun newInstance(title: String, date: String, content: String) =
            AlertErrorDialogFragmentNotify().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DATE, date)
                    putString(ARG_CONTENT, content)
                }
            }
    }
}
