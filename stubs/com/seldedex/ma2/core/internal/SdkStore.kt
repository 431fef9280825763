// Part of the stand-in for the maker's platform SDK: where the SDK keeps its state on the device
// (one SharedPreferences file), reached through the application context NautilusApp was given.
package com.seldedex.ma2.core.internal

import android.content.Context
import android.content.SharedPreferences

internal object SdkStore {
    private const val FILE = "nautilus_sdk"

    @Volatile
    var context: Context? = null
        private set

    /** The process's application; a later one (a new process under a test host) takes its place. */
    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    /** Null until the SDK has been given a context (NautilusApp.initialize or AppSettings.prepare). */
    fun prefs(): SharedPreferences? = context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)
}
