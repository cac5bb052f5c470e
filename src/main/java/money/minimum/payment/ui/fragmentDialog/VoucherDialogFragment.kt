/*
 * Shows a full-screen voucher screen built from a SerialData, a logo image URL and a flag that
 * decides what the back button does. newInstance packs these three values into the fragment
 * arguments, and onCreate unpacks them. onCreateView then inflates the base layout, binds the
 * views in setInit and fills them in setView. The fragment is the single click listener: onClick
 * dispatches by view id to close the screen, copy the serial, open the company link or share a
 * screenshot. Sharing first captures a bitmap, then, once storage permission is granted, saves it,
 * writes a JPEG copy into app storage and offers it through a share chooser via a FileProvider
 * URI.
 */
package money.minimum.payment.ui.fragmentDialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import github.nisrulz.screenshott.ScreenShott

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.Random

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.serial.SerialData
import money.minimum.payment.tools.PermissionHandler
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.ui.activities.MainActivity

/**
 * Bundle keys written by newInstance and read back in onCreate, so both sides must use the same
 * constant for each value.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "param3"

class VoucherDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Subdirectory name passed to getExternalFilesDir, where the JPEG copy for sharing is written.
     */
    private val APP_NAME = "minimum"
    private lateinit var btnBack: ImageView
    private lateinit var btnShare: ImageView
    private lateinit var txtCodeVoucher: TextView
    private lateinit var txtCodeSerial: TextView
    private lateinit var couponTitle: TextView
    private lateinit var couponCash: TextView
    private lateinit var serialTimeBuy: TextView
    private lateinit var serialTimeExpire: TextView
    private lateinit var viewScreen: ConstraintLayout
    private lateinit var contentView: ConstraintLayout
    private lateinit var smgCopyCode: LinearLayout
    private lateinit var codeSerial: ConstraintLayout
    /**
     * File returned when the screenshot is saved to the Pictures folder; it is read back later in
     * the same callback to make the JPEG copy.
     */
    private var screen: File? = null
    /**
     * Holds the screenshot captured on a share tap until the permission callback runs; the
     * callback then replaces it with the bitmap decoded from the saved file.
     */
    private var bitmap: Bitmap? = null

    /**
     * Set in onAttach by casting the host activity, so a host that is not a MainActivity throws at
     * attach time.
     */
    private var mMainActivity: MainActivity? = null
    private lateinit var companyLogo: ImageView

    private val PERMISSION_REQUEST_CODE = 101

    /**
     * Required: setView and onClick dereference it with !!, so a fragment created without this
     * argument crashes when its view is built.
     */
    private var serialData: SerialData? = null
    /**
     * Logo URL handed to Glide in setView.
     */
    private var param2: String? = null
    /**
     * When false, the back button also finishes the host activity and starts a fresh MainActivity.
     */
    private var param3: Boolean = false

    override val layout: Int get() {
        return R.layout.fragment_voucher_dialog
    }

    /**
     * Arguments are read here, before onCreateView, because setView needs serialData as soon as
     * the views are bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            serialData = it.getParcelable(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            param3 = it.getBoolean(ARG_PARAM3)
        }
        setFullScreen(true)
        setToolbar(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout given by the layout property; rootView is kept
        // because setInit looks up every view from it.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMainActivity = activity as MainActivity?
    }

    /**
     * All lateinit views are assigned before setView runs, since setView writes into them.
     */
    private fun setInit() {
        contentView = rootView.findViewById(R.id.content_view)
        viewScreen = rootView.findViewById(R.id.view_screen)
        txtCodeVoucher = rootView.findViewById(R.id.txt_code_voucher)
        txtCodeSerial = rootView.findViewById(R.id.txt_code_serial)
        couponTitle = rootView.findViewById(R.id.coupon_title)
        couponCash = rootView.findViewById(R.id.coupon_cash)
        serialTimeBuy = rootView.findViewById(R.id.serial_time_buy)
        serialTimeExpire = rootView.findViewById(R.id.serial_time_expire)
        btnBack = rootView.findViewById(R.id.btn_back)
        btnShare = rootView.findViewById(R.id.btn_share)
        companyLogo = rootView.findViewById(R.id.company_logo)
        codeSerial = rootView.findViewById(R.id.code_serial)
        smgCopyCode = rootView.findViewById(R.id.smg_copy_code)

        setView()
        btnBack.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        codeSerial.setOnClickListener(this)
        smgCopyCode.setOnClickListener(this)
        companyLogo.setOnClickListener(this)

    }

    private fun setView() {
        // Produces the localized code title followed by a space and the voucher id.
        txtCodeVoucher.text = String.format(
            Locale.ENGLISH, "%s %s",
            baseActivity!!.resources.getString(R.string.title_code), serialData!!.id
        )

        // API 24 and later get the invoice drawable as background; older devices get plain white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setBackgroundResource(R.drawable.ic_background_invoice)
        } else {
            contentView.setBackgroundResource(R.color.colorWhite)
        }
        txtCodeSerial.text = serialData!!.discountSerial
        couponTitle.text = serialData!!.descriptionOfPurchase
        // When newBalance is null, couponCash keeps whatever text the layout gives it.
        if (serialData!!.newBalance != null)
            couponCash.text = TextUtils.thousandSeparator(serialData!!.newBalance!!)
        serialTimeBuy.text = (dateChangForm("${serialData!!.payDate}"))
        serialTimeExpire.text = (dateChangForm("${serialData!!.expireDate}"))
        // Glide caches both the source and the transformed image on disk, keeps the memory cache
        // and cross-fades the logo in.
        Glide.with(requireContext()).load(param2).diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false).transition(DrawableTransitionOptions.withCrossFade()).into(companyLogo)
    }

    /**
     * Reformats a date-time string by swapping dashes for slashes and widening the space, so
     * YYYY-MM-DD hh:mm becomes YYYY/MM/DD - hh:mm.
     */
    private fun dateChangForm(date: String): String {
        return date.replace("-", "/").replace(" ", " - ")
    }


    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_back -> {
                // With param3 false, the host is finished and a new MainActivity is started before
                // the dialog is dismissed; with param3 true, only the dismiss happens.
                if (!param3) {
                    baseActivity!!.finish()
                    startActivity(Intent(baseActivity, MainActivity::class.java))
                }
                dismiss()
            }
            R.id.btn_share -> {
                // Captures the root view of the tapped button; it must be assigned before
                // saveScreenshot because the granted callback reads it.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v)
                saveScreenshot()
            }
            R.id.code_serial -> {
                Util.copyToClipboard(baseActivity!!, "${serialData!!.discountSerial}")
                // Confirms the copy with a short toast.
                Toast.makeText(
                    baseActivity,
                    baseActivity!!.resources.getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()

            }
            R.id.company_logo, R.id.smg_copy_code -> {
                // A null link makes the tap do nothing; otherwise the link is opened with
                // ACTION_VIEW.
                if (serialData!!.companyLink != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val uri = Uri.parse(serialData!!.companyLink)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Any exception thrown while asking for permission is printed instead of propagating out of
     * the click handler.
     */
    private fun saveScreenshot() {
        try {
            checkPermission()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE through PermissionHandler; a grant runs the whole
     * save-and-share path, and a denial dismisses the dialog.
     */
    private fun checkPermission() {
        val permissions =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHandler().checkPermission(
            requireActivity(), permissions,
            object : PermissionHandler.OnPermissionResponse {
                override fun onPermissionGranted() {
                    // The captured bitmap is first saved under the Pictures folder, and the
                    // returned file is kept in screen.
                    screen = ScreenShott.getInstance()
                        .saveScreenshotToPicturesFolder(
                            this@VoucherDialogFragment.activity,
                            bitmap,
                            "my_screenshot"
                        )


                    val sdCardDirectory = Environment.getExternalStorageDirectory()
                    val sdCardDir = sdCardDirectory.absolutePath + "/myFolder"
                    val dir = File(sdCardDir)
                    dir.mkdirs()

                    // The name uses a random number from 0 to 9999, for example Image-537.jpg, so
                    // a repeated number reuses the same path.
                    val imageFileName = "Image-" + Random().nextInt(10000) + ".jpg"
                    // The file goes in app-specific external storage under APP_NAME.
                    val myNewFile = File(requireContext().getExternalFilesDir(APP_NAME), imageFileName)

                    // Check if the file exist
                    if (!myNewFile.exists()) {
                        try {
                            val wallpaperDirectory = myNewFile.parentFile!!
                            // have the object build the directory structure, if needed.
                            if (!wallpaperDirectory.exists()) {
                                myNewFile.parentFile!!.mkdirs()
                            }
                            myNewFile.createNewFile()
                        } catch (e1: IOException) {
                            e1.printStackTrace()
                        }

                    }
                    // if file exist overwrite
                    if (myNewFile.exists()) myNewFile.delete()
                    try {
                        val out = FileOutputStream(myNewFile)
                        // The JPEG is decoded back from the Pictures copy and recompressed at
                        // quality 90 into the new file; the stream is flushed and closed only when
                        // no exception interrupts it.
                        bitmap = BitmapFactory.decodeFile(screen!!.path)
                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
                        out.flush()
                        out.close()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // The authority is the package name plus .fileprovider, which has to match a
                    // FileProvider the app declares for the URI to resolve.
                    val fileUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", myNewFile)
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_STREAM, fileUri) // Uri object to the image
                        type = "image/*"
                        // The read grant lets the app that receives the share open the content
                        // URI.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }

                    startActivity(Intent.createChooser(sendIntent, "Share images to.."))
                }

                override fun onPermissionDenied() {
                    dismiss()
                }
            })
    }

    /**
     * Reacts only to request code 101 when the first result is a denial, and then shows a toast; a
     * granted result does nothing here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == this.PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() &&
            grantResults[0] != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(baseActivity!!, "پرمیژن جهت دریافت اسکرین شات داده نشد", Toast.LENGTH_SHORT)
                .show()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: SerialData, param2: String?, param3: Boolean) =
            VoucherDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putBoolean(ARG_PARAM3, param3)

                }
            }
    }
}
