// Stand-in for the maker's platform SDK (core): what the SDK asks of the app's Application class.
package com.seldedex.ma2.core

import android.app.Activity

interface NautilusApplicationInterface {
    /** Asked when a screen finds the SDK not ready (e.g. the process was restored without it). */
    fun onActivityForceRestart(activity: Activity)
}
