/*
 * Shows default-styled Snackbars. Every show overload ends in make followed by show, with
 * Snackbar.LENGTH_LONG when no duration is given. The resource-id overloads resolve the text
 * through the context first.
 */
package money.minimum.payment.ui.component

import android.content.Context
import android.view.View

import com.google.android.material.snackbar.Snackbar

import money.minimum.payment.tools.interfaces.ISnackBarUi

class SnackbarUi : ISnackBarUi {
    companion object {
        val instance: SnackbarUi = SnackbarUi()
    }

    override fun make(view: View?, message: CharSequence?, duration: Int): Snackbar {
        // A null view or message throws NullPointerException here.
        return Snackbar.make(view!!, message!!, duration)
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
        showSnackbar(view, context!!.getText(message), duration)
    }
}
