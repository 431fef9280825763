// Stand-in for the maker's platform SDK (analytics_amplitude_plugin): the plugin that hands events to the
// Amplitude analytics service. No such service is reachable here: it keeps the user id and properties,
// and records each event, with them, in the SDK's log.
package com.seldedex.ma2.analytics_amplitude_plugin

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.tools.logging.Plank

class NautilusAnalyticsAmplitudePlugin(
    private val apiKey: String,
    private val sessionReplayTrackingEnabled: Boolean
) : NautilusAnalyticsPlugin {
    override val name: String = "NautilusAnalyticsAmplitudePlugin"

    private var userId: String? = null
    /** Properties set since the last sendUserProperty; a null value clears the property. */
    private val pendingProperties = mutableMapOf<String, Any?>()
    private val userProperties = mutableMapOf<String, Any?>()

    override fun setup(analytics: NautilusAnalytics) {
        Plank.d(name, "setup (key set: ${apiKey.isNotEmpty()}, session replay: $sessionReplayTrackingEnabled)")
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        Plank.d(name, "event ${payload.eventName} ${payload.eventProperties.orEmpty()} user=$userId properties=$userProperties")
        return payload
    }

    override fun sendUserProperty() {
        pendingProperties.forEach { (key, value) -> if (value == null) userProperties.remove(key) else userProperties[key] = value }
        pendingProperties.clear()
    }

    override fun removeUserProperty(propertyName: String) {
        pendingProperties[propertyName] = null
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun removeUserId() {
        userId = null
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        pendingProperties[propertyName] = value
    }
}
