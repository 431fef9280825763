/*
 * Fills each event with the shared values before it enters the plugin chain. It also keeps the
 * name of the last sent event, so the next event carries it as previous_event; the first event of
 * a process has none.
 */
package com.seldedex.ma2.analytics

import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.core.NautilusApp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Sends events and the user id to every added plugin. Each plugin gets the payload the one
 * before it returned, in the order they were added.
 */
object NautilusAnalytics {
    private val plugins = mutableListOf<NautilusAnalyticsPlugin>()
    // One session per process.
    private val sessionId = SessionId(UUID.randomUUID().toString())
    private var previousEvent: PreviousEvent? = null

    fun addPlugin(plugin: NautilusAnalyticsPlugin) {
        // setup runs before the plugin joins the list, so anything it sends during setup never
        // reaches it. Adding the same plugin twice sets it up twice and sends it each event twice.
        plugin.setup(this)
        plugins.add(plugin)
    }

    fun sendEvent(event: NautilusAnalyticsEvent) {
        val location = NautilusApp.latestLocation
        // With no location, latitude and longitude are left out, and segment_id is never set from
        // here. The time uses the device zone, with an offset such as +0900.
        event.buildEventProperties(
            previousEvent,
            location?.let { Latitude(it.latitude) },
            location?.let { Longitude(it.longitude) },
            sessionId,
            EventDateTime(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date())),
            null
        )
        var payload = NautilusAnalyticsEventPayload(event.eventName, event.eventProperties)
        plugins.forEach { payload = it.sendEvent(payload) }
        previousEvent = PreviousEvent(event.eventName)
    }

    fun setUserId(userId: String) {
        plugins.forEach { it.setUserId(userId) }
    }
}
