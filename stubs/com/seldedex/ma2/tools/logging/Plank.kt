// Stand-in for the maker's platform SDK (tools.logging): the SDK's log, printed through android.util.Log.
package com.seldedex.ma2.tools.logging

import android.util.Log

object Plank {
    private const val TAG = "Nautilus"

    /** Set through NautilusApp.setLogLevel. */
    @Volatile
    internal var level: LogLevel = LogLevel.Debug

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        if (level == LogLevel.Debug) Log.d(tag, msg)
    }

    fun e(msg: String) {
        if (level != LogLevel.None) Log.e(TAG, msg)
    }

    fun e(t: Throwable) {
        if (level != LogLevel.None) Log.e(TAG, t.message ?: t.javaClass.name, t)
    }
}
