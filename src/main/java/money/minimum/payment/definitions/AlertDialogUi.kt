/*
 * Wraps an AlertDialog.Builder in a chainable API that takes string, text and drawable resource
 * ids, resolves them through the given Context and forwards each setting to the builder. Every
 * setter returns the same instance so calls can be chained, and show() builds a dialog from
 * whatever has been set so far. The CharSequence and Drawable overloads are private, so callers
 * can pass only resource ids.
 */
package money.minimum.payment.definitions

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Build

class AlertDialogUi(private val mContext: Context) {

    private var mDialog: Dialog? = null
    private val mAlertDialog: AlertDialog.Builder = AlertDialog.Builder(mContext)

    /**
     * Each call creates a new dialog from the builder's current settings and does not keep it, so
     * this class cannot dismiss it later.
     */
    fun show() {
        mAlertDialog.create().show()
    }

    private fun setTitle(msg: CharSequence): AlertDialogUi {
        mAlertDialog.setTitle(msg)
        return this
    }

    fun setTitle(msgId: Int): AlertDialogUi {
        // getString needs a valid string resource id; an unknown id makes Resources throw
        // NotFoundException.
        return setTitle(mContext.getString(msgId))
    }

    private fun setMessage(msg: CharSequence): AlertDialogUi {
        mAlertDialog.setMessage(msg)
        return this
    }

    fun setMessage(msgId: Int): AlertDialogUi {
        return setMessage(mContext.getString(msgId))
    }

    fun setCancelable(value: Boolean): AlertDialogUi {
        mAlertDialog.setCancelable(value)
        return this
    }

    private fun setIcon(drw: Drawable?): AlertDialogUi {
        mAlertDialog.setIcon(drw)
        return this
    }

    fun setIcon(resourceId: Int): AlertDialogUi {
        // API 21 and above use Context.getDrawable, and older devices fall back to the deprecated
        // Resources.getDrawable; both load the same resource id.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setIcon(mContext.getDrawable(resourceId))
        } else {
            @Suppress("DEPRECATION")
            setIcon(mContext.resources.getDrawable(resourceId))
        }
    }

    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): AlertDialogUi {
        mAlertDialog.setOnCancelListener(onCancelListener)
        return this
    }

    private fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?): AlertDialogUi {
        mAlertDialog.setPositiveButton(text, listener)
        return this
    }

    fun setPositiveButton(id: Int, listener: DialogInterface.OnClickListener?): AlertDialogUi {
        // getText rather than getString keeps any styling in the resource text for the button
        // label; the neutral and negative buttons do the same.
        return setPositiveButton(mContext.getText(id), listener)
    }

    private fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?): AlertDialogUi {
        mAlertDialog.setNegativeButton(text, listener)
        return this
    }

    fun setNegativeButton(id: Int, listener: DialogInterface.OnClickListener?): AlertDialogUi {
        return setNegativeButton(mContext.getText(id), listener)
    }

    private fun setNeutralButton(text: CharSequence, listener: DialogInterface.OnClickListener?): AlertDialogUi {
        mAlertDialog.setNeutralButton(text, listener)
        return this
    }

    fun setNeutralButton(id: Int, listener: DialogInterface.OnClickListener?): AlertDialogUi {
        return setNeutralButton(mContext.getText(id), listener)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): AlertDialogUi {
        mAlertDialog.setOnDismissListener(listener)
        return this
    }
}
