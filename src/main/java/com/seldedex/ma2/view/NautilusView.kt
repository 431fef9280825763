/*
 * Fixed colour ints from android.graphics.Color, so they stay the same in every theme and
 * configuration.
 */
package com.seldedex.ma2.view

import android.graphics.Color

/**
 * Colours shared by the app's own screens.
 */
object NautilusView {
    object color {
        /** Background of a screen's top bar (toolbar). */
        val topBar: Int = Color.WHITE
        /** Title and icons drawn on the top bar. */
        val onTopBar: Int = Color.BLACK
    }
}
