/*
 * Creates a fresh OkHttpClient on each call, with 30-second connect and read timeouts and one
 * interceptor that rewrites every outgoing request.
 */
package com.seldedex.ma2.custom.api

import com.seldedex.ma2.custom.firebase.RemoteConfigService
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.OkHttpClient
import java.util.concurrent.TimeUnit

object AppApiClient {
    fun okHttpClient(): OkHttpClient {
        val httpClient = OkHttpClient()
        httpClient.setConnectTimeout(30, TimeUnit.SECONDS)
        httpClient.setReadTimeout(30, TimeUnit.SECONDS)
        // RemoteConfigService is read inside the interceptor, so the review flag and header value
        // are checked on each request, not when the client is built.
        httpClient.interceptors().add(Interceptor { chain ->
            val requestBuilder = chain.request().newBuilder()

            // Attach the review auth header while the app is under store review
            if (RemoteConfigService.isUnderAppReview) {
                requestBuilder.addHeader("X-UNDER-APP-REVIEW-AUTH", RemoteConfigService.xUnderAppReviewAuth)
            }
            chain.proceed(requestBuilder.build())
        })

        return httpClient
    }
}
