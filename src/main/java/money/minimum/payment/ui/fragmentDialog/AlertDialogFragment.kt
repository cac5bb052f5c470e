/*
 * Shows a configurable alert dialog as a fragment. Callers store a title, a message or custom
 * view, up to three buttons with listeners, a toolbar option and cancelability, usually through
 * the nested Builder, before showing it. Nothing is drawn until onCreateView reads those stored
 * fields, so setters take effect only if called before the view is created. onCreateView shows
 * each button whose title is non-empty and counts them to lay out the action area. onResume then
 * sizes the window from the display width, and cancels from back press, outside touch or the
 * toolbar's navigation icon reach the caller's cancel listener.
 */
package money.minimum.payment.ui.fragmentDialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import money.minimum.payment.R
import money.minimum.payment.base.BaseActivity

class AlertDialogFragment : AppCompatDialogFragment() {

    //    field
    private var mOnCancelListener: DialogInterface.OnCancelListener? = null

    /**
     * An empty string means unset: an empty title hides both the title container and the toolbar
     * title.
     */
    private var mTitle = ""
    private var mMessage = ""

    /**
     * When non-null, this view is added to the body container after its existing children are
     * removed, and mMessage is not applied.
     */
    private var mView: View? = null

    /**
     * An empty title keeps the button hidden. With a null listener, a click simply dismisses the
     * dialog.
     */
    private var mPositiveButtonTitle = ""
    private var mPositiveButtonClickListener: View.OnClickListener? = null

    private var mNegativeButtonTitle = ""
    private var mNegativeButtonClickListener: View.OnClickListener? = null

    private var mNeutralButtonTitle = ""
    private var mNeutralButtonClickListener: View.OnClickListener? = null

    /**
     * Set only by setToolbar and never cleared. Together with a non-empty title, it moves the
     * title into the activity's support action bar.
     */
    private var mToolbar = false
    private var mBackButton = false
    /**
     * Set by the Builder's build methods. When true, every button click dismisses the dialog after
     * the listener runs.
     */
    private var mCloseAfterClick = false
    /**
     * Stored so that onCreateView and onCreateDialog, which run after the setters, apply the same
     * value again.
     */
    private var mCancelable = true

    //    ui
    var baseActivity: BaseActivity? = null
    private var toolbar: Toolbar? = null
    lateinit var rootView: View
    /**
     * The number of visible buttons, reset and recounted on each onCreateView. separatorSet reads
     * it.
     */
    private var mBtnCount = 0
    /**
     * A separator that is shown only when two or more buttons are visible.
     */
    private lateinit var mSpTwo: View
    private lateinit var mActionbarContainer: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onCreateDialog builds the dialog, so the dialog picks up the
        // style.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog_NoTitle)
        // Registers for the options menu so that onCreateOptionsMenu can clear the host's items.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_alert_dialog, container, false)

        toolbar = rootView.findViewById(R.id.toolbar)

        mSpTwo = rootView.findViewById(R.id.view_sp_two)
        val viewTitleContainer = rootView.findViewById<View>(R.id.view_title_container)
        val textViewTitle = rootView.findViewById<TextView>(R.id.text_title)
        mActionbarContainer = rootView.findViewById(R.id.view_action_container)
        val buttonPositive = rootView.findViewById<AppCompatButton>(R.id.btn_positive)
        val buttonNegative = rootView.findViewById<AppCompatButton>(R.id.btn_negative)
        val buttonNeutral = rootView.findViewById<AppCompatButton>(R.id.btn_neutral)

//        toolbar
        toolbar?.let { toolbar ->
            if (mTitle.isNotEmpty() && mToolbar) {
                // Requires the host to be a BaseActivity, because baseActivity is set only then;
                // otherwise the !! throws. The dialog's toolbar becomes the activity's support
                // action bar.
                baseActivity!!.setSupportActionBar(toolbar)
                baseActivity!!.supportActionBar!!.setDisplayHomeAsUpEnabled(mBackButton)
                baseActivity!!.supportActionBar!!.setDisplayShowHomeEnabled(mBackButton)

                // The navigation icon acts as a cancel: the listener runs first, then the dialog
                // is dismissed.
                toolbar.setNavigationOnClickListener {
                    mOnCancelListener?.onCancel(null)
                    dismiss()
                }
                baseActivity!!.supportActionBar!!.title = mTitle
            } else {
                toolbar.visibility = View.GONE
            }
        }
//        Title
        if (mTitle.isNotEmpty() && !mToolbar) {
            textViewTitle.text = mTitle
            viewTitleContainer.visibility = View.VISIBLE
        } else {
            viewTitleContainer.visibility = View.GONE
        }

//        container
        val viewContainer = rootView.findViewById<LinearLayout>(R.id.view_container_hotel)
        if (mView != null) {
            viewContainer.removeAllViews()
            viewContainer.addView(mView)
        } else {
            val textViewMessage = rootView.findViewById<TextView>(R.id.text_message)
            textViewMessage.text = mMessage
        }

