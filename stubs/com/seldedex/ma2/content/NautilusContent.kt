// Stand-in for the maker's platform SDK, content module: content data calls, answered by the local server.
package com.seldedex.ma2.content

import com.google.gson.JsonObject
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.bool
import com.seldedex.ma2.view.browser.internal.date
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.objects
import com.seldedex.ma2.view.browser.internal.str

enum class ContentType { COMMON, PRIVATE, FAVORITE_SHOP }

class ContentApiError(val statusCode: Int, val errorCode: String?, val errorMessage: String)

object NautilusContent {
    /** Every answer comes on the main thread: the result, an API error, or a failure. */
    interface ContentResponseListener<T> {
        fun onSuccess(result: T)
        fun onApiProcessFailure(error: ContentApiError)
        fun onFailure(exception: Exception)
    }

    interface ContentCountResponseListener : ContentResponseListener<Int>

    private fun <T> request(path: String, query: Map<String, Any?>, body: Any?, listener: ContentResponseListener<T>, parse: (JsonObject) -> T) =
        SdkApi.call(path, query, body, parse,
            { status, code, message -> listener.onApiProcessFailure(ContentApiError(status, code, message)) },
            listener::onFailure, listener::onSuccess)

    /** A listener for the SDK's own screens: an error becomes its message. */
    internal fun <T> answer(fail: (String) -> Unit, ok: (T) -> Unit) = object : ContentResponseListener<T> {
        override fun onSuccess(result: T) = ok(result)
        override fun onApiProcessFailure(error: ContentApiError) = fail(error.errorMessage)
        override fun onFailure(exception: Exception) = fail(exception.toString())
    }

    /** How many contents of the kind are published after `since` (all of them when null). */
    private fun count(type: ContentType, since: NautilusZonedDateTime?, listener: ContentCountResponseListener) =
        request("contents/count", mapOf("type" to type.name.lowercase(), "since" to since?.dateTimeString), null, listener) { it.int("count")!! }

    fun getCommonContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener) = count(ContentType.COMMON, since, listener)
    fun getPrivateContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener) = count(ContentType.PRIVATE, since, listener)
    fun getFavoriteShopContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener) = count(ContentType.FAVORITE_SHOP, since, listener)

    private fun content(o: JsonObject) = ContentForView(
        contentId = o.int("contentId")!!,
        contentType = o.str("contentType")?.let { ContentType.valueOf(it.uppercase()) },
        title = o.str("title"),
        body = o.str("body"),
        publishStartDateTime = o.date("publishStartDateTime"),
        isFavorited = o.bool("favorited") == true,
    )

    /** Published contents, newest first: of one kind (all when null), or the favourites only. */
    internal fun loadContents(type: ContentType?, favoriteOnly: Boolean, listener: ContentResponseListener<List<ContentForView>>) =
        request("contents", mapOf("type" to type?.name?.lowercase(), "favorite_only" to favoriteOnly.takeIf { it }), null, listener) { json ->
            json.objects("contents").map(::content)
        }

    internal fun loadContent(contentId: Int, type: ContentType, listener: ContentResponseListener<ContentForView>) =
        request("contents/$contentId", mapOf("type" to type.name.lowercase()), null, listener) { content(it.getAsJsonObject("content")) }

    internal fun updateFavorite(content: ContentForView, favorite: Boolean, listener: ContentResponseListener<Unit>) =
        request("contents/favorites", emptyMap(), mapOf(
            "contentId" to content.contentId,
            "contentType" to content.contentType?.name?.lowercase(),
            "favorite" to favorite,
        ), listener) { }
}
