// Stand-in for the maker's platform SDK (analytics.plugin): one event as the plugins receive it.
package com.seldedex.ma2.analytics.plugin

data class NautilusAnalyticsEventPayload(
    val eventName: String,
    val eventProperties: Map<String, Any?>?
)
