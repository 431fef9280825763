/*
 * Logs each registration outcome at debug level. Neither callback receives any details, so the log
 * cannot show why a registration failed.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.tools.logging.Plank

/**
 * Result of the notification device registration; it is only logged.
 */
class NotificationDeviceRegistrationListener : NautilusNotification.NotificationDeviceRegistrationResponseListener {
    override fun onSuccess() {
        Plank.d("registerNotificationDevice onSuccess")
    }

    override fun onFailure() {
        Plank.d("registerNotificationDevice onFailure")
    }
}
