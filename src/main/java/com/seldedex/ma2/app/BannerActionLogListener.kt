/*
 * Handles the three outcomes of a banner action-log flush: success, an error the API reports with
 * its message, or a thrown exception.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.tools.logging.Plank

/**
 * Result of sending the kept banner action logs; it is only logged. Logs that were not sent are
 * kept by the SDK for the next flush.
 */
class BannerActionLogListener : NautilusBanner.BannerActionLogResponseListener {
    override fun onSuccess(result: Unit) {
        Plank.d("flushBannerActionLog onSuccess")
    }

    override fun onApiProcessFailure(error: BannerApiError) {
        Plank.d("flushBannerActionLog onApiProcessFailure: ${error.errorMessage}")
    }

    override fun onFailure(exception: Exception) {
        // A null exception message is logged as the text null.
        Plank.d("flushBannerActionLog onFailure: ${exception.message}")
    }
}
