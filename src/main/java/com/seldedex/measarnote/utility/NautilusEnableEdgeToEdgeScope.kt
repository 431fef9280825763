/*
 * Reads the theme's windowLightStatusBar attribute and picks a fully transparent system bar style
 * from it: light when the attribute is set, dark otherwise. enableEdgeToEdgeForNautilus applies
 * that style to the wrapped activity.
 */
package com.seldedex.measarnote.utility

import android.graphics.Color
import android.util.TypedValue
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge

/**
 * [ComponentActivity.enableEdgeToEdge]の適用範囲を指定するためのスコープ。
 */
class NautilusEnableEdgeToEdgeScope(private val caller: ComponentActivity) {
    val isWindowLightStatusBar: Boolean by lazy {
        val value = TypedValue()
        caller.theme.resolveAttribute(android.R.attr.windowLightStatusBar, value, true)
        // Computed on first access and then cached, so a later theme change on the activity is not
        // seen.
        value.data != 0
    }

    val nautilusStyle: SystemBarStyle
        get() = if (isWindowLightStatusBar) {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        } else {
            SystemBarStyle.dark(Color.TRANSPARENT)
        }


    fun enableEdgeToEdgeForNautilus() = caller.enableEdgeToEdge(nautilusStyle)
}
