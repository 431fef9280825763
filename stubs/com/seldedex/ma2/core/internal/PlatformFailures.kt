// Part of the stand-in for the maker's platform SDK: how a failed platform call is told to the app,
// as an API error (the server answered with an error and its message) or as a plain failure.
package com.seldedex.ma2.core.internal

import com.google.gson.JsonParser
import java.io.IOException

/** True when the server answered (with an error status); false when it could not be reached. */
internal val PlatformHttp.Failure.isApiError: Boolean
    get() = status != 0

/** The server's "errorMessage", or the answer's text when it carries none. */
internal val PlatformHttp.Failure.errorMessage: String
    get() = runCatching {
        JsonParser.parseString(body).asJsonObject.get("errorMessage").asString
    }.getOrNull() ?: body.ifBlank { "HTTP $status" }

internal fun PlatformHttp.Failure.toException(): Exception =
    cause as? Exception ?: IOException(if (isApiError) "HTTP $status: $errorMessage" else "platform unreachable")
