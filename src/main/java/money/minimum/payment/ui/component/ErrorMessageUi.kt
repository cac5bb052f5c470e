/*
 * Shows toasts with a custom background drawable, white text and padding of 16dp horizontally and
 * 8dp vertically. A shared instance lives in the companion object. Every overload ends in the
 * CharSequence-plus-duration method, and the overloads without a duration use Toast.LENGTH_SHORT.
 */
package money.minimum.payment.ui.component

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast

import money.minimum.payment.R
import money.minimum.payment.tools.Utility
import money.minimum.payment.tools.interfaces.IMessageUI

class ErrorMessageUi : IMessageUI {
    companion object {
        val instance: ErrorMessageUi = ErrorMessageUi()
    }

    override fun showToast(context: Context?, message: CharSequence?) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    override fun showToast(context: Context?, message: CharSequence?, duration: Int) {
        val toast = Toast.makeText(context, message, duration)
        val view = toast.view
        // Throws if the toast has no view to restyle.
        view!!.setBackgroundResource(R.drawable.swipe_btn_shape)
        view.findViewById<TextView>(android.R.id.message).setTextColor(Color.WHITE)
        // A null context fails here, after the toast has already been created; toInt drops any
        // fractional pixel.
        val paddingH = Utility.convertDpToPixel(16f, context!!).toInt()
        val paddingV = Utility.convertDpToPixel(8f, context).toInt()
        view.setPadding(paddingH, paddingV, paddingH, paddingV)
        toast.show()
    }

    override fun showToast(context: Context?, message: Int) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    override fun showToast(context: Context?, message: Int, duration: Int) {
        // Unlike the other overloads, a null context returns quietly without showing anything.
        if (context == null) return
        showToast(context, context.getText(message), duration)
    }
}
