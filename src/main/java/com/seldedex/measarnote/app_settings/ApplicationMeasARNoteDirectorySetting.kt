/*
 * Returns bare folder names, not paths, read from string resources on every call. If those
 * resources have locale variants, the folder names change with the device language.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.DirectorySetting

/**
 * Supplies the folder names from the app's mn_settings_ resources.
 */
class ApplicationMeasARNoteDirectorySetting(private val context: Context) : DirectorySetting {
    override fun getImageDirectoryName(): String {
        return context.resources.getString(R.string.mn_settings_image_directory)
    }

    override fun getThumbnailDirectoryName(): String {
        return context.resources.getString(R.string.mn_settings_thumbnail_directory)
    }

    override fun getExportDirectoryName(): String {
        return context.resources.getString(R.string.mn_settings_export_directory)
    }
}
