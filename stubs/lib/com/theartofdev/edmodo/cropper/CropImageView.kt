// Stand-in for the image-cropper library's CropImageView (com.theartofdev.edmodo.cropper), which no
// registry here serves. Only the two option enums the app passes to the builder.
package com.theartofdev.edmodo.cropper

class CropImageView {

    enum class CropShape { OVAL }

    enum class Guidelines { ON }
}
