/*
 * Shows a full-screen dialog where the user edits their profile. It fills the fields from the
 * shared Util.mProfileData and sends changes back through RetroClass.apiService. Birth dates are
 * held as Persian year, month and day, chosen with PersianDatePickerDialog and converted by Roozh
 * into the Gregorian "yyyy-MM-dd" string that saveEdit sends. The avatar has its own path,
 * separate from the Apply button: a permission check, then a crop screen, then an upload from
 * onActivityResult. Each successful response replaces Util.mProfileData and reruns setView. When
 * the dialog is destroyed, the listener given to setListener receives the current avatar value.
 */
package money.minimum.payment.ui.fragmentDialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import money.minimum.payment.R
import money.minimum.payment.base.BaseDialogFragment
import money.minimum.payment.definitions.Util
import money.minimum.payment.models.login.ProfileModel
import money.minimum.payment.models.login.UpdateUserInfoModel
import money.minimum.payment.remote.RetroClass
import money.minimum.payment.tools.PermissionHandler
import money.minimum.payment.tools.Roozh
import money.minimum.payment.tools.ViewUtil
import money.minimum.payment.tools.calendar.Listener
import money.minimum.payment.tools.calendar.PersianCalendar
import money.minimum.payment.tools.calendar.PersianDatePickerDialog

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the date and gender clicks itself through View.OnClickListener. The Back, Apply, image
 * and delete buttons get lambdas in setInit instead.
 */
class EditProfileDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private lateinit var btnBack: ImageView
    private lateinit var btnImg: TextView
    private lateinit var btnDelete: TextView
    private lateinit var btnApply: Button

    private lateinit var mobileNumber: TextView
    private lateinit var txtFullName: EditText
    private lateinit var txtNationalCode: EditText
    private lateinit var txtEmail: EditText
    private lateinit var txtAddress: EditText
    private lateinit var profileYear: TextView
    private lateinit var profileMonth: TextView
    private lateinit var profileDay: TextView
    private lateinit var txtMale: TextView
    private lateinit var txtFemale: TextView
    private lateinit var imgUser: ImageView

    private lateinit var mProgressBar2: ProgressBar
    /**
     * Holds the avatar shown and reported to the listener: a server address from the profile, a
     * local file path from the crop screen, or "" after delete. Null or "" makes bindAvatar show
     * the default drawable.
     */
    private var selectedImage: String? = ""

    /**
     * Set in onAttach. Glide and CropImage read it with !!, so they rely on the fragment being
     * attached.
     */
    private var mContext: Context? = null
    /**
     * Persian year, month and day of the birth date, taken from the profile in setView or from the
     * picker. A zero year means no date is known.
     */
    private var defYears: Int = 0
    /**
     * Gregorian birth year used by validate's age check. Only setDate assigns it, so it stays 0
     * until the picker returns a date.
     */
    private var defGYears: Int = 0
    private var defMonth: Int = 0
    private var defDay: Int = 0
    /**
     * Gregorian birth date as "yyyy-MM-dd", sent by saveEdit. It stays "" when no Persian date is
     * known.
     */
    private var defGeoBirth: String = ""
    /**
     * Lets a date click open the picker only when the previous click did not. onClick flips it and
     * resets it after two seconds.
     */
    private var focusDate: Boolean = true
    /**
     * Gender code: 1 marks txtMale and 2 marks txtFemale in checkSelected. It is sent to the
     * server as its toString, so null becomes "null".
     */
    private var stateSelected: Int? = 1
    private lateinit var mProgressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)
        setToolbar(true)
    }
    override val layout: Int get() {
        return R.layout.fragment_edit_profile
    }

    /**
     * rootView comes from the base class. setInit must run before returning because every lateinit
     * view field is assigned there.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        setInit()
        return rootView
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
    /**
     * Receives the avatar value from onDestroy. It stays null unless setListener is called, and
     * then nothing is reported.
     */
    private var mListener: OnFragmentInteractionListener? = null
    fun setListener(mListener: OnFragmentInteractionListener?) {
        this.mListener = mListener
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(avatar: String)
    }

    private fun setInit() {
        btnBack = rootView.findViewById(R.id.btn_back)
        btnImg = rootView.findViewById(R.id.btn_img)
        btnDelete = rootView.findViewById(R.id.btn_delete)
        btnApply = rootView.findViewById(R.id.btn_apply)

        mobileNumber = rootView.findViewById(R.id.mobile_number)
        txtFullName = rootView.findViewById(R.id.txt_full_name)
        txtNationalCode = rootView.findViewById(R.id.txt_national_code)
        txtEmail = rootView.findViewById(R.id.txt_email)
        txtAddress = rootView.findViewById(R.id.txt_address)
        profileYear = rootView.findViewById(R.id.txt_year)
        profileMonth = rootView.findViewById(R.id.txt_month)
        profileDay = rootView.findViewById(R.id.txt_day)
        txtMale = rootView.findViewById(R.id.txt_male)
        txtFemale = rootView.findViewById(R.id.txt_female)
        imgUser = rootView.findViewById(R.id.img_user)
        mProgressBar = rootView.findViewById(R.id.progress_bar)
        mProgressBar2 = rootView.findViewById(R.id.progress_bar2)

        // The mobile number is only displayed and is never sent back by saveEdit.
        mobileNumber.text = Util.mobile

        btnBack.setOnClickListener {
            dismiss()
        }
        btnApply.setOnClickListener {
            saveEdit()
        }
        btnImg.setOnClickListener {
            if (baseActivity != null)
                checkPermission()

        }
        // Clears the avatar only locally. No server request is made, but the "" value still
        // reaches the listener in onDestroy.
        btnDelete.setOnClickListener {
            imgUser.setImageResource(R.drawable.ic_profile_img)
            selectedImage = ""
        }

        // Runs after the views are bound and before the listeners that read the date fields.
        setView()

        // A null key listener stops keyboard input in the date fields, so their values come only
        // from the profile or the picker.
        profileYear.keyListener = null
        profileMonth.keyListener = null
        profileDay.keyListener = null
        profileYear.setOnClickListener(this)
        profileMonth.setOnClickListener(this)
        profileDay.setOnClickListener(this)
        txtMale.setOnClickListener(this)
        txtFemale.setOnClickListener(this)
        // Focusing a date field acts as a click. The focusDate flag in onClick stops this focus
        // click and the tap's own click from opening two pickers.
        profileYear.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                profileYear.callOnClick()
        }
        profileMonth.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                profileMonth.callOnClick()
        }
        profileDay.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                profileDay.callOnClick()
        }
    }
    /**
     * Copies Util.mProfileData into the form. It runs on open and again after each successful
     * profile or avatar response, so a server reply overwrites unsaved edits and selectedImage.
     * With no profile data the fields keep their current contents.
     */
    private fun setView() {
        if (Util.mProfileData!=null) {
            txtFullName.setText(Util.mProfileData!!.fullName)
            txtNationalCode.setText(Util.mProfileData!!.nationalCode)
            txtEmail.setText(Util.mProfileData!!.email)

            if (Util.mProfileData!!.postalAddress!=null)
                txtAddress.setText(Util.mProfileData!!.postalAddress)
            // birthDate is a Persian date in year/month/day form split on "/"; with no such date
            // the fields stay empty.
            if (Util.mProfileData!!.birthDate?.matches(Regex("\\d+/\\d+/\\d+")) == true) {
                defYears = Util.mProfileData!!.birthDate!!.split("/")[0].toInt()
                defMonth = Util.mProfileData!!.birthDate!!.split("/")[1].toInt()
                defDay = Util.mProfileData!!.birthDate!!.split("/")[2].toInt()
                profileYear.text = Util.mProfileData!!.birthDate!!.split("/")[0]
                profileMonth.text = Util.mProfileData!!.birthDate!!.split("/")[1]
                profileDay.text = Util.mProfileData!!.birthDate!!.split("/")[2]
            }
            if (Util.mProfileData!=null)
                selectedImage = Util.mProfileData!!.avatarAddress
            bindAvatar()
            // Any value other than 1 or 2, including null, leaves both gender buttons
            // unhighlighted.
            stateSelected = Util.mProfileData!!.gender
            checkSelected()
        }

        // Recomputed here so saveEdit sends the stored birth date when the picker is never opened;
        // with no date it stays empty. Numbers are zero-padded in Latin digits, e.g. 1990, 3, 5
        // becomes "1990-03-05".
        if (defYears != 0) {
            val roozh = Roozh()
            roozh.PersianToGregorian(defYears, defMonth, defDay)
            defGeoBirth = String.format(Locale.ENGLISH, "%04d-%02d-%02d",
                    roozh.year,
                    roozh.month,
                    roozh.day)
        }
    }
    /**
     * Sends the whole form in one request, only after validate passes. On success it stores the
     * returned profile and closes the dialog. On failure it shows errors and keeps the dialog
     * open.
     */
    private fun saveEdit() {
        if (validate()) {
            mProgressBar2.visibility = View.VISIBLE
            mProgressBar2.isIndeterminate = true
            val model = UpdateUserInfoModel()
            model.setFullname(ViewUtil.getText(txtFullName))
            model.setEmail(ViewUtil.getText(txtEmail))
            // Comes from setView or setDate. It stays "" if the profile had no birth date and the
            // picker was never used.
            model.setBirthDate(defGeoBirth)
            model.setAddress(ViewUtil.getText(txtAddress))
            model.setGender(stateSelected.toString())
            model.setNationalCode(ViewUtil.getText(txtNationalCode))

            // Util.token goes with the request. The callbacks touch the views directly, so they
            // assume the dialog still exists when the reply arrives.
            RetroClass.apiService.updateUserInfo(Util.token, model).enqueue(object : Callback<ProfileModel> {
                override fun onResponse(call: Call<ProfileModel>, response: Response<ProfileModel>) {
                    if (response.isSuccessful) {
                        mProgressBar2.visibility = View.GONE
                        mProgressBar2.isIndeterminate = false
                        Util.mProfileData = response.body()!!.profileData
                        setView()

                        dismiss()
                    } else if (response.code() == 422) {
                        try {
                            mProgressBar2.visibility = View.GONE
                            mProgressBar2.isIndeterminate = false
                            // errorBody can be read only once, so the body is parsed a single time
                            // here and every later lookup reuses jObjError.
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            jObjError.getJSONObject("meta").get("errors")
                            // For example, keys birth_date, national_code and mobile would set
                            // errors on the year field and the national code field, then open one
                            // error dialog for mobile. Each unmatched key opens its own dialog.
                            val len = (jObjError.getJSONObject("meta").get("errors") as JSONObject).names().length()
                            for (i in 0 until len) {
                                when {
                                    (jObjError.getJSONObject("meta").get("errors") as JSONObject).names().get(i) == "birth_date" -> profileYear.error = ((jObjError.getJSONObject("meta").get("errors") as JSONObject).get((jObjError.getJSONObject("meta").get("errors") as JSONObject).names().get(i).toString()) as JSONArray)[0].toString()
                                    (jObjError.getJSONObject("meta").get("errors") as JSONObject).names().get(i) == "national_code" -> txtNationalCode.error = ((jObjError.getJSONObject("meta").get("errors") as JSONObject).get((jObjError.getJSONObject("meta").get("errors") as JSONObject).names().get(i).toString()) as JSONArray)[0].toString()
                                    else -> try {
                                        val temp = ((jObjError.getJSONObject("meta").get("errors") as JSONObject).get((jObjError.getJSONObject("meta").get("errors") as JSONObject).names().get(i).toString()) as JSONArray)[0].toString()
                                        val activity = activity
                                        if (activity != null) {
                                            val fm = activity.supportFragmentManager
                                            if (fm != null) {
                                                val newFragment = AlertErrorDialogFragment.newInstance(temp, "")
                                                newFragment.show(fm, "AlertErrorDialogFragment")
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    else {
                        try {
                            mProgressBar2.visibility = View.GONE
                            mProgressBar2.isIndeterminate = false

                            // For other error codes only meta.message is shown. A body that is not
                            // JSON, or that lacks these keys, is just logged by the catch.
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            val temp = jObjError.getJSONObject("meta").get("message").toString()
                            val activity = activity
                            if (activity != null) {
                                val fm = activity.supportFragmentManager
                                if (fm != null) {
                                    val newFragment = AlertErrorDialogFragment.newInstance(temp, "")
                                    newFragment.show(fm, "AlertErrorDialogFragment")
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }

                // A network failure only stops the spinner and shows no message.
                override fun onFailure(call: Call<ProfileModel>, t: Throwable) {
                    mProgressBar2.visibility = View.GONE
                    mProgressBar2.isIndeterminate = false
                }
            })
        }
    }
    /**
     * Runs three checks and returns true only if all pass. The national code check always runs
     * last and sets its own error, so the email and age errors can show alongside it.
     */
    private fun validate(): Boolean {
        var valid = true
        // An empty email is allowed; only a non-empty one must match Patterns.EMAIL_ADDRESS.
        if (txtEmail.text.isNotEmpty())
            if (!Patterns.EMAIL_ADDRESS.matcher(txtEmail.text).matches()) {
                txtEmail.error = "ایمیل صحیح وارد نمایید"
                valid = false
            } else {
                txtEmail.error = null
            }

        // The current year is read as the first dash-separated part of this pattern. duration is
        // that year minus three, and a Gregorian birth year greater than it fails the age check.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val date = Date()
        val strDate = dateFormat.format(date)
        val year = strDate.split("-")[0].toInt()
        val duration = year - 3
        // defGYears is 0 until the picker is used, so a birth date that comes only from the
        // profile always passes.
        if (duration < defGYears) {
            profileYear.error = "کاربر باید بزرگتر از 3 سال باشد"
            valid = false
        } else
            profileYear.error = null

        val code = ViewUtil.getText(txtNationalCode)
        if (!validateMelliCode(code))
            return false
        else
            return valid
    }
    /**
     * Reports selectedImage to the listener on every destroy, including when Back is pressed. A
     * null value is not reported, but "" is.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mListener != null && selectedImage != null)
            mListener!!.onFragmentInteraction(selectedImage!!)
    }
    /**
     * Returns true only for a ten-character code that is not one repeated digit and that passes
     * the checksum. Every false result also sets an error on txtNationalCode.
     */
    private fun validateMelliCode(melliCode: String): Boolean {
        val invalidCodes = arrayOf("0000000000", "1111111111", "2222222222", "3333333333", "4444444444", "5555555555", "6666666666", "7777777777", "8888888888", "9999999999")
        when {
            // The empty check trims whitespace, but the length check uses the untrimmed string, so
            // surrounding spaces count toward the ten.
            melliCode.trim { it <= ' ' }.isEmpty() -> txtNationalCode.error = "کد ملی خود را وارد نمایید"
            melliCode.length != 10 -> txtNationalCode.error = "کد ملی باید 10 رقم باشد"
            invalidCodes.contains(melliCode) -> txtNationalCode.error = "کد ملی معتبر نیست (کد ملی جعلی است)"
            else -> {
                // weighted checksum of the first nine digits against the tenth
                var sum = 0
                for (j in 0..8)
                    sum += Character.getNumericValue(melliCode[j]) * (10 - j)
                // For "1234567891" the sum is 1×10+2×9+…+9×2 = 210, and 210 % 11 = 1. That is
                // below 2, so the check digit must be 1, and the code passes. A remainder of 2 or
                // more gives 11 minus it, for example 2 gives 9.
                val c1 = sum % 11
                var c2 = c1
                if (c1 >= 2) {
                    c2 = 11 - c1
                }
                if (Character.getNumericValue(melliCode[9]) == c2)
                    return true
                txtNationalCode.error = "کد ملی معتبر نیست"
            }
        }
        return false
    }
    /**
     * Asks for storage and camera access through PermissionHandler. Only a grant goes on to the
     * crop screen. A denial just records false in Util.permissionsStorage.
     */
    private fun checkPermission() {
        val permissionsStorage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val permissionHandler = PermissionHandler()
        permissionHandler.checkPermission(baseActivity!!, permissionsStorage, object : PermissionHandler.OnPermissionResponse {
            override fun onPermissionGranted() {
                // Handle permission granted.
                Util.permissionsStorage = true
                uploadImage()
            }

            override fun onPermissionDenied() {
                // Handle permission denied.
                Util.permissionsStorage = false
            }
        })
    }
    /**
     * Shows the avatar spinner and starts the crop screen with this fragment as the result target,
     * so the cropped image comes back to onActivityResult. It does nothing unless
     * Util.permissionsStorage is true.
     */
    private fun uploadImage() {
        when {
            Util.permissionsStorage -> {
                getActivity()?.runOnUiThread {
                    mProgressBar.visibility = View.VISIBLE
                    mProgressBar.isIndeterminate = true
                    // Schedules 1000 callbacks, all due about one second later. Each one adds its
                    // index to the progress of both bars.
                    for (i in 0..999) {
                        Handler().postDelayed({
                            mProgressBar.incrementProgressBy(i)
                            mProgressBar2.incrementProgressBy(i)
                        }, 1000)
                    }
                }

                // The crop is fixed-ratio and oval with guidelines shown. mContext must be
                // attached here.
                CropImage.activity()
                        .setFixAspectRatio(true)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(mContext!!, this)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && data != null) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val imageUri = result.uri
                val selected = imageUri.toString().split("file://")[1]
                selectedImage = selected
                uploadPhoto(selected)
            }
        } else {
            mProgressBar.visibility = View.GONE
            mProgressBar.isIndeterminate = false
        }
    }

    private fun uploadPhoto(selected: String) {
        val file = File(selected)
        // create RequestBody instance from file
        val requestFile = file.asRequestBody("*/*".toMediaTypeOrNull())
        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("avatar", file.name, requestFile)

        var resultCall: Call<ProfileModel>? = null
        // The call is built only when Util.token is non-null, and it is then enqueued with !!.
        if (Util.token != null) {
            resultCall = RetroClass.apiService.updateImageUserInfo(Util.token, body)
        }

        resultCall!!.enqueue(object : Callback<ProfileModel> {
            override fun onResponse(call: Call<ProfileModel>, response: Response<ProfileModel>) {
                if (response.isSuccessful) {
                    // setView replaces selectedImage with the server's avatarAddress, so the
                    // listener later gets the server value, not the local path.
                    Util.mProfileData = response.body()!!.profileData
                    setView()

                } else {
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        val temp = jObjError.getJSONObject("meta").get("message").toString()
                        if (baseActivity != null) {
                            val fm = baseActivity!!.supportFragmentManager
                            val newFragment = AlertErrorDialogFragment.newInstance(temp, "")
                            newFragment.show(fm, "AlertErrorDialogFragment")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // After any HTTP response, success or error, the spinner stops and Util.bTokenData
                // is reset to false. A network failure below only stops the spinner.
                mProgressBar.visibility = View.GONE
                mProgressBar.isIndeterminate = false
                Util.bTokenData = false
            }

            override fun onFailure(call: Call<ProfileModel>, t: Throwable) {
                mProgressBar.visibility = View.GONE
                mProgressBar.isIndeterminate = false
            }
        })
    }
    /**
     * Loads selectedImage into imgUser, center-cropped with 45-pixel rounded corners. A null or ""
     * value loads the default profile drawable. Results are cached on disk and in memory.
     */
    private fun bindAvatar() {
        val requestOptions = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(45))

        Glide.with(mContext!!)
                .load(if (selectedImage == null || selectedImage=="") ContextCompat.getDrawable(mContext!!,R.drawable.ic_profile_img) else selectedImage)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgUser)
    }

    /**
     * The three date fields share the same toggle. The first call opens the picker and clears
     * focusDate, and a second call before the reset only sets it back. The delayed reset makes
     * focusDate true again two seconds after each click. The gender fields set stateSelected and
     * repaint.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.txt_year -> {
                if (focusDate) {
                    focusDate = false
                    showCalendar(this.view)
                } else focusDate = true
                Handler().postDelayed({ focusDate = true }, 2000)
            }
            R.id.txt_month -> {
                if (focusDate) {
                    focusDate = false
                    showCalendar(this.view)
                } else focusDate = true
                Handler().postDelayed({ focusDate = true }, 2000)
            }
            R.id.txt_day -> {
                if (focusDate) {
                    focusDate = false
                    showCalendar(this.view)
                } else focusDate = true
                Handler().postDelayed({ focusDate = true }, 2000)
            }
            R.id.txt_male -> {
                stateSelected = 1
                checkSelected()
            }
            R.id.txt_female -> {
                stateSelected = 2
                checkSelected()
            }
        }

    }
    /**
     * Paints both gender buttons as unselected first, then highlights only the one matching
     * stateSelected.
     */
    private fun checkSelected() {
        txtMale.setBackgroundResource(R.drawable.home_flat_one3)
        txtMale.setTextColor(Color.parseColor("#cccccc"))
        txtFemale.setBackgroundResource(R.drawable.home_flat_one3)
        txtFemale.setTextColor(Color.parseColor("#cccccc"))
        when (stateSelected) {
            1 -> {
                txtMale.setBackgroundResource(R.drawable.shape_flat_btn1)
                txtMale.setTextColor(Color.parseColor("#ffffff"))
            }
            2 -> {
                txtFemale.setBackgroundResource(R.drawable.shape_flat_btn1)
                txtFemale.setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }
    /**
     * Opens a non-cancelable Persian date picker with minimum year 1297 and a max year setting of
     * -1. It needs baseActivity for the button labels, so it does nothing without one. Only a
     * confirmed date changes state, through setDate.
     */
    private fun showCalendar(v: View?) {
        if (baseActivity == null)
            return
        val now = PersianCalendar()
        val picker = PersianDatePickerDialog(this@EditProfileDialogFragment.context)
                .setPositiveButtonString(baseActivity!!.resources.getString(R.string.done))
                .setNegativeButton(baseActivity!!.resources.getString(R.string.action_cancel))
                .setTodayButton(baseActivity!!.resources.getString(R.string.today))
                .setTodayButtonVisible(true)
                .setMinYear(1297)
                .setMaxYear(-1)
                .setCancelable(false)
                .setListener(object : Listener {
                    override fun onDateSelected(persianCalendar: PersianCalendar) {
                        defYears = persianCalendar.persianYear
                        defMonth = persianCalendar.persianMonth
                        defDay = persianCalendar.persianDay
                        setDate()
                    }

                    override fun onDismissed() {

                    }
                })

        picker.show()
    }

    /**
     * Shows the picked Persian parts without padding, so month 3 shows as "3". It then refreshes
     * both Gregorian values: defGYears for validate and defGeoBirth for saveEdit.
     */
    private fun setDate() {
        // Clears any earlier age or server birth_date error, since a new date was picked.
        profileYear.error = null
        profileYear.text = defYears.toString()
        profileMonth.text = defMonth.toString()
        profileDay.text = defDay.toString()
        val roozh = Roozh()
        roozh.PersianToGregorian(defYears, defMonth, defDay)
        defGYears = roozh.year
        defGeoBirth = String.format(Locale.ENGLISH, "%04d-%02d-%02d",
                roozh.year,
                roozh.month,
                roozh.day)
    }


    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): EditProfileDialogFragment {
            return EditProfileDialogFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }
}
