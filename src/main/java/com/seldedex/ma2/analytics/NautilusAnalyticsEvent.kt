/*
 * Base type for analytics events. NautilusAnalytics calls buildEventProperties once per send and
 * then reads the result back through eventProperties.
 */
package com.seldedex.ma2.analytics

/**
 * An analytics event: a name and the properties NautilusAnalytics sends with it. The base fills
 * the keys every event carries; subclasses call super first and then add their own keys.
 */
abstract class NautilusAnalyticsEvent {
    abstract val eventName: String

    protected val _eventProperties: MutableMap<String, Any?> = mutableMapOf()
    /**
     * A read-only view of the same map, not a copy, so it reflects later writes.
     */
    val eventProperties: Map<String, Any?>
        get() = _eventProperties

    // A null value leaves its key out.
    open fun buildEventProperties(
        previousEvent: PreviousEvent?,
        latitude: Latitude?,
        longitude: Longitude?,
        sessionId: SessionId?,
        eventDateTime: EventDateTime?,
        segmentId: SegmentId?
    ) {
        // Values are stored unwrapped: latitude and longitude as Double, the rest as strings.
        previousEvent?.let { _eventProperties["previous_event"] = it.eventName }
        latitude?.let { _eventProperties["latitude"] = it.value }
        longitude?.let { _eventProperties["longitude"] = it.value }
        sessionId?.let { _eventProperties["session_id"] = it.value }
        eventDateTime?.let { _eventProperties["event_date_time"] = it.value }
        segmentId?.let { _eventProperties["segment_id"] = it.value }
    }
}

// Values common to every event, passed to buildEventProperties.
data class PreviousEvent(val eventName: String)
/**
 * Separate wrapper types turn a swapped latitude and longitude, or two swapped strings, into a
 * compile error instead of a wrong value.
 */
data class Latitude(val value: Double)
data class Longitude(val value: Double)
data class SessionId(val value: String)
data class EventDateTime(val value: String)
data class SegmentId(val value: String)
