/*
 * Receives the SMS Retriever broadcast and hands the one-time code to the listener set through
 * initOTPListener. That listener must be set before a message arrives; otherwise a successful SMS
 * is only logged and a timeout goes unreported. On success the code strips a prefix, splits the
 * text on newlines and takes the second line as the code.
 */
package money.minimum.payment.definitions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class MySMSBroadcastReceiver : BroadcastReceiver() {

    private var otpReceiver:OTPReceiveListener? = null

    fun initOTPListener(receiver:OTPReceiveListener) {
        otpReceiver = receiver
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            val smsRetrieverStatus = extras!![SmsRetriever.EXTRA_STATUS] as? Status

            when (smsRetrieverStatus!!.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val otpMessage = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    Log.d("OTP_Message", otpMessage)
                    // Extract one-time code from the second line of the message

                    otpReceiver?.let {
                        // Example: "<#> Hello\n1234\nhash" becomes "Hello\n1234\nhash", splits
                        // into [Hello, 1234, hash], and index 1 gives 1234.
                        val msg = otpMessage.replace("<#> ", "")
                        val lst: Array<String> = msg.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val otp = lst[1]

                        it.onOTPReceived(otp)
                    }

                }
                // Any other status code is ignored.
                CommonStatusCodes.TIMEOUT -> otpReceiver?.onOTPTimeOut()

            }
        }
    }

    /**
     * Callbacks supplied through initOTPListener; at most one of them is called for each retriever
     * broadcast.
     */
    interface OTPReceiveListener {
        /**
         * On Otp Received
         * @param otp
         */
        fun onOTPReceived(otp: String)

        /**
         * On otp time out
         */
        fun onOTPTimeOut()
    }
}
