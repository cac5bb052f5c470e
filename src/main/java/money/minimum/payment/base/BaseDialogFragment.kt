/*
 * Abstract base for dialog fragments. It inflates a subclass layout and chooses one of four dialog
 * styles from a full-screen flag and a toolbar flag. Every setter for the title, full screen,
 * toolbar or back button stores its value and re-runs setupStyle, but DialogFragment applies a
 * style only if it is set before the dialog is created. In onCreateView, when a view with id
 * toolbar exists and the toolbar flag is on, it becomes the host's action bar and its navigation
 * dismisses the dialog; otherwise the title goes on the dialog itself. Dialogs that are not full
 * screen are sized to a percentage of the screen width in onResume.
 */
package money.minimum.payment.base

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import money.minimum.payment.R

@Suppress("unused")
abstract class BaseDialogFragment : AppCompatDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    @JvmField
    var baseActivity: BaseActivity? = null
    private var toolbar: Toolbar? = null
    private var mFullScreen = false
    private var mToolbar = false
    private var mBackButton = false
    private var mTitle: String = ""
    /**
     * The value -1 means no resource title was set, so mTitle is used instead.
     */
    private var mTitleRes: Int = -1

    /**
     * Subclasses will be abstractly asked for the activity layout to inflate
     */
    @get:LayoutRes
    protected abstract val layout: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setupStyle()
        // This sets the host activity's window to fullscreen, not the dialog's window.
        baseActivity!!.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(layout, container, false)
        // The layout need not contain a toolbar; findViewById returns null when it does not.
        toolbar = rootView.findViewById(R.id.toolbar)

        if (toolbar != null && getToolbar()) {
            baseActivity!!.setSupportActionBar(toolbar)
            if (baseActivity!!.supportActionBar != null) {
                baseActivity!!.supportActionBar!!.setDisplayHomeAsUpEnabled(getBackButton())
                baseActivity!!.supportActionBar!!.setDisplayShowHomeEnabled(getBackButton())
            }

            // Navigation closes the dialog instead of acting as back in the host activity.
            toolbar!!.setNavigationOnClickListener { dismiss() }
            if (mTitleRes == -1) {
                baseActivity!!.setTitle(mTitle)
            } else {
                baseActivity!!.setTitle(mTitleRes)
            }
        } else {


            // The title resource wins whenever mTitleRes is not -1, just as in the toolbar branch.
            if (mTitleRes == -1) dialog!!.setTitle(getTitle()) else dialog!!.setTitle(mTitleRes)


        }

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is BaseActivity) {
            baseActivity = context
        }
    }

    override fun onDetach() {
        super.onDetach()

        baseActivity = null
    }


    /**
     * The style is picked from the two flags. For example, toolbar on and full screen off gives
     * STYLE_NO_TITLE with BaseDialog_NoTitle, while both off gives STYLE_NORMAL with BaseDialog.
     */
    private fun setupStyle() {
        when {
            mToolbar && getFullScreen() -> setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_BaseDialog_FullScreen_NoTitle)
            mToolbar && !getFullScreen() -> setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog_NoTitle)
            !mToolbar && getFullScreen() -> setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BaseDialog_FullScreen)
            else -> setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog)
        }
    }

    fun getTitle(): String {
        return mTitle
    }

    fun setTitle(title: String) {
        mTitle = title
        setupStyle()
        // Also updates a toolbar that onCreateView has already bound.
        toolbar?.title = title
    }

    fun setTitle(title: Int) {
        // Any value other than -1 makes onCreateView prefer this resource over the string title.
        mTitleRes = title
        setupStyle()
    }

    // Property forms of the two flags, as subclasses set them.
    var isFullScreen: Boolean
        get() = mFullScreen
        @JvmName("setFullScreenFlag") set(value) = setFullScreen(value)
    var isToolbar: Boolean
        get() = mToolbar
        @JvmName("setToolbarFlag") set(value) = setToolbar(value)

    fun getFullScreen(): Boolean {
        return mFullScreen
    }

    fun setFullScreen(fullScreen: Boolean) {
        mFullScreen = fullScreen
        setupStyle()
    }

    private fun getToolbar(): Boolean {
        return mToolbar
    }

    fun setToolbar(showToolbar: Boolean) {
        mToolbar = showToolbar
        setupStyle()
    }

    private fun getBackButton(): Boolean {
        return mBackButton
    }

    private fun setBackButton(showBackButton: Boolean) {
        mBackButton = showBackButton
        setupStyle()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items the host put in the menu; setHasOptionsMenu(true) in onCreate routes
        // menu creation here.
        menu.clear()
    }

    override fun onResume() {
        val window = dialog!!.window
        // Both halves require full screen to be off, so the condition reduces to not full screen,
        // whatever mToolbar is.
        if (mToolbar && !getFullScreen() || !mToolbar && !getFullScreen()) {
            val percentWidth = resources.getInteger(R.integer.popup_width_Percent)
            val point = Point()
            window!!.windowManager.defaultDisplay.getSize(point)
            // For example, a popup_width_Percent of 90 on a display 1080 pixels wide gives (1080 ×
            // 0.9).toInt() = 972 pixels wide, with the height wrapping the content.
            window.setLayout((point.x * (percentWidth.toFloat() / 100)).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)

        }
        super.onResume()
    }

    /**
     * Writes to the same default preferences file as the BaseActivity helpers.
     */
    fun setShared(key: String?, value: String?) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(key, value)
            .apply()
    }

    fun getShared(key: String?, defValue: String?): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, defValue)
    }

}
