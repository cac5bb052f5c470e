package money.minimum.payment.tools

import android.content.Context
import android.net.ConnectivityManager

/**
 * Needs the ACCESS_NETWORK_STATE permission in the manifest.
 */
object CheckInternet {

    /**
     * Whether the device has a connected network.
     */
    fun instance(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        @Suppress("DEPRECATION")
        val info = cm.activeNetworkInfo
        @Suppress("DEPRECATION")
        return info != null && info.isConnected
    }
}
