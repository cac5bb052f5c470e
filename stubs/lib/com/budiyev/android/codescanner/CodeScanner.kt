// Stand-in for the code-scanner library's CodeScanner (com.budiyev.android.codescanner), which no
// registry here serves. There is no camera: the host hands frames to decode(Bitmap), which reads them
// with ZXing while the preview is started, and a found code reaches the DecodeCallback.
package com.budiyev.android.codescanner

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

class CodeScanner(context: Context, scannerView: CodeScannerView) {

    var camera: Int = CAMERA_BACK
    var formats: List<BarcodeFormat> = ALL_FORMATS
    var isFlashEnabled: Boolean = false

    private var isPreviewActive = false

    private var decodeCallback: DecodeCallback? = null
    private var errorCallback: ErrorCallback? = null

    fun setDecodeCallback(callback: DecodeCallback?) {
        decodeCallback = callback
    }

    fun setErrorCallback(callback: ErrorCallback?) {
        errorCallback = callback
    }

    fun startPreview() {
        isPreviewActive = true
    }

    fun releaseResources() {
        isPreviewActive = false
        isFlashEnabled = false
    }

    /**
     * Decodes one camera frame. Returns true when a code of one of [formats] was found and handed to
     * the decode callback; false when the preview is not started or the frame holds no code.
     */
    fun decode(frame: Bitmap): Boolean {
        if (!isPreviewActive) return false
        val width = frame.width
        val height = frame.height
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        val reader = MultiFormatReader()
        reader.setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formats))
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels))))
        } catch (e: ReaderException) {
            return false
        } catch (e: RuntimeException) {
            errorCallback?.onError(e)
            return false
        }
        decodeCallback?.onDecoded(result)
        return true
    }

    companion object {
        const val CAMERA_BACK = -1

        @JvmField
        val ALL_FORMATS: List<BarcodeFormat> = BarcodeFormat.values().toList()
    }
}
