// Stand-in for the image-cropper library's CropImageActivity (com.theartofdev.edmodo.cropper), which
// no registry here serves. It does not crop: it takes the image Uri from its intent's data, or else
// lets the user pick an image, copies it into the app's cache folder and returns RESULT_OK with the
// file:// Uri of the copy as the result intent's data (the form CropImage.getActivityResult reads).
// Nothing picked or an unreadable image gives RESULT_CANCELED.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.IOException

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val source = intent.data
        if (source != null) {
            finishWith(source)
        } else {
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                PICK_IMAGE_REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return
        val picked = data?.data
        if (resultCode == RESULT_OK && picked != null) {
            finishWith(picked)
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun finishWith(source: Uri) {
        try {
            val output = File(cacheDir, "cropped_" + System.currentTimeMillis() + ".jpg")
            val input = contentResolver.openInputStream(source) ?: throw IOException("cannot open $source")
            input.use { inStream -> output.outputStream().use { inStream.copyTo(it) } }
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(output)))
        } catch (e: IOException) {
            e.printStackTrace()
            setResult(RESULT_CANCELED)
        } catch (e: SecurityException) {
            e.printStackTrace()
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        private const val PICK_IMAGE_REQUEST_CODE = 1
    }
}
