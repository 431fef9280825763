/*
 * Holds a measured length with its unit and renders it truncated toward zero, so 12.9 shows as 12.
 */
package com.seldedex.measarnote.ar.data

import android.content.Context
import com.seldedex.measarnote.edit.item.ScaleTextUnit

data class Distance(val distance: Float, val unit: ScaleTextUnit) {
    val distanceText = distance.toInt().toString()

    fun getText(context: Context) =
        "${distance.toInt()} ${unit.getUnitText(context)}"
}
