/*
 * Central lookup for the app's message presenters and dialogs. getMessageUI and getSnackbarUi map
 * a MessageType to the shared instance of the matching presenter, and Default, Warning and null
 * all fall back to the plain one. showConfirm and both showAlert overloads build a cancelable
 * AlertDialogFragment and show it under the tag "confirmDialog". getAlertDialogUi returns a new
 * builder wrapper on each call.
 */
package money.minimum.payment.definitions

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

import money.minimum.payment.R
import money.minimum.payment.tools.interfaces.IMessageUI
import money.minimum.payment.tools.interfaces.ISnackBarUi
import money.minimum.payment.ui.component.ErrorMessageUi
import money.minimum.payment.ui.component.ErrorSnackbarUi
import money.minimum.payment.ui.component.MessageUi
import money.minimum.payment.ui.component.SnackbarUi
import money.minimum.payment.ui.component.SuccessMessageUi
import money.minimum.payment.ui.component.SuccessSnackbarUi
import money.minimum.payment.ui.fragmentDialog.AlertDialogFragment

object PresentationTools {

    /**
     * These are getters rather than stored fields, so each access reads whatever
     * MessageUi.instance and its siblings return at that moment instead of a value captured when
     * this object was initialised.
     */
    private val messageUI: IMessageUI
        get() {
            return MessageUi.instance
        }

    private val errorMessageUI: IMessageUI
        get() {
            return ErrorMessageUi.instance
        }

    private val successMessageUI: IMessageUI
        get() {
            return SuccessMessageUi.instance
        }

    /**
     * Example: MessageType.Warning has no branch of its own, so it gets the same presenter as
     * Default, and so does null.
     */
    fun getMessageUI(messageType: MessageType?): IMessageUI {
        return when(messageType) {
            MessageType.Default -> messageUI
            MessageType.Error -> errorMessageUI
            MessageType.Success -> successMessageUI
            else -> messageUI
        }
    }

    private val snackbarUi: ISnackBarUi
        get() {
            return SnackbarUi.instance
        }

    /**
     * The error and success snackbars are read directly rather than through private getters;
     * otherwise the mapping matches getMessageUI.
     */
    fun getSnackbarUi(messageType: MessageType?): ISnackBarUi {
        return when (messageType){
            MessageType.Default -> snackbarUi
            MessageType.Error -> ErrorSnackbarUi.instance
            MessageType.Success -> SuccessSnackbarUi.instance
            else -> snackbarUi
        }
    }

    fun getAlertDialogUi(context: Context): AlertDialogUi {
        return AlertDialogUi(context)
    }

    /**
     * The cancel button is labelled from R.string.action_cancel and is given a null listener.
     */
    fun showConfirm(context: Context, supportFragmentManager: FragmentManager?, message: String?, okTitle: String?, onOkClickListener: View.OnClickListener?) {
        showConfirm(context, supportFragmentManager, message, okTitle, context.getString(R.string.action_cancel), onOkClickListener, null)
    }

    /**
     * Every nullable argument except the two listeners is forced with !!, so a null context,
     * manager, message or either title throws NullPointerException before anything is shown.
     */
    private fun showConfirm(context: Context?, supportFragmentManager: FragmentManager?, message: String?, okTitle: String?, cancelTitle: String?, onOkClickListener: View.OnClickListener?, onCancelClickListener: View.OnClickListener?) {
        val dialogFragment =
            AlertDialogFragment.Builder(context!!)
                .setMessage(message!!)
                .setCancelable(true)
                .setPositiveButton(okTitle!!, onOkClickListener)
                .setNegativeButton(cancelTitle!!, onCancelClickListener)
                .build()
        dialogFragment.show(supportFragmentManager!!, "confirmDialog")
    }

    /**
     * Passes a null positive listener; the same non-null preconditions on context, manager,
     * message and title apply.
     */
    fun showAlert(context: Context?, supportFragmentManager: FragmentManager?, message: String?, okTitle: String?) {
        val dialogFragment =
            AlertDialogFragment.Builder(context!!)
                .setMessage(message!!)
                .setCancelable(true)
                .setPositiveButton(okTitle!!, null)
                .build()
        dialogFragment.show(supportFragmentManager!!, "confirmDialog")
    }

    fun showAlert(context: Context?, supportFragmentManager: FragmentManager?, message: String?, okTitle: String?, positiveButtonClickListener: View.OnClickListener?) {
        val dialogFragment =
            AlertDialogFragment.Builder(context!!)
                .setMessage(message!!)
                .setCancelable(true)
                .setPositiveButton(okTitle!!, positiveButtonClickListener)
                .build()
        dialogFragment.show(supportFragmentManager!!, "confirmDialog")
    }
}
