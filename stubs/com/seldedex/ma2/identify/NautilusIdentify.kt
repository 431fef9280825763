// Stand-in for the maker's platform SDK (identify): the device's platform user (pId) and card id (cId),
// obtained from the platform (POST identify) and linked to the member's manage code (POST identify/manage_code).
package com.seldedex.ma2.identify

import com.google.gson.JsonObject
import com.seldedex.ma2.core.internal.PlatformHttp
import com.seldedex.ma2.core.internal.SdkStore
import com.seldedex.ma2.core.internal.errorMessage
import com.seldedex.ma2.core.internal.isApiError
import com.seldedex.ma2.core.internal.toException

object NautilusIdentify {
    private const val KEY_PID = "identify_pid"
    private const val KEY_CID = "identify_cid"

    @get:JvmName("currentUserValue")
    val currentUser: NautilusUser?
        get() = SdkStore.prefs()?.getString(KEY_PID, null)?.let { NautilusUser(it) }

    fun getCurrentUser(): NautilusUser? = currentUser

    /** The card id linked to the user (its manage code), null until one is set. */
    val cId: String?
        get() = SdkStore.prefs()?.getString(KEY_CID, null)

    val currentCId: String?
        get() = cId

    fun setManageCode(manageCode: String, externalId: String, listener: SetManageCodeAndExternalIdListener) {
        val pId = currentUser?.pId
        if (pId == null) {
            listener.onFailure(IllegalStateException("the device is not identified yet"))
            return
        }
        PlatformHttp.post(
            "identify/manage_code",
            mapOf("pId" to pId, "manageCode" to manageCode, "externalId" to externalId),
            onFailure = {
                if (it.isApiError) listener.onApiProcessFailure(IdentifyApiError(it.errorMessage))
                else listener.onFailure(it.toException())
            }
        ) { json ->
            val body = json.asJsonObject
            store(body)
            listener.onSuccess(body.get("result")?.asBoolean ?: true)
        }
    }

    /** Asks the platform for this device's user (a new one on first launch); a kept one does offline. */
    internal fun identify(onFailure: (PlatformHttp.Failure) -> Unit, onSuccess: () -> Unit) {
        PlatformHttp.post(
            "identify",
            mapOf("pId" to currentUser?.pId, "os" to "android"),
            onFailure = { if (currentUser != null) onSuccess() else onFailure(it) }
        ) { json ->
            store(json.asJsonObject)
            onSuccess()
        }
    }

    private fun store(body: JsonObject) {
        val pId = body.get("pId")?.takeUnless { it.isJsonNull }?.asString
        val cId = body.get("cId")?.takeUnless { it.isJsonNull }?.asString
        SdkStore.prefs()?.edit()?.putString(KEY_PID, pId)?.putString(KEY_CID, cId)?.apply()
    }

    interface SetManageCodeAndExternalIdListener {
        fun onSuccess(result: Boolean)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }
}
