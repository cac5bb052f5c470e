package money.minimum.payment.tools

import android.widget.EditText

object ViewUtil {

    /**
     * The field's text without leading and trailing white space.
     */
    fun getText(editText: EditText): String {
        return editText.text.toString().trim()
    }
}
