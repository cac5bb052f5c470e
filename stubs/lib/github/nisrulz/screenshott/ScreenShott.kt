// Stand-in for the screenshot library ScreenShott (github.nisrulz.screenshott), which no registry here
// serves. It draws a view's root view into a Bitmap and saves a Bitmap as a PNG in the pictures folder.
package github.nisrulz.screenshott

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ScreenShott private constructor() {

    /** Draws the whole root view holding [view] (at least 1x1 pixel) into a new Bitmap. */
    fun takeScreenShotOfRootView(view: View): Bitmap {
        val root = view.rootView
        val bitmap = Bitmap.createBitmap(
            maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888
        )
        root.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Writes [bitmap] as "<fileName>.png" into the shared Pictures folder, or into the app's own
     * external (else internal) pictures folder when the shared one cannot be written. Returns the file.
     */
    @Throws(IOException::class)
    fun saveScreenshotToPicturesFolder(context: Context?, bitmap: Bitmap?, fileName: String): File {
        requireNotNull(bitmap) { "bitmap is null" }
        val folders = listOfNotNull(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            context?.filesDir
        )
        var failure: IOException? = null
        for (folder in folders) {
            try {
                folder.mkdirs()
                val file = File(folder, "$fileName.png")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                return file
            } catch (e: IOException) {
                failure = e
            }
        }
        throw failure ?: IOException("no folder to save $fileName")
    }

    companion object {
        private val instance = ScreenShott()

        @JvmStatic
        fun getInstance(): ScreenShott = instance
    }
}
