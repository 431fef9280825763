// Stand-in for the maker's platform SDK (userinfo): the user's attributes and survey answers, read from
// and stored on the platform (users/{pId}/attributes, users/{pId}/enquetes). Failures are thrown.
package com.seldedex.ma2.userinfo

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.seldedex.ma2.core.internal.PlatformHttp
import com.seldedex.ma2.core.internal.toException
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserEnquete
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object NautilusUserInfo {
    private val gson = Gson()

    suspend fun loadUserAttribute(): NautilusUserAttribute = attribute(get("attributes").asJsonObject)

    suspend fun loadUserEnquetes(): NautilusUserEnquete? =
        gson.fromJson(get("enquetes"), NautilusUserEnquete::class.java)

    suspend fun uploadUserAttribute(payload: NautilusUserAttributePayload) = updateUserAttribute(payload)

    suspend fun updateUserAttribute(payload: NautilusUserAttributePayload) {
        val attribute = payload.attribute
        val body = JsonObject().apply {
            addProperty("gender", attribute.gender?.typeValue)
            addProperty("birthday", attribute.birthday)
            add("options", gson.toJsonTree(attribute.options))
        }
        post("attributes", body)
    }

    suspend fun updateUserEnquetes(enquete: NautilusUserEnqueteAnswers) {
        post("enquetes", gson.toJsonTree(enquete))
    }

    private fun attribute(json: JsonObject): NautilusUserAttribute {
        fun text(key: String) = json.get(key)?.takeUnless { it.isJsonNull }?.asString
        val options = json.getAsJsonObject("options")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
        return NautilusUserAttribute(NautilusUserGenderType.of(text("gender")?.toIntOrNull()), text("birthday"), options)
    }

    private fun path(part: String): String {
        val pId = NautilusIdentify.currentUser?.pId ?: throw IllegalStateException("the device is not identified yet")
        return "users/$pId/$part"
    }

    private suspend fun get(part: String): JsonElement = suspendCancellableCoroutine { continuation ->
        PlatformHttp.get(path(part), onFailure = { continuation.resumeWithException(it.toException()) }) {
            continuation.resume(it)
        }
    }

    private suspend fun post(part: String, body: JsonElement): JsonElement = suspendCancellableCoroutine { continuation ->
        PlatformHttp.post(path(part), body, onFailure = { continuation.resumeWithException(it.toException()) }) {
            continuation.resume(it)
        }
    }
}
