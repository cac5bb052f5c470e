// Stand-in for the code-scanner library's ErrorCallback (com.budiyev.android.codescanner).
package com.budiyev.android.codescanner

fun interface ErrorCallback {
    fun onError(error: Throwable)
}
