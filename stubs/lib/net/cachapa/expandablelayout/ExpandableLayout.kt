// Stand-in for the expandable-layout library's ExpandableLayout (net.cachapa.expandablelayout), which
// no registry here serves. A FrameLayout, inflatable from XML, that starts collapsed (measured height 0)
// and expands to its content's height at once, without animation. Each change reports the fraction
// 1f (expanded) or 0f (collapsed) to the listener.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float)
    }

    private var listener: OnExpansionUpdateListener? = null

    var isExpanded: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
            listener?.onExpansionUpdate(if (value) 1f else 0f)
        }

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun toggle() {
        isExpanded = !isExpanded
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!isExpanded) setMeasuredDimension(measuredWidth, 0)
    }
}
