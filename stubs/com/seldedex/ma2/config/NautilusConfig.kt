// Stand-in for the maker's platform SDK (config): the app's remote settings, fetched from the platform
// (GET config) at start, made current by activate() and kept on the device between launches.
package com.seldedex.ma2.config

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldedex.ma2.core.internal.PlatformHttp
import com.seldedex.ma2.core.internal.SdkStore
import com.seldedex.ma2.tools.logging.Plank

object NautilusConfig {
    private const val KEY_ACTIVE = "config_active"

    /** The last values fetched and not yet activated. */
    private var fetched: JsonObject? = null
    private var active: JsonObject? = null

    /** True once a set of values is current (activated now or on an earlier launch). */
    fun isReady(): Boolean = activeValues() != null

    /** Makes the last fetched values current and keeps them for later launches. */
    fun activate() {
        val values = fetched ?: return
        active = values
        SdkStore.prefs()?.edit()?.putString(KEY_ACTIVE, values.toString())?.apply()
    }

    /** Fetches the values again and makes them current when they arrive. */
    fun reload() {
        fetch({ Plank.e("config reload failed: ${it.status} ${it.body}") }) { activate() }
    }

    /** The current value of a key, or [default] when the key is absent. */
    fun getValueForKey(key: String, default: Any): NautilusConfigValue {
        val element = activeValues()?.get(key)
        if (element == null || !element.isJsonPrimitive) return NautilusConfigValue(default)
        val primitive = element.asJsonPrimitive
        return NautilusConfigValue(
            when {
                primitive.isBoolean -> primitive.asBoolean
                primitive.isNumber -> primitive.asNumber
                else -> primitive.asString
            }
        )
    }

    internal fun fetch(onFailure: (PlatformHttp.Failure) -> Unit, onSuccess: () -> Unit) {
        PlatformHttp.get("config", mapOf("os" to "android"), onFailure) { json ->
            fetched = json.asJsonObject.getAsJsonObject("values") ?: JsonObject()
            onSuccess()
        }
    }

    /** True when there are values to start with: fetched now, or kept from an earlier launch. */
    internal fun hasValues(): Boolean = fetched != null || activeValues() != null

    private fun activeValues(): JsonObject? {
        if (active == null) {
            active = SdkStore.prefs()?.getString(KEY_ACTIVE, null)?.let { JsonParser.parseString(it).asJsonObject }
        }
        return active
    }
}
