/*
 * Reads the note colors and text size from resources on each call. Colors are resolved with a null
 * theme, and getDimension returns the size already scaled to pixels, for example 14sp becomes 28
 * px at a scaled density of 2.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.CommentSetting

/**
 * Supplies the comment settings from resources whose names say "note".
 */
class ApplicationMeasARNoteCommentSetting(private val context: Context) : CommentSetting {
    override fun getBackgroundColor(): Int {
        return context.resources.getColor(R.color.mn_settings_note_background_color, null)
    }

    override fun getTextColor(): Int {
        return context.resources.getColor(R.color.mn_settings_note_text_color, null)
    }

    override fun getTextFontSize(): Float {
        return context.resources.getDimension(R.dimen.mn_settings_note_text_size)
    }
}
