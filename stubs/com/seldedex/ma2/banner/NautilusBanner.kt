// Stand-in for the maker's platform SDK, banner module: banners and their action logs, answered by the local server.
package com.seldedex.ma2.banner

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.SdkTime
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.objects
import com.seldedex.ma2.view.browser.internal.str

class Banner(val bannerId: Int, val imagePath: String?)

class BannerApiError(val statusCode: Int, val errorCode: String?, val errorMessage: String)

object NautilusBanner {
    private const val PREFERENCES = "nautilus_banner"
    private const val PENDING_LOGS = "pending_action_logs"

    /** Every answer comes on the main thread: the result, an API error, or a failure. */
    interface BannerResponseListener<T> {
        fun onSuccess(result: T)
        fun onApiProcessFailure(error: BannerApiError)
        fun onFailure(exception: Exception)
    }

    interface BannerListResponseListener : BannerResponseListener<List<Banner>>
    interface BannerActionLogResponseListener : BannerResponseListener<Unit>

    private fun <T> request(path: String, query: Map<String, Any?>, body: Any?, listener: BannerResponseListener<T>, parse: (JsonObject) -> T) =
        SdkApi.call(path, query, body, parse,
            { status, code, message -> listener.onApiProcessFailure(BannerApiError(status, code, message)) },
            listener::onFailure, listener::onSuccess)

    /** The banners on show now, in their order, from the offset on. */
    fun getBannerList(offset: Int, listener: BannerListResponseListener) =
        request("banners", mapOf("offset" to offset), null, listener) { json ->
            json.objects("banners").map { Banner(it.int("bannerId")!!, it.str("imagePath")) }
        }

    private fun pending(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Keeps an action on a banner (e.g. its page opened) until the next flush sends it. */
    internal fun recordAction(context: Context, bannerId: Int, action: String) {
        val logs = JsonParser.parseString(pending(context).getString(PENDING_LOGS, "[]")!!).asJsonArray
        logs.add(JsonObject().apply {
            addProperty("bannerId", bannerId)
            addProperty("action", action)
            addProperty("dateTime", SdkTime.format(SdkTime.now()))
        })
        pending(context).edit().putString(PENDING_LOGS, logs.toString()).apply()
    }

    /** Sends the kept action logs; they are dropped once the server has them. */
    fun flushBannerActionLog(listener: BannerActionLogResponseListener) {
        val context = SdkApi.appContext ?: return listener.onFailure(IllegalStateException("the SDK has not been initialized"))
        val logs = JsonParser.parseString(pending(context).getString(PENDING_LOGS, "[]")!!).asJsonArray
        if (logs.size() == 0) return listener.onSuccess(Unit)
        request("banners/action_logs", emptyMap(), JsonObject().apply { add("logs", logs) }, listener) {
            val now = JsonParser.parseString(pending(context).getString(PENDING_LOGS, "[]")!!).asJsonArray
            pending(context).edit().putString(PENDING_LOGS, JsonArray().apply { now.drop(logs.size()).forEach(::add) }.toString()).apply()
        }
    }
}