        // The count is reset so that a recreated view does not add its buttons to a stale count.
        mBtnCount = 0

        if (mPositiveButtonTitle.isNotEmpty()) {
            buttonPositive.visibility = View.VISIBLE
            buttonPositive.text = mPositiveButtonTitle
            // With a listener, the dialog stays open unless mCloseAfterClick is true. For example,
            // after build(), the listener runs and then dismiss is called. Without a listener, the
            // click dismisses the dialog directly. The negative and neutral buttons below follow
            // the same rule.
            buttonPositive.setOnClickListener { view: View ->
                if (mPositiveButtonClickListener != null) {
                    mPositiveButtonClickListener?.onClick(view)
                } else {
                    dismiss()
                }
                if (mCloseAfterClick) dismiss()
            }
            mBtnCount++
        }

        if (mNegativeButtonTitle.isNotEmpty()) {
            buttonNegative.visibility = View.VISIBLE
            buttonNegative.text = mNegativeButtonTitle
            buttonNegative.setOnClickListener { view: View ->
                if (mNegativeButtonClickListener != null) {
                    mNegativeButtonClickListener!!.onClick(view)
                } else {
                    dismiss()
                }
                if (mCloseAfterClick) dismiss()
            }
            mBtnCount++
        }

        if (mNeutralButtonTitle.isNotEmpty()) {
            buttonNeutral.visibility = View.VISIBLE
            buttonNeutral.text = mNeutralButtonTitle
            buttonNeutral.setOnClickListener { view: View ->
                if (mNeutralButtonClickListener != null) {
                    mNeutralButtonClickListener!!.onClick(view)
                } else {
                    dismiss()
                }
                if (mCloseAfterClick) dismiss()
            }
            mBtnCount++
        }

