/*
 * Declares toast operations taking an integer or a character-sequence message, each with an
 * optional duration.
 */
package money.minimum.payment.tools.interfaces

import android.content.Context

interface IMessageUI {
    fun showToast(context: Context?, message: Int)
    fun showToast(context: Context?, message: Int, duration: Int)
    fun showToast(context: Context?, message: CharSequence?)
    fun showToast(context: Context?, message: CharSequence?, duration: Int)
}
