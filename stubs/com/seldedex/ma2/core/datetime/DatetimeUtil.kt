// Stand-in for the maker's platform SDK (core.datetime): conversions between date-time texts and times.
package com.seldedex.ma2.core.datetime

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object DatetimeUtil {
    /** The platform's text form: ISO 8601 with the offset as "+09:00". */
    private val PLATFORM_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssXXX", Locale.US)

    /** Re-writes [src] from one SimpleDateFormat pattern to another; throws when it does not parse. */
    fun changeFormat(src: String, from: String, to: String): String {
        val date = SimpleDateFormat(from, Locale.US).parse(src) ?: throw IllegalArgumentException("unparsable: $src")
        return SimpleDateFormat(to, Locale.US).format(date)
    }

    /** Formats an epoch time in the device's zone with a java.time pattern; null when the pattern is invalid. */
    fun getDateTimeString(epochMillis: Long, pattern: String): String? = runCatching {
        DateTimeFormatter.ofPattern(pattern, Locale.US).format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()))
    }.getOrNull()

    fun now(): ZonedDateTime = ZonedDateTime.now()

    fun convertNautilusZonedDateTime(dateTime: ZonedDateTime): NautilusZonedDateTime =
        NautilusZonedDateTime(PLATFORM_FORMAT.format(dateTime))
}
