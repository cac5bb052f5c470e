// Stand-in for the Firebase Analytics SDK (com.google.firebase:firebase-analytics), which no registry
// here serves. Only getInstance(Context) is called by the app; events are kept in memory.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** Events logged through this stand-in, in order: name to parameters. */
    val events: MutableList<Pair<String, Bundle?>> = ArrayList()

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics {
            if (instance == null) instance = FirebaseAnalytics()
            return instance!!
        }
    }
}
