/*
 * Defines the app's built-in events; because the class is sealed, the set stays closed to this
 * file. Only MoveAppForeground adds keys of its own, and the other three send just the shared
 * keys.
 */
package com.seldedex.ma2.analytics

/**
 * Events the app sends on its own (start, foreground and background, terms of use).
 */
sealed class NautilusBasicAnalyticsEvent : NautilusAnalyticsEvent() {

    class ShowTermsOfUse : NautilusBasicAnalyticsEvent() {
        /**
         * Event names are the values sent, spaces included, so changing one changes what the
         * plugins receive.
         */
        override val eventName: String = "show terms of use"
    }

    class TapTermsOfUseOK : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap terms of use ok"
    }

    class MoveAppBackground : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "move app background"
    }

    /**
     * Seven values captured at construction and written each time buildEventProperties runs.
     */
    class MoveAppForeground(
        private val startupTrigger: StartupTrigger,
        private val pushId: String?,
        private val pushTitle: String?,
        private val pushCommand: String?,
        private val pushUrl: String?,
        private val startupSequence: StartupState,
        private val startApp: Boolean
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "move app foreground"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // Enum names are sent as they are, such as PUSH_NOTIFICATION, so renaming a constant
            // changes the value sent.
            _eventProperties["startup_trigger"] = startupTrigger.name
            // As in the base, a null value leaves its key out.
            pushId?.let { _eventProperties["push_id"] = it }
            pushTitle?.let { _eventProperties["push_title"] = it }
            pushCommand?.let { _eventProperties["push_command"] = it }
            pushUrl?.let { _eventProperties["push_url"] = it }
            _eventProperties["startup_sequence"] = startupSequence.name
            // start_app is always present, as a Boolean, unlike the push keys.
            _eventProperties["start_app"] = startApp
        }
    }

    enum class StartupTrigger { PUSH_NOTIFICATION, URL_SCHEME, OTHER }

    enum class StartupState { INITIAL_LAUNCH, UPGRADED_LAUNCH, USUALLY_LAUNCH }
}
