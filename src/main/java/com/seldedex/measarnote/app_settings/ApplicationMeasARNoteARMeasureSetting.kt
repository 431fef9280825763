/*
 * Reads both values from resources on every call: the integer coefficient is widened to Float, and
 * the unit string goes through ScaleTextUnit.from, the same parser DbMeasARNote uses for stored
 * units.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import com.seldedex.measarnote.settings.ARMeasureSetting

/**
 * Supplies the AR measure settings from the app's mn_settings_ar_ resources.
 */
class ApplicationMeasARNoteARMeasureSetting(private val context: Context) : ARMeasureSetting {
    override fun getMeasurementCoefficient(): Float {
        return context.resources.getInteger(R.integer.mn_settings_ar_measurement_coefficient).toFloat()
    }

    override fun getMeasurementUnit(): ScaleTextUnit {
        return ScaleTextUnit.from(context.resources.getString(R.string.mn_settings_ar_measurement_unit))
    }
}
