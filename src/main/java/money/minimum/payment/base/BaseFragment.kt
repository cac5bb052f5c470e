/*
 * Abstract base for plain fragments that inflates the layout the subclass supplies. When a toolbar
 * is set and enabled, onCreateView makes it the host activity's action bar, showing the up button
 * only if backButton is set. Toolbar navigation calls popStack when the host is MainActivity and
 * otherwise pops the fragment back stack. The host is kept in baseActivity from onAttach to
 * onDetach, and the string preference helpers share the default file with BaseActivity.
 */
package money.minimum.payment.base

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import money.minimum.payment.ui.activities.MainActivity

@Suppress("unused")
abstract class BaseFragment : Fragment() {

    @JvmField
    var rootView: View? = null
    @JvmField
    var baseActivity: BaseActivity? = null
    private var toolbar: Toolbar? = null
    /**
     * The toolbar flag is on by default here, while it is off by default in BaseDialogFragment.
     */
    private var mToolbar = true
    private var backButton = false


    /**
     * Subclasses will be abstractly asked for the activity layout to inflate
     */
    @get:LayoutRes
    protected abstract val layout: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(layout, container, false)

        if (toolbar != null)
            baseActivity!!.setSupportActionBar(toolbar)

        if (toolbar != null && getToolbar()) {
            baseActivity!!.setSupportActionBar(toolbar)
            if (baseActivity!!.supportActionBar != null) {
                baseActivity!!.supportActionBar!!.setDisplayHomeAsUpEnabled(backButton)
                baseActivity!!.supportActionBar!!.setDisplayShowHomeEnabled(backButton)
            }

            toolbar!!.setNavigationOnClickListener {
                // A MainActivity host manages its own stack through popStack; for other hosts the
                // fragment back stack is popped, and only when a fragment manager is present.
                if (baseActivity is MainActivity)
                    (baseActivity as MainActivity).popStack()
                else if (fragmentManager != null)
                    requireFragmentManager().popBackStack()
            }
        }
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is BaseActivity) baseActivity = context
    }

    override fun onDetach() {
        super.onDetach()

        baseActivity = null
    }

    private fun getToolbar(): Boolean {
        return mToolbar
    }

    /**
     * Controls whether onCreateView binds the toolbar, so it takes effect only when called before
     * the view is created.
     */
    fun setToolbar(fullScreen: Boolean) {
        mToolbar = fullScreen
    }

    fun setShared(key: String?, value: String?) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(key, value)
            .apply()
    }

    /**
     * Returns defValue when the key is absent from the default preferences.
     */
    fun getShared(key: String?, defValue: String?): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, defValue)
    }
}
