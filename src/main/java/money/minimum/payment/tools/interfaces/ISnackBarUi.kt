/*
 * Declares snackbar operations for a view: building one, or showing one from text, or from an
 * integer message with a context, each with an optional duration.
 */
package money.minimum.payment.tools.interfaces

import android.content.Context
import android.view.View

import com.google.android.material.snackbar.BaseTransientBottomBar.Duration
import com.google.android.material.snackbar.Snackbar

interface ISnackBarUi {

    /**
     * Only make returns the Snackbar, so a caller can adjust it before showing it.
     */
    fun make(view: View?, message: CharSequence?, @Duration duration: Int): Snackbar

    fun showSnackbar(view: View?, message: CharSequence?)

    fun showSnackbar(view: View?, message: CharSequence?, @Duration duration: Int)

    fun showSnackbar(context: Context?, view: View?, message: Int)

    fun showSnackbar(context: Context?, view: View?, message: Int, @Duration duration: Int)
}
