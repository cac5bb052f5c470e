/*
 * Inflates the subclass's layout into rootView when the view is created and tracks the host
 * activity between onAttach and onDetach. rootView exists only after onCreateView has run.
 */
package money.minimum.payment.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The bottom-sheet counterpart of `BaseDialogFragment`: subclasses supply a layout through
 * `layout`, and `baseActivity` is set while attached to a `BaseActivity`.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    @JvmField
    var baseActivity: BaseActivity? = null

    @get:LayoutRes
    protected abstract val layout: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(layout, container, false)
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that is not a BaseActivity leaves baseActivity null, so callers must null-check
        // it even while attached.
        if (context is BaseActivity) {
            baseActivity = context
        }
    }

    override fun onDetach() {
        super.onDetach()

        baseActivity = null
    }
}