        // Applies the stored cancelability to the DialogFragment, which covers back press and
        // outside touch.
        super.setCancelable(mCancelable)
        // Must run after all three button blocks, since it reads the final mBtnCount.
        separatorSet()

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a BaseActivity host is kept. With any other host, baseActivity stays null.
        if (context is BaseActivity) baseActivity = context
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference means the fragment holds no activity while detached.
        baseActivity = null
    }

    override fun onResume() {
        val dialog = dialog!!
        val window = dialog.window!!

        // 커스텀 다이얼로그의 크기 설정
        val widthPercent =
                resources.getInteger(R.integer.popup_width_Percent).toFloat()
        val deviceWidth: Int

        // Display 사이즈를 가져온다.
        val windowSize = Point()
        window.windowManager.defaultDisplay.getSize(windowSize)
        deviceWidth = windowSize.x
        // widthPercent is divided by 100 as a float. For example, a display 1080 px wide with a
        // value of 90 gives 1080 × 0.9 = 972 px. The height wraps the content.
        window.setLayout((deviceWidth * (widthPercent / 100)).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        // Gravity 센터 , 백그라운드 라운드 설정
        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.drawable.rounded_dialog)
        // The window is sized and styled before the base onResume runs.
        super.onResume()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Cancelability is set on the Dialog object too, not only on the fragment.
        dialog.setCancelable(mCancelable)
        return dialog
    }

    // DialogFragment keeps the dialog's cancel listener for itself and reports back-press and
    // outside-touch cancels here, so the caller's listener is called from here.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mOnCancelListener?.onCancel(dialog)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu so that the host's menu items do not appear in the action bar while the
        // dialog's toolbar occupies it.
        menu.clear()
    }

    /**
     * Private, so it can be set only through the Builder's build methods.
     */
    private fun setCloseAfterClick(closeAfterClick: Boolean) {
        mCloseAfterClick = closeAfterClick
    }

    fun setTitle(title: String) {
        mTitle = title
    }

    fun setMessage(message: String) {
        mMessage = message
    }

    fun setContentView(view: View?) {
        mView = view
    }

    fun setPositiveButton(positiveButtonTitle: String, positiveButtonClickListener: View.OnClickListener?) {
        mPositiveButtonTitle = positiveButtonTitle
        mPositiveButtonClickListener = positiveButtonClickListener
    }

    /**
     * getString resolves through the fragment, so this overload and the other Int overloads here
     * need the fragment to be attached. The Builder's Int overloads use its own context instead.
     */
    fun setPositiveButton(positiveButtonTitle: Int, positiveButtonClickListener: View.OnClickListener?) {
        setPositiveButton(getString(positiveButtonTitle), positiveButtonClickListener)
    }

    fun setNegativeButton(negativeButtonTitle: String, negativeButtonClickListener: View.OnClickListener?) {
        mNegativeButtonTitle = negativeButtonTitle
        mNegativeButtonClickListener = negativeButtonClickListener
    }

    fun setNegativeButton(negativeButtonTitle: Int, negativeButtonClickListener: View.OnClickListener?) {
        setNegativeButton(getString(negativeButtonTitle), negativeButtonClickListener)
    }

    fun setNeutralButton(neutralButtonTitle: String, neutralButtonClickListener: View.OnClickListener?) {
        mNeutralButtonTitle = neutralButtonTitle
        mNeutralButtonClickListener = neutralButtonClickListener
    }

    fun setNeutralButton(neutralButtonTitle: Int, neutralButtonClickListener: View.OnClickListener?) {
        setNeutralButton(getString(neutralButtonTitle), neutralButtonClickListener)
    }

    /**
     * Turns toolbar mode on. backButton controls whether the home/up icon shows.
     */
    fun setToolbar(backButton: Boolean) {
        mToolbar = true
        mBackButton = backButton
    }

    fun setOnCancelListener(cancelListener: DialogInterface.OnCancelListener?) {
        mOnCancelListener = cancelListener
    }

    /**
     * Records the value for the later view and dialog creation, and also passes it straight to
     * DialogFragment.
     */
    override fun setCancelable(cancelable: Boolean) {
        mCancelable = cancelable
        super.setCancelable(cancelable)
    }

    /**
     * An example of the layout rules: with only a neutral button, mBtnCount is 1, so the action
     * container shows and mSpTwo stays hidden. With positive and negative buttons, the count is 2,
     * so both show. With no buttons, both are hidden.
     */
    private fun separatorSet() {
        mSpTwo.visibility = View.GONE
        mSpTwo.visibility = View.GONE
        mActionbarContainer.visibility = View.GONE
        if (mBtnCount > 0) {
            mActionbarContainer.visibility = View.VISIBLE
        }
        if (mBtnCount > 1) {
            mSpTwo.visibility = View.VISIBLE
        }
    }

    /**
     * Each Builder wraps one fragment instance and writes every setting straight into it. Calling
     * build again returns the same instance.
     */
    class Builder(var mContext: Context) {
        private val mAlertDialogFragment = AlertDialogFragment()

        fun setTitle(title: String): Builder {
            mAlertDialogFragment.setTitle(title)
            return this
        }

        /**
         * Int overloads resolve strings through mContext, so they work before the fragment is
         * attached.
         */
        fun setTitle(title: Int): Builder {
            mAlertDialogFragment.setTitle(mContext.getString(title))
            return this
        }

        fun setMessage(message: String): Builder {
            mAlertDialogFragment.setMessage(message)
            return this
        }

        fun setMessage(message: Int): Builder {
            mAlertDialogFragment.setMessage(mContext.getString(message))
            return this
        }

        fun setContentView(view: View?): Builder {
            mAlertDialogFragment.setContentView(view)
            return this
        }

        fun setPositiveButton(positiveButtonTitle: String, positiveButtonClickListener: View.OnClickListener?): Builder {
            mAlertDialogFragment.setPositiveButton(positiveButtonTitle, positiveButtonClickListener)
            return this
        }

        fun setPositiveButton(positiveButtonTitle: Int, positiveButtonClickListener: View.OnClickListener?): Builder {

            mAlertDialogFragment.setPositiveButton(mContext.getString(positiveButtonTitle), positiveButtonClickListener)
            return this
        }

        fun setNegativeButton(negativeButtonTitle: String, negativeButtonClickListener: View.OnClickListener?): Builder {
            mAlertDialogFragment.setNegativeButton(negativeButtonTitle, negativeButtonClickListener)
            return this
        }

        fun setNegativeButton(negativeButtonTitle: Int, negativeButtonClickListener: View.OnClickListener?): Builder {
            mAlertDialogFragment.setNegativeButton(mContext.getString(negativeButtonTitle), negativeButtonClickListener)
            return this
        }

        fun setNeutralButton(neutralButtonTitle: String, neutralButtonClickListener: View.OnClickListener?): Builder {
            mAlertDialogFragment.setNeutralButton(neutralButtonTitle, neutralButtonClickListener)
            return this
        }

        fun setNeutralButton(neutralButtonTitle: Int, neutralButtonClickListener: View.OnClickListener?) {
            mAlertDialogFragment.setNeutralButton(mContext.getString(neutralButtonTitle), neutralButtonClickListener)
        }

        fun setToolbar(backButton: Boolean): Builder {
            mAlertDialogFragment.setToolbar(backButton)
            return this
        }

        fun setOnCancelListener(cancelListener: DialogInterface.OnCancelListener?): Builder {
            mAlertDialogFragment.setOnCancelListener(cancelListener)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            mAlertDialogFragment.setCancelable(cancelable)
            return this
        }

        /**
         * Enables close-after-click, so a button click always dismisses the dialog, even when the
         * button has its own listener.
         */
        fun build(): AlertDialogFragment {
            mAlertDialogFragment.setCloseAfterClick(true)
            return mAlertDialogFragment
        }

        /**
         * With false, a button that has a listener leaves the dialog open. A button without a
         * listener still dismisses it.
         */
        fun build(autoClose: Boolean): AlertDialogFragment {
            mAlertDialogFragment.setCloseAfterClick(autoClose)
            return mAlertDialogFragment
        }
    }
}
