/*
 * Shows unstyled system toasts. The overloads without a duration default to Toast.LENGTH_SHORT,
 * and the resource-id overloads resolve the text and then go through the CharSequence overload.
 */
package money.minimum.payment.ui.component

import android.content.Context
import android.widget.Toast

import money.minimum.payment.tools.interfaces.IMessageUI

class MessageUi : IMessageUI {
    companion object {
        val instance: MessageUi = MessageUi()
    }

    override fun showToast(context: Context?, message: CharSequence?) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    override fun showToast(context: Context?, message: CharSequence?, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }

    override fun showToast(context: Context?, message: Int) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    override fun showToast(context: Context?, message: Int, duration: Int) {
        // A null context throws here rather than being ignored.
        showToast(context, context!!.getText(message), duration)
    }
}
