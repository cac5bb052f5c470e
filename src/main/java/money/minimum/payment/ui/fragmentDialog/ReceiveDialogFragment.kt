/*
 * Shows a full-screen dialog with the wallet key from Util, both as text and as a QR code of a
 * link built from that key. Tapping the card copies the key, and the share button shares a
 * screenshot of the dialog as a JPEG. onCreateView binds the views and wires the click handlers.
 * The share handler first stores a screenshot in the bitmap field, then checkPermission requests
 * storage write access; once it is granted, the code saves the image, re-encodes it into the app's
 * external files folder and opens a share chooser. A host registered through setListener is
 * notified when the fragment is destroyed.
 */
package money.minimum.payment.ui.fragmentDialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

import github.nisrulz.screenshott.ScreenShott

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.tools.PermissionHandler

class ReceiveDialogFragment : BaseDialogFragment() {
    private lateinit var imgQRCode: ImageView
    private lateinit var btnShare: ImageView
    private lateinit var btnBack: ImageView
    private lateinit var txtCodeSerial: TextView
    private lateinit var cardView: CardView
    /**
     * Set through setListener and read once, in onDestroy.
     */
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Captured in onAttach; the copy handler dereferences it with !!, so it relies on attachment
     * having happened before any click.
     */
    private var mContext: Context? = null
    /**
     * Holds the screenshot taken by the share handler; the granted-permission callback later
     * replaces it with the bitmap decoded back from the saved screenshot file.
     */
    private var bitmap: Bitmap? = null
    /**
     * File returned by the screenshot library, read back in onPermissionGranted to produce the
     * shared JPEG.
     */
    private var screen: File? = null
    /**
     * Subfolder of the app-specific external files directory that receives the shared JPEG.
     */
    private val APP_NAME = "minimum"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class produces the view; the !! assumes it is non-null here, and the same
        // rootView is returned at the end.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // INIT VIEW
        imgQRCode = rootView.findViewById(R.id.img_qr_code)
        btnShare = rootView.findViewById(R.id.btn_share)
        btnBack = rootView.findViewById(R.id.btn_back)
        txtCodeSerial = rootView.findViewById(R.id.txt_code_serial)
        cardView = rootView.findViewById(R.id.cardView)

        txtCodeSerial.text = Util.walletKey
        cardView.setOnClickListener {
            // The copy and toast run only when both the key and the hosting activity exist;
            // otherwise a tap does nothing.
            if (Util.walletKey != null && baseActivity != null) {
                Util.copyToClipboard(mContext!!, Util.walletKey!!)
                Toast.makeText(
                    baseActivity!!,
                    baseActivity!!.resources.getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // END
        // HANDLE EVENT
        btnBack.setOnClickListener { v: View? -> dismiss() }
        // SHARE QRCODE TO RECEIVE
        btnShare.setOnClickListener {
            // Captures the root view of the tapped button, so the whole dialog, including the QR
            // code, ends up in the shared image.
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(it)
            saveScreenshot()
        }
        // END
        try {
            // A null or empty key leaves the QR image unset rather than encoding a link without a
            // key.
            if (Util.walletKey != null && !Util.walletKey!!.isEmpty()) {
                imgQRCode.setImageBitmap(initQRCode("https://p.receive.example/t/${Util.walletKey}"))
            }
        } catch (e: WriterException) {
            // An encoding failure is only logged, so the dialog still opens, just without a QR
            // image.
            e.printStackTrace()
        }
        return rootView
    }

    override val layout: Int
        protected get() = R.layout.fragment_receive_dialog

    private fun saveScreenshot() {
        // Any exception from the permission request is logged and swallowed, and the dialog stays
        // open.
        try {
            checkPermission()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setListener(listener: OnFragmentInteractionListener?) {
        mListener = listener
    }

    private fun checkPermission() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The save-and-share work runs only in the granted callback; a denial closes the dialog.
        PermissionHandler().checkPermission(
            requireActivity(),
            permissions,
            object : PermissionHandler.OnPermissionResponse {
                override fun onPermissionGranted() {
                    screen = ScreenShott.getInstance()
                        .saveScreenshotToPicturesFolder(activity, bitmap, "my_screenshot")
                    val storage = Environment.getExternalStorageDirectory()
                    val dir = File(storage.absolutePath + "/myFolder")
                    dir.mkdirs()
                    // nextInt(10000) yields 0 to 9999, giving a name such as "Image-427.jpg"; a
                    // repeat number reuses the same path, and the delete below clears the old
                    // file.
                    val fileName = "Image-" + Random().nextInt(10000) + ".jpg"
                    val outFile = File(requireContext().getExternalFilesDir(APP_NAME), fileName)

                    // Creates any missing parent folders first, so the later FileOutputStream can
                    // open the path.
                    if (!outFile.exists()) {
                        try {
                            if (!outFile.parentFile!!.exists()) {
                                outFile.parentFile!!.mkdirs()
                            }
                            outFile.createNewFile()
                        } catch (e1: IOException) {
                            e1.printStackTrace()
                        }
                    }
                    if (outFile.exists()) {
                        outFile.delete()
                    }
                    try {
                        val outStream = FileOutputStream(outFile)
                        // Reads back the file the screenshot library wrote and recompresses it as
                        // JPEG at quality 90 into outFile.
                        bitmap = BitmapFactory.decodeFile(screen!!.path)
                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
                        outStream.flush()
                        outStream.close()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val intentShareFile = Intent(
                        Intent.ACTION_SEND_MULTIPLE
                    )
                    // The authority is the package name plus ".fileprovider" and must match a
                    // FileProvider declared by the app, otherwise getUriForFile throws.
                    val uri = FileProvider.getUriForFile(
                        requireContext(), requireContext().packageName + ".fileprovider", outFile
                    )
                    intentShareFile.type = "image/*"
                    intentShareFile.action = Intent.ACTION_SEND_MULTIPLE
                    // The single URI is wrapped in a list because ACTION_SEND_MULTIPLE expects an
                    // ArrayList of streams.
                    intentShareFile.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri))
                    // Lets the app chosen in the chooser read the content URI without holding
                    // storage permission itself.
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(
                        Intent.createChooser(
                            intentShareFile, "Share images to.."
                        )
                    )
                }

                override fun onPermissionDenied() {
                    dismiss()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the host only after the fragment is destroyed, whether it was closed by back,
        // by denial or by the system.
        if (mListener != null) {
            mListener!!.onFragmentInteraction()
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }

    /**
     * Encodes the text as a 600 by 600 QR matrix and renders it to a bitmap; a WriterException
     * propagates to onCreateView's catch.
     */
    @Throws(WriterException::class)
    private fun initQRCode(textToSend: String): Bitmap {
        val multiFormatWriter = MultiFormatWriter()
        val bitMatrix = multiFormatWriter.encode(textToSend, BarcodeFormat.QR_CODE, 600, 600)
        val barcodeEncoder = BarcodeEncoder()
        val bitmap = barcodeEncoder.createBitmap(bitMatrix)
        return bitmap
    }

    companion object {
        /**
         * Returns a new fragment with an arguments bundle attached; the displayed key comes from
         * Util, not from the arguments.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): ReceiveDialogFragment {
            val fragment = ReceiveDialogFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
