// Part of the stand-in for the maker's platform SDK: the HTTP client that its data calls use to
// reach the local server stand-in (stubs/localserver), answering on the main thread.
package com.seldedex.ma2.core.internal

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.squareup.okhttp.Callback
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response
import java.io.IOException

object PlatformHttp {
    /** Where the platform backend answers: this machine's local server. */
    @JvmStatic
    var baseUrl: String = "http://127.0.0.1:18080/platform/"

    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    /** A failed call: HTTP status (0 when the server could not be reached) and the body's text. */
    class Failure(val status: Int, val body: String, val cause: Throwable? = null)

    fun get(path: String, query: Map<String, Any?> = emptyMap(), onFailure: (Failure) -> Unit = {}, onSuccess: (JsonElement) -> Unit) {
        val q = query.filterValues { it != null }.entries.joinToString("&") {
            java.net.URLEncoder.encode(it.key, "UTF-8") + "=" + java.net.URLEncoder.encode(it.value.toString(), "UTF-8")
        }
        send(Request.Builder().url(baseUrl + path + if (q.isEmpty()) "" else "?$q").get().build(), onFailure, onSuccess)
    }

    fun post(path: String, body: Any?, onFailure: (Failure) -> Unit = {}, onSuccess: (JsonElement) -> Unit) {
        val text = if (body is JsonElement) body.toString() else com.google.gson.Gson().toJson(body ?: emptyMap<String, Any>())
        send(Request.Builder().url(baseUrl + path).post(RequestBody.create(JSON, text)).build(), onFailure, onSuccess)
    }

    private fun send(request: Request, onFailure: (Failure) -> Unit, onSuccess: (JsonElement) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(request: Request, e: IOException) {
                main.post { onFailure(Failure(0, "", e)) }
            }

            override fun onResponse(response: Response) {
                val text = response.body().string()
                main.post {
                    if (response.isSuccessful) onSuccess(if (text.isBlank()) JsonParser.parseString("{}") else JsonParser.parseString(text))
                    else onFailure(Failure(response.code(), text))
                }
            }
        })
    }
}
