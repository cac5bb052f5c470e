// Stand-in for the Metrix analytics SDK's MetrixConfig (ir.metrix.sdk), which no registry here serves.
// Only the constructor and setScreenFlowsAutoFill are called by the app.
package ir.metrix.sdk

import android.app.Application

class MetrixConfig(val application: Application?, val appId: String) {

    var screenFlowsAutoFill: Boolean = false
        private set

    fun setScreenFlowsAutoFill(enabled: Boolean) {
        screenFlowsAutoFill = enabled
    }
}
