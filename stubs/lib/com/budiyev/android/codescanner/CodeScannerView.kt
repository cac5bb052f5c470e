// Stand-in for the view of the code-scanner library (com.budiyev.android.codescanner), which no
// registry here serves. A plain FrameLayout that can be inflated from XML; it shows no camera preview.
package com.budiyev.android.codescanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
