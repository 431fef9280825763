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

    fun attach(context: Context) {
        if (this.context == null) this.context = context.applicationContext
    }

    /** Null until the SDK has been given a context (NautilusApp.initialize or AppSettings.prepare). */
    fun prefs(): SharedPreferences? = context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)
}
