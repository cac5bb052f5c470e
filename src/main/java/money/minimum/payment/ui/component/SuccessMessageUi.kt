/*
 * Shows toasts styled like ErrorMessageUi's but with the swipe_btn_shape_cancel background, white
 * text and 16dp by 8dp padding. A shared instance is in the companion object, and the overloads
 * without a duration use Toast.LENGTH_SHORT. All overloads end in the CharSequence-plus-duration
 * method.
 */
package money.minimum.payment.ui.component

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast

import money.minimum.payment.R
import money.minimum.payment.tools.Utility
import money.minimum.payment.tools.interfaces.IMessageUI

class SuccessMessageUi : IMessageUI {
    companion object {
        val instance: SuccessMessageUi = SuccessMessageUi()
    }

    override fun showToast(context: Context?, message: CharSequence?) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    override fun showToast(context: Context?, message: CharSequence?, duration: Int) {
        val toast = Toast.makeText(context, message, duration)
        val view = toast.view
        // Throws if the toast has no view to restyle.
        view!!.setBackgroundResource(R.drawable.swipe_btn_shape_cancel)
        view.findViewById<TextView>(android.R.id.message).setTextColor(Color.WHITE)
        // A null context throws here, after the toast has already been created.
        val paddingH = Utility.convertDpToPixel(16f, context!!).toInt()
        val paddingV = Utility.convertDpToPixel(8f, context).toInt()
        view.setPadding(paddingH, paddingV, paddingH, paddingV)
        toast.show()
    }

    override fun showToast(context: Context?, message: Int) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    override fun showToast(context: Context?, message: Int, duration: Int) {
        // Unlike ErrorMessageUi, a null context throws here instead of returning quietly.
        showToast(context, context!!.getText(message), duration)
    }
}
