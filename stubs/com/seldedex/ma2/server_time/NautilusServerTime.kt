// Stand-in for the maker's platform SDK (server_time): the platform's clock, read from the platform
// (GET server_time) at SDK start and then kept as an offset from the device's clock.
package com.seldedex.ma2.server_time

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.internal.PlatformHttp
import com.seldedex.ma2.tools.logging.Plank
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime

object NautilusServerTime {
    /** Server time minus device time, and the server's zone offset; null until the first sync. */
    @Volatile
    private var offsetMillis: Long? = null
    @Volatile
    private var zone: ZoneOffset = ZoneOffset.UTC

    /** The platform's current time, or null when it has not been read yet. */
    fun now(): NautilusZonedDateTime? {
        val offset = offsetMillis ?: return null
        val instant = java.time.Instant.ofEpochMilli(System.currentTimeMillis() + offset)
        return DatetimeUtil.convertNautilusZonedDateTime(ZonedDateTime.ofInstant(instant, zone))
    }

    internal fun sync() {
        val sentAt = System.currentTimeMillis()
        PlatformHttp.get("server_time", onFailure = { Plank.e("server time unavailable: ${it.status}") }) { json ->
            val server = OffsetDateTime.parse(json.asJsonObject.get("now").asString)
            val receivedAt = System.currentTimeMillis()
            zone = server.offset
            offsetMillis = server.toInstant().toEpochMilli() - (sentAt + receivedAt) / 2
        }
    }
}
