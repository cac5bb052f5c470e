/*
 * Callback giving the clicked view, possibly null, and its list position.
 */
package money.minimum.payment.tools.interfaces

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View?, position: Int)
}
