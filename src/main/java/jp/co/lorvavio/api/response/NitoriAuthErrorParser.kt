/*
 * Turns a failed Retrofit call into a NitoriAuthError by reading named fields of the error body as
 * text.
 */
package jp.co.lorvavio.api.response

import com.google.gson.JsonObject
import jp.co.lorvavio.api.NitoriAuthInteract
import retrofit.RetrofitError

/**
 * The auth error of an HTTP error answer: its status and the body's error, error_description,
 * errorCode and message. Null for other throwables, no answer, or a body that is not a JSON
 * object.
 */
fun Throwable.toNitoriAuthError(): NitoriAuthError? {
    val error = this as? RetrofitError ?: return null
    val response = error.response ?: return null
    // A body that getBodyAs cannot convert throws, and that case also yields null.
    val body = try {
        error.getBodyAs(JsonObject::class.java) as? JsonObject
    } catch (e: Exception) {
        null
    } ?: return null
    // Only JSON primitives count: a number such as 412 comes back as "412", while an object, an
    // array or JSON null gives null.
    fun text(name: String): String? = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString
    // A missing error or error_description becomes an empty string, while errorCode and message
    // stay null.
    return NitoriAuthError(
        status = response.status,
        error = text("error") ?: "",
        errorDescription = text("error_description") ?: "",
        errorCode = text("errorCode"),
        message = text("message")
    )
}

/**
 * HTML to plain text, as NitoriAuthInteract.parseHtmlText does.
 */
fun String.toHtmlText(): String? = NitoriAuthInteract.instance().parseHtmlText(this)
