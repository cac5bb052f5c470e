/*
 * Builds Snackbars with a solid red background. make creates and styles the bar without showing
 * it, so callers can adjust it first. The show overloads fall back to Snackbar.LENGTH_LONG, and
 * the resource overloads turn the string id into text through the context before going through
 * make.
 */
package money.minimum.payment.ui.component

import android.content.Context
import android.graphics.Color
import android.view.View

import com.google.android.material.snackbar.Snackbar

import money.minimum.payment.tools.interfaces.ISnackBarUi

class ErrorSnackbarUi : ISnackBarUi {
    companion object {
        val instance: ErrorSnackbarUi = ErrorSnackbarUi()
    }

    override fun make(view: View?, message: CharSequence?, duration: Int): Snackbar {
        // A null view or message throws here instead of being skipped.
        val mSnackbar = Snackbar.make(view!!, message!!, duration)
        // The cast assumes the Snackbar's root view is a SnackbarLayout and throws if it is not.
        val layout = mSnackbar.view as Snackbar.SnackbarLayout
        layout.setBackgroundColor(Color.RED)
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
        // The context is only used to resolve the string, and a null context throws.
        showSnackbar(view, context!!.getText(message), duration)
    }
}
