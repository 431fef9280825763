/*
 * Collects the resource ids from a typed array resource into a read-only list.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.SampleImageSetting

class ApplicationSampleImageSetting(private val context: Context) : SampleImageSetting {
    override fun getSampleImages(): List<Int> {
        val sampleImages = mutableListOf<Int>()

        val typedArray = context.resources.obtainTypedArray(R.array.mn_settings_sample_images)

        for (i in 0 until typedArray.length()) {
            // A non-reference entry yields the default -1, which is kept.
            sampleImages.add(typedArray.getResourceId(i, -1))
        }

        // The TypedArray must not be read after this.
        typedArray.recycle()

        return sampleImages.toList()
    }
}
