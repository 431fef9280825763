/*
 * Wraps identify and notification API errors as an Exception whose message is the error's
 * errorMessage.
 */
package com.seldedex.ma2.custom.api

import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.notification.NotificationApiError

class AppApiException(message: String) : Exception(message) {

    constructor(error: IdentifyApiError) : this(error.errorMessage) {
        initCause(cause)
    }

    constructor(error: NotificationApiError) : this(error.errorMessage) {
        initCause(cause)
    }
}
