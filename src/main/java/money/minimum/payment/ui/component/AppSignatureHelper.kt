package money.minimum.payment.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Computes the SMS Retriever app hash of this package: for each signing certificate, SHA-256 over
 * "<packageName> <signature chars>", the first 9 bytes, Base64 without padding or wrapping, cut to
 * 11 characters. The server puts this hash in the OTP message so SMS Retriever delivers it here.
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {

    /** One hash per signing certificate; empty when the package info cannot be read. */
    val appSignatures: ArrayList<String>
        get() {
            val hashes = ArrayList<String>()
            try {
                for (signature in signatures()) {
                    val hash = hash(packageName, signature.toCharsString())
                    if (hash != null) hashes.add(hash)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return hashes
        }

    @SuppressLint("PackageManagerGetSignatures")
    @Suppress("DEPRECATION")
    private fun signatures(): Array<Signature> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            val signingInfo = info.signingInfo ?: return emptyArray()
            return signingInfo.apkContentsSigners ?: emptyArray()
        }
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return info.signatures ?: emptyArray()
    }

    private fun hash(packageName: String, signature: String): String? {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
            val hashBytes = digest.digest().copyOfRange(0, 9)
            Base64.encodeToString(hashBytes, Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }
    }
}
