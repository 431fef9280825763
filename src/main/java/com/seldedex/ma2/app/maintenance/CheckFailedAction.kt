/*
 * Carries the two choices as a string value under one bundle key.
 */
package com.seldedex.ma2.app.maintenance

import android.os.Bundle

/**
 * What the user chose in the update-check failure dialog, sent as the "UpdateCheckFailed"
 * fragment result.
 */
enum class CheckFailedAction {
    /**
     * The constant names are the values put in the bundle and read back by parse, matched
     * case-sensitively: FINISH_APP parses, while finish_app gives null.
     */
    RETRY_UPDATE_CHECK,
    FINISH_APP;

    companion object {
        const val KEY = "CheckFailedAction"

        // Null when the bundle holds no known action.
        fun parse(bundle: Bundle): CheckFailedAction? =
            bundle.getString(KEY)?.let { name -> values().find { it.name == name } }
    }
}
