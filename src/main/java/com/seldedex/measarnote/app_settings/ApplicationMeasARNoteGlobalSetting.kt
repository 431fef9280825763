/*
 * Reads the image cap from an integer resource on each call, so changing that resource changes the
 * limit with no code change.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.GlobalSetting

/**
 * Supplies the module-wide settings from the app's mn_settings_ resources.
 */
class ApplicationMeasARNoteGlobalSetting(private val context: Context) : GlobalSetting {
    override fun getMaxNumberOfImages(): Int {
        return context.resources.getInteger(R.integer.mn_settings_max_number_of_images)
    }
}
