/*
 * Click callback with a non-null view, the item position and an integer vote.
 */
package money.minimum.payment.tools.interfaces

import android.view.View

interface OnItemClickVoteListener {
    fun onItemClick(view: View, position: Int, vote: Int)
}
