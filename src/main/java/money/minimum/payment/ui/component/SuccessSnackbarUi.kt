/*
 * Builds Snackbars whose background is the app's colorGreen resource. make creates and styles the
 * bar without showing it. The show overloads default to Snackbar.LENGTH_LONG, and the resource-id
 * overloads resolve text from the context before going through make.
 */
package money.minimum.payment.ui.component

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import money.minimum.payment.R
import money.minimum.payment.tools.interfaces.ISnackBarUi

class SuccessSnackbarUi : ISnackBarUi {
    companion object {
        val instance: SuccessSnackbarUi = SuccessSnackbarUi()
    }

    override fun make(view: View?, message: CharSequence?, duration: Int): Snackbar {
        val mSnackbar = Snackbar.make(view!!, message!!, duration)
        val layout = mSnackbar.view as Snackbar.SnackbarLayout
        // The colour is taken from the anchor view's own context, so the context parameter of the
        // other overloads is used only to look up the message string.
        layout.setBackgroundColor(ContextCompat.getColor(view.context, R.color.colorGreen))
        return mSnackbar
    }

    override fun showSnackbar(view: View?, message: CharSequence?) {
        showSnackbar(view, message, Snackbar.LENGTH_LONG)
    }

    override fun showSnackbar(view: View?, message: CharSequence?, duration: Int) {
        make(view, message, duration).show()
    }

    override fun showSnackbar(context: Context?, view: View?, message: Int) {
        showSnackbar(context, view, message, Snackbar.LENGTH_LONG)
    }

    override fun showSnackbar(context: Context?, view: View?, message: Int, duration: Int) {
        // A null context throws here even when the view is valid.
        showSnackbar(view, context!!.getText(message), duration)
    }
}
