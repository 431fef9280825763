/*
 * Supplies the default look, limits and initial placement of scale items. The maximum count,
 * colors, allowable units, initial text and unit, position and size come from resources. Border,
 * corner radius, text length, font size and head and tail sizes are fixed numbers in code.
 * Dimension resources arrive as density-scaled pixels, whereas the fixed floats are returned
 * unscaled.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import android.graphics.Color
import com.seldedex.measarnote.R
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import com.seldedex.measarnote.settings.InitialPositionUtil
import com.seldedex.measarnote.settings.ScaleSetting

class ApplicationMeasARNoteScaleSetting(private val context: Context) : ScaleSetting {
    override fun getMaxNumberOfScales(): Int {
        return context.resources.getInteger(R.integer.mn_settings_max_number_of_arrows)
    }

    override fun getScaleColor(): Int {
        return context.resources.getColor(R.color.mn_settings_arrow_color, null)
    }

    override fun getTextColor(): Int {
        return context.resources.getColor(R.color.mn_settings_arrow_text_color, null)
    }

    override fun getBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_settings_arrow_background_color, null)
    }

    override fun getBorderColor(): Int {
        // Border color and width are fixed in code, not read from resources.
        return Color.TRANSPARENT
    }

    override fun getBorderWidth(): Float {
        return 0.0f
    }

    override fun getCornerRadius(): Float {
        return 7.0f
    }

    override fun getMaxTextLength(): Int {
        return 10
    }

    override fun getAllowableTextUnits(): List<ScaleTextUnit> {
        // Array order is kept, so the first unit in the array is first in the returned list.
        return context.resources.getStringArray(R.array.mn_settings_measurement_units).map {
            ScaleTextUnit.from(it)
        }
    }

    override fun getInitialText(): String {
        return context.resources.getString(R.string.mn_settings_initial_arrow_text)
    }

    override fun getInitialTextUnit(): ScaleTextUnit {
        return ScaleTextUnit.from(context.resources.getString(R.string.mn_settings_initial_arrow_unit))
    }

    override fun getInitialPositionUtil(): InitialPositionUtil? {
        // The result is nullable, so parse may give null for the configured string and callers
        // must handle that case.
        return InitialPositionUtil.parse(context.getString(R.string.mn_settings_arrow_initial_position))
    }

    override fun getInitialOffsetX(): Float {
        // Offsets and initial size are density-scaled pixels, for example 10dp at a density of 3.0
        // gives 30.0f.
        return context.resources.getDimension(R.dimen.mn_settings_arrow_initial_offset_x)
    }

    override fun getInitialOffsetY(): Float {
        return context.resources.getDimension(R.dimen.mn_settings_arrow_initial_offset_y)
    }

    override fun getInitialWidth(): Float {
        return context.resources.getDimension(R.dimen.mn_settings_arrow_initial_width)
    }

    override fun getInitialHeight(): Float {
        return context.resources.getDimension(R.dimen.mn_settings_arrow_initial_height)
    }

    override fun getTextFontSize(): Float {
        // Font size and the head and tail sizes are raw floats, not scaled by density like the
        // dimensions above.
        return 50.0f
    }

    override fun getScaleHeadWidth(): Float {
        return 20.0f
    }

    override fun getScaleTailWidth(): Float {
        return 3.0f
    }

    override fun getScaleHeadLength(): Float {
        return 20.0f
    }
}
