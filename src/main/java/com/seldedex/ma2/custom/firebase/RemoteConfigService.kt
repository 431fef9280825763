/*
 * Reads a review-mode value from Firebase Remote Config; fetch fills it asynchronously, and
 * isUnderAppReview reports it only when the version gate allows fetching.
 */
package com.seldedex.ma2.custom.firebase

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.seldedex.ma2.tools.logging.Plank

object RemoteConfigService {
    const val X_UNDER_APP_REVIEW_AUTH = "X-UNDER-APP-REVIEW-AUTH"
    var xUnderAppReviewAuth = ""
        private set

    val isUnderAppReview: Boolean get() = xUnderAppReviewAuth.isNotEmpty() && canFetch

    // 対象バージョンの場合のみ Remote Config を取得する
    private val canFetch: Boolean
        get() = listOf("2.5.0").contains("2.7.2")

    fun fetch() {
        if (!canFetch) return
        val remoteConfig = Firebase.remoteConfig
        // The listener runs after fetch returns, so reads made before completion still see an
        // empty value.
        remoteConfig.fetchAndActivate().addOnCompleteListener { result ->
            if (result.isSuccessful) {
                xUnderAppReviewAuth = remoteConfig.getValue("X_UNDER_APP_REVIEW_AUTH").asString()
            }
            Plank.d("RemoteConfigService.fetch: ${result.isSuccessful} $xUnderAppReviewAuth")
        }
    }
}
