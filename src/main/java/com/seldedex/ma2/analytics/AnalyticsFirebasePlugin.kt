/*
 * Forwards analytics events and user properties to Firebase Analytics, and rewrites hyphens,
 * whitespace and parentheses in event, parameter and property names to underscores. setup must run
 * first: it assigns the lateinit analytics instance, and sendEvent or sendUserProperty would throw
 * if it has not been assigned. User properties are held in a map and reach Firebase only when
 * sendUserProperty runs, which setUserId and removeUserId call straight away. setup also copies a
 * stored member card number into the customer id property, once per install.
 */
package com.seldedex.ma2.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.ktx.Firebase
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.lv.imanara.core.base.manager.PreferencesManager

class AnalyticsFirebasePlugin(override val name: String) : NautilusAnalyticsPlugin {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private val userProperties: MutableMap<String, String?> = mutableMapOf()

    companion object {
        private const val KEY_CUSTOMER_ID = "customer_id"
        // Matches one hyphen, whitespace character or parenthesis, so each is replaced separately:
        // "add to cart(x)" becomes "add_to_cart_x_".
        private val REPLACEMENT_REGEX = Regex("-|\\s|\\(|\\)")
        private const val UNDERSCORE = "_"
    }

    override fun setup(analytics: NautilusAnalytics) {
        firebaseAnalytics = Firebase.analytics
        migrateCustomerIdIfNeeded()
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        val eventName = payload.eventName.replace(REPLACEMENT_REGEX, UNDERSCORE)
        val param = ParametersBuilder().apply {
            // When there are no properties the loop is skipped and the event is logged with an
            // empty bundle; every value is sent as its string form.
            payload.eventProperties?.forEach {
                this.param(it.key.replace(
                    REPLACEMENT_REGEX,
                    UNDERSCORE
                ), it.value.toString())
            }
        }.bundle
        firebaseAnalytics.logEvent(eventName, param)
        return payload
    }

    override fun sendUserProperty() {
        // Sends every buffered entry each time; entries are never removed from the map, so a
        // removed property is sent as null again on every call, which clears it in Firebase.
        userProperties.forEach {
            firebaseAnalytics.setUserProperty(it.key, it.value)
        }
    }

    override fun removeUserProperty(propertyName: String) {
        userProperties[propertyName.replace(
            REPLACEMENT_REGEX,
            UNDERSCORE
        )] = null
    }

    override fun setUserId(userId: String) {
        setUserProperty(KEY_CUSTOMER_ID, userId)
        sendUserProperty()
    }

    override fun removeUserId() {
        removeUserProperty(KEY_CUSTOMER_ID)
        sendUserProperty()
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        userProperties[propertyName.replace(
            REPLACEMENT_REGEX,
            UNDERSCORE
        )] = value.toString()
    }

    private fun migrateCustomerIdIfNeeded() {
        if (PreferencesManager.getCustomerIdMigrated()) return

        // The flag is set before the number is read, so the migration runs at most once, even when
        // no number is stored.
        PreferencesManager.setCustomerIdMigrated(true)
        val memberCardNo: String? = PreferencesManager.getNitoriMemberCardNum()

        // A null or empty card number leaves the customer id unset.
        if (!memberCardNo.isNullOrEmpty()) {
            setUserId(memberCardNo)
        }
    }

}
