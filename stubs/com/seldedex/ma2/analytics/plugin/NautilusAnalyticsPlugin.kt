// Stand-in for the maker's platform SDK (analytics.plugin): a destination NautilusAnalytics sends its
// events, user id and user properties to.
package com.seldedex.ma2.analytics.plugin

import com.seldedex.ma2.analytics.NautilusAnalytics

interface NautilusAnalyticsPlugin {
    val name: String

    fun setup(analytics: NautilusAnalytics)

    /** Sends the event and returns the payload the next plugin gets. */
    fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload

    fun sendUserProperty()
    fun removeUserProperty(propertyName: String)
    fun setUserId(userId: String)
    fun removeUserId()
    fun setUserProperty(propertyName: String, value: Any?)
}
