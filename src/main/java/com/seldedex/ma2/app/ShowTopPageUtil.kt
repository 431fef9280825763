/*
 * initialize only writes a debug log line, so calling it again only logs again.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.tools.logging.Plank

/**
 * Set up at application start, before the SDK and the "top" route.
 */
object ShowTopPageUtil {
    fun initialize() {
        Plank.d("ShowTopPageUtil.initialize")
    }
}
