/*
 * Gives the thumbnail size and the JPEG quality from integer resources, read again on each call.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import android.util.Size
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.ImageSetting

/**
 * Supplies the image storing settings from the app's mn_settings_ resources.
 */
class ApplicationMeasARNoteImageSetting(private val context: Context) : ImageSetting {
    override fun getThumbnailSize(): Size {
        // Thumbnails are square.
        val size = context.resources.getInteger(R.integer.mn_settings_thumbnail_size)
        // One integer sets both sides, so a resource value of 256 yields a 256 x 256 size.
        return Size(size, size)
    }

    override fun getJpegQuality(): Int {
        return context.resources.getInteger(R.integer.mn_settings_jpeg_quality)
    }
}
