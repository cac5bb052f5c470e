/*
 * Shows a full-screen voucher receipt with a title, a cash amount and a purchase timestamp. It
 * lets the user go back to MainActivity's wallet or share a screenshot of the receipt. Arguments
 * from newInstance are read in onCreate, then onCreateView inflates through the base class, and
 * setInit binds the views, fills them via setView and wires the clicks. Sharing runs onClick →
 * saveScreenshot → checkPermission. Once the storage permission is granted, the captured bitmap is
 * saved, re-encoded as a JPEG in the app's external files and sent through a chooser. Leaving by
 * either button, or by a destroy that is not a rotation, ends with MainActivity started with the
 * "wallet" extra.
 */
package money.minimum.payment.ui.fragmentDialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import github.nisrulz.screenshott.ScreenShott

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.tools.PermissionHandler
import money.minimum.payment.tools.Roozh
import money.minimum.payment.ui.activities.MainActivity

class VoucherWalletDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Title and cash text from the argument Bundle; without newInstance these stay null and the
     * TextViews are set to null.
     */
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var btnBack: ImageView
    private lateinit var btnShare: ImageView
    private lateinit var btnApplyBack: Button
    private lateinit var couponTitle: TextView
    private lateinit var couponCash: TextView
    private lateinit var serialTimeBuy: TextView
    private lateinit var viewScreen: ConstraintLayout
    private lateinit var contentView: ConstraintLayout
    /**
     * File returned by the screenshot library's save; checkPermission decodes it again to build
     * the shared JPEG.
     */
    private var screen: File? = null
    /**
     * Set by a cast in onAttach, so hosting this dialog in any activity other than MainActivity
     * throws ClassCastException there.
     */
    private var mMainActivity: MainActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        setFullScreen(true)
        setToolbar(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class inflates `layout`. rootView must be assigned before setInit because every
        // findViewById goes through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMainActivity = activity as MainActivity?
    }

    private fun setInit() {
        contentView = rootView.findViewById(R.id.content_view)
        viewScreen = rootView.findViewById(R.id.view_screen)
        couponTitle = rootView.findViewById(R.id.coupon_title)
        couponCash = rootView.findViewById(R.id.coupon_cash)
        serialTimeBuy = rootView.findViewById(R.id.serial_time_buy)
        btnBack = rootView.findViewById(R.id.btn_back)
        btnShare = rootView.findViewById(R.id.btn_share)
        btnApplyBack = rootView.findViewById(R.id.btn_apply_back)
        // Runs after all views are bound, since it writes into contentView and the three
        // TextViews.
        setView()
        btnBack.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        btnApplyBack.setOnClickListener(this)

    }

    private fun setView() {
        // API 24 and up get the drawable background; older versions fall back to a plain colour
        // resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setBackgroundResource(R.drawable.ic_background_invoice)
        } else {
            contentView.setBackgroundResource(R.color.colorWhite)
        }
        couponTitle.text = param1
        couponCash.text = param2
        // Dash-separated fields let each part be taken by index: a time ending "-14-07-09" gives
        // hour 14 and minute 7, and the seconds at index 5 are never read.
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val gegorianDate: String = sdf.format(Date())
        val year = gegorianDate.split("-")[0].toInt()
        val month = gegorianDate.split("-")[1].toInt()
        val day = gegorianDate.split("-")[2].toInt()
        val hour = gegorianDate.split("-")[3].toInt()
        val minute = gegorianDate.split("-")[4].toInt()

        // Shown as a Persian (Jalali) date with the current time
        val roozh = Roozh()
        roozh.GregorianToPersian(year, month, day)
        // Only the date fields come from roozh; hour and minute come from the Gregorian split and
        // are zero-padded, so 9:05 prints as 09:05.
        serialTimeBuy.text = String.format("%04d/%02d/%02d - %02d:%02d", roozh.year, roozh.month, roozh.day, hour, minute)
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Both buttons finish the host before starting MainActivity, so the isFinishing check
            // in onDestroy skips a second relaunch.
            R.id.btn_back -> {
                baseActivity!!.finish()
                val intent = Intent(baseActivity, MainActivity::class.java)
                intent.putExtra("wallet", true)
                startActivity(intent)
                dismiss()
            }
            R.id.btn_share -> {
                // Captures the root view of the clicked button, i.e. the whole dialog. The bitmap
                // is kept in a field so the permission callback can reach it.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v)
                saveScreenshot()


            }

            R.id.btn_apply_back -> {
                baseActivity!!.finish()
                val intent = Intent(baseActivity, MainActivity::class.java)
                intent.putExtra("wallet", true)
                startActivity(intent)
                dismiss()
            }
        }

    }

    private fun saveScreenshot() {
        try {
            // Any exception thrown while this call runs is printed and swallowed, leaving the
            // dialog open with no message to the user.
            checkPermission()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var bitmap: Bitmap? = null
    /**
     * Subdirectory of the app's external files directory that receives the shared JPEGs.
     */
    private val APP_NAME = "minimum"

    private fun checkPermission() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        PermissionHandler().checkPermission(requireActivity(), permissions, object : PermissionHandler.OnPermissionResponse {
            override fun onPermissionGranted() {
                // Saved under a fixed base name; the returned File is decoded again below.
                screen = ScreenShott.getInstance().saveScreenshotToPicturesFolder(activity, bitmap, "my_screenshot")
                val path = Environment.getExternalStorageDirectory().absolutePath + "/myFolder"
                val dir = File(path)
                dir.mkdirs()
                // Random suffix from 0 to 9999, so repeated shares usually get new names. An
                // existing file with the same name is removed by the delete below.
                val fileName = "Image-" + Random().nextInt(10000) + ".jpg"
                val outputFile1: File = File(requireContext().getExternalFilesDir(APP_NAME), fileName)
                // Creating and then deleting the file leaves only its parent directory in place;
                // FileOutputStream then creates the file afresh.
                if (!outputFile1.exists()) {
                    try {
                        if (!outputFile1.getParentFile()!!.exists()) {
                            outputFile1.getParentFile()!!.mkdirs()
                        }
                        outputFile1.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (outputFile1.exists()) {
                    outputFile1.delete()
                }
                try {
                    val fos = FileOutputStream(outputFile1)
                    bitmap = BitmapFactory.decodeFile(screen!!.path)
                    // Re-encodes the saved screenshot as a JPEG at quality 90 out of 100 into
                    // outputFile1.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                    fos.flush()
                    fos.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // The authority is the package name plus ".fileprovider" and must match a provider
                // declared in the manifest. The read-grant flag lets the chosen app open the URI.
                val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", outputFile1)
                val shareIntent = Intent()
                // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as an ArrayList, so the single URI is
                // wrapped in a one-element list.
                shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri))
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.type = "image/*"
                startActivity(Intent.createChooser(shareIntent, "Share images to.."))
            }

            override fun onPermissionDenied() {
                dismiss()
            }
        })
    }


    /**
     * A destroy that the buttons (which relaunch it themselves) or a rotation did not bring about
     * finishes the host and relaunches MainActivity with "wallet" = true, e.g. dismiss() from a
     * denied permission.
     */
    override fun onDestroy() {
        if (!baseActivity!!.isFinishing && !baseActivity!!.isChangingConfigurations) {
            baseActivity!!.finish()
            val intent = Intent(baseActivity, MainActivity::class.java)
            intent.putExtra("wallet", true)
            startActivity(intent)
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Checks only request code 101 and only the first result; a denial shows a fixed short
        // toast and changes nothing else.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(
                baseActivity!!,
                "\u067e\u0631\u0645\u06cc\u0698\u0646 \u062c\u0647\u062a \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0633\u06a9\u0631\u06cc\u0646 \u0634\u0627\u062a \u062f\u0627\u062f\u0647 \u0646\u0634\u062f",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Layout id that the base class inflates in onCreateView.
     */
    override val layout: Int
        get() = R.layout.fragment_voucher_wallet_dialog

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val PERMISSION_REQUEST_CODE = 101
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                VoucherWalletDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

}
