/*
 * Click callback that also passes an integer type and a string.
 */
package money.minimum.payment.tools.interfaces

import android.view.View

interface OnItemClickListenerType {
    fun onItemClick(view: View?, position: Int,type:Int,list:String)
}
