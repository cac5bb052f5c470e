// Stand-in for the image-cropper library's CropImage entry point (com.theartofdev.edmodo.cropper),
// which no registry here serves. The builder starts CropImageActivity for request code 203; the result
// intent carries the image Uri as its data, read back by getActivityResult.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {

    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    @JvmStatic
    fun activity(): ActivityBuilder = ActivityBuilder()

    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult = ActivityResult(data?.data)

    class ActivityResult(val uri: Uri?)

    /** The options are kept but not applied: CropImageActivity returns the whole image. */
    class ActivityBuilder {
        private var fixAspectRatio = false
        private var cropShape: CropImageView.CropShape? = null
        private var guidelines: CropImageView.Guidelines? = null

        fun setFixAspectRatio(fixAspectRatio: Boolean): ActivityBuilder {
            this.fixAspectRatio = fixAspectRatio
            return this
        }

        fun setCropShape(cropShape: CropImageView.CropShape): ActivityBuilder {
            this.cropShape = cropShape
            return this
        }

        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder {
            this.guidelines = guidelines
            return this
        }

        fun start(context: Context, fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(context, CropImageActivity::class.java),
                CROP_IMAGE_ACTIVITY_REQUEST_CODE
            )
        }
    }
}
