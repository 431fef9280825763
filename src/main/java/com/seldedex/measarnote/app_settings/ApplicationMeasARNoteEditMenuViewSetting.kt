/*
 * Gives the edit menu background color, read on each call from an mn_04 color resource with no
 * theme applied.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.EditMenuViewSetting

class ApplicationMeasARNoteEditMenuViewSetting(private val context: Context) : EditMenuViewSetting {
    override fun getBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_04_edit_menu_background_color, null)
    }
}
