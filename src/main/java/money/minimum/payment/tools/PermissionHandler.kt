/*
 * Asks for runtime permissions and reports the outcome through a callback pair. checkPermission
 * narrows the list to the permissions not yet granted, registers a one-shot receiver for the
 * answer, and only then starts the system request, so the answer cannot arrive before anything
 * listens. The receiver matches its answer by REQUEST_CODE and removes itself before calling back.
 */
package money.minimum.payment.tools

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions. When all are already granted onPermissionGranted is called at once.
 * Otherwise they are requested and the answer arrives through the "PERMISSION_RECEIVER"
 * broadcast that BaseActivity.onRequestPermissionsResult sends: onPermissionGranted when every
 * one was granted, else onPermissionDenied.
 */
class PermissionHandler {

    interface OnPermissionResponse {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    fun checkPermission(activity: Activity, permissions: Array<String>, response: OnPermissionResponse) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            response.onPermissionGranted()
            return
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Answers for other request codes are ignored, and the receiver stays registered
                // for its own.
                if (intent.getIntExtra("requestCode", -1) != REQUEST_CODE) return
                activity.unregisterReceiver(this)
                val results = intent.getIntArrayExtra("grantResults")
                // Only the missing permissions were asked for, so grantResults covers just those;
                // an empty array, as when the request is interrupted, counts as denied.
                if (results != null && results.isNotEmpty() && results.all { it == PackageManager.PERMISSION_GRANTED }) {
                    response.onPermissionGranted()
                } else {
                    response.onPermissionDenied()
                }
            }
        }
        val filter = IntentFilter("PERMISSION_RECEIVER")
        // From Android 13 the flag form is used, so broadcasts from other apps do not reach this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter)
        }
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
    }

    companion object {
        private const val REQUEST_CODE = 4101
    }
}
