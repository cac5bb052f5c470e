package money.minimum.payment.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view for a notification's content in NotificationListAdapter (`R.id.desc_notify`). It shows
 * its text like a plain text view.
 */
class ExpandableMyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
