/*
 * Converts dp to pixels by the density ratio: at 480 dpi, 16 dp gives 48 px.
 */
package money.minimum.payment.tools

import android.content.Context
import android.util.DisplayMetrics

object Utility {

    fun convertDpToPixel(dp: Float, context: Context): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }
}
