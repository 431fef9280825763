/*
 * Computes the square cell size for the image grid from the per-row count, the spacing resource
 * and the current screen width, reading all three again on every call.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import android.util.Size
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.GridSetting
import com.seldedex.measarnote.utility.DisplayUtil

/**
 * Square cells that fill the screen width: with 3 cells per row, 8 px spacing and a 1080 px
 * screen, each cell is (1080 - 2 * 8) / 3 = 354 px.
 */
class ApplicationMeasARNoteGridSetting(private val context: Context) : GridSetting {
    override fun getImageGridSize(): Size {
        val cells = context.resources.getInteger(R.integer.mn_01_images_per_row)
        val spacing = context.resources.getDimension(R.dimen.mn_01_spacing_between_images)
        // Only the gaps between cells are subtracted, not the edges, and toInt truncates: 1080 px,
        // 7 cells and 8 px give 1032 / 7 = 147.4, which becomes 147.
        val side = ((DisplayUtil.getScreenWidth(context) - spacing * (cells - 1)) / cells).toInt()
        return Size(side, side)
    }
}
