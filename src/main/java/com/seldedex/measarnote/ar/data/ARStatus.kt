/*
 * Maps each AR session state to the string resource shown as its usage description, plus a flag
 * telling whether measuring is still being prepared.
 */
package com.seldedex.measarnote.ar.data

import com.seldedex.measarnote.R

enum class ARStatus constructor(val statusTextResId: Int, val isPreparing: Boolean) {
    INITIALIZING(
        R.string.mn_03_usage_description_initializing,
        true
    ),
    RELOCATING(
        R.string.mn_03_usage_description_relocating,
        true
    ),
    UNAVAILABLE(
        R.string.mn_03_usage_description_unavailable,
        true
    ),
    EXCESSIVE_MOTION(
        R.string.mn_03_usage_description_excessive_motion,
        true
    ),
    INSUFFICIENT_FEATURES(
        R.string.mn_03_usage_description_insufficient_features,
        true
    ),
    INSUFFICIENT_LIGHTS(
        R.string.mn_03_usage_description_insufficient_lights,
        true
    ),
    NO_HITTING_OBJECT(
        R.string.mn_03_usage_description_no_hitting_object,
        true
    ),
    /**
     * BEFORE, DURING and AFTER are the only entries with isPreparing false, and every entry above
     * them has it true.
     */
    BEFORE(
        R.string.mn_03_usage_description_before_measure,
        false
    ),
    DURING(
        R.string.mn_03_usage_description_during_measure,
        false
    ),
    AFTER(
        R.string.mn_03_usage_description_after_measure,
        false
    ),
}
