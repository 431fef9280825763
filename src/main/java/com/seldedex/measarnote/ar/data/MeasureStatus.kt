/*
 * Lists measuring stages, with suspending true only for the five entries whose names contain
 * SUSPEND.
 */
package com.seldedex.measarnote.ar.data

enum class MeasureStatus(val suspending: Boolean) {
    START(false),
    START_SUSPENDING(true),
    START_SUSPENDED(true),
    MEASURING(false),
    DRAWING(false),
    DRAWING_SUSPENDING_END(true),
    DRAWING_SUSPENDING_START(true),
    DRAWING_SUSPENDED(true),
}
