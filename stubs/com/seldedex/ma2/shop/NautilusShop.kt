// Stand-in for the maker's platform SDK, shop module: shop data calls (local server) and the shop screens' router.
package com.seldedex.ma2.shop

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.google.gson.JsonObject
import com.seldedex.ma2.shop.view.NautilusFavoriteShopListActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.shop.view.NautilusShopListActivity
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.objects

/** The activities of the SDK's shop screens, given their navigation parameters. */
class NautilusShopRouter internal constructor() {
    fun routeFavoriteShopList(context: Context, navParams: Bundle): Intent =
        Intent(context, NautilusFavoriteShopListActivity::class.java).putExtras(navParams)

    fun routeShopList(context: Context, navParams: Bundle): Intent =
        Intent(context, NautilusShopListActivity::class.java).putExtras(navParams)

    fun routeShopDetail(context: Context, navParams: Bundle): Intent =
        Intent(context, NautilusShopDetailActivity::class.java).putExtras(navParams)
}

object NautilusShop {
    val router = NautilusShopRouter()

    /** Every answer comes on the main thread: the result, an API error, or a failure. */
    interface ShopResponseListener<T> {
        fun onSuccess(result: T)
        fun onApiProcessFailure(error: ShopApiError)
        fun onFailure(exception: Exception)
    }

    interface ShopListResponseListener : ShopResponseListener<List<Shop>>
    interface MigrateFavoriteShopsResponseListener : ShopResponseListener<Unit>

    private fun <T> request(path: String, query: Map<String, Any?>, body: Any?, listener: ShopResponseListener<T>, parse: (JsonObject) -> T) =
        SdkApi.call(path, query, body, parse,
            { status, code, message -> listener.onApiProcessFailure(ShopApiError(status, code, message)) },
            listener::onFailure, listener::onSuccess)

    /** A listener for the SDK's own screens: an error becomes its message. */
    internal fun <T> answer(fail: (String) -> Unit, ok: (T) -> Unit) = object : ShopResponseListener<T> {
        override fun onSuccess(result: T) = ok(result)
        override fun onApiProcessFailure(error: ShopApiError) = fail(error.errorMessage)
        override fun onFailure(exception: Exception) = fail(exception.toString())
    }

    /** Shops matching the keyword (all when null); nearest first, with their distance, when the location is given. */
    internal fun loadShops(keyword: String?, location: Location?, favoriteOnly: Boolean, listener: ShopResponseListener<List<Shop>>, sortOrder: NautilusFavoriteShopSortOrder? = null) =
        request("shops", mapOf(
            "keyword" to keyword,
            "latitude" to location?.latitude,
            "longitude" to location?.longitude,
            "favorite_only" to favoriteOnly.takeIf { it },
            "sort" to sortOrder?.name?.lowercase(),
        ), null, listener) { json -> json.objects("shops").map { Shop.from(it) } }

    internal fun loadShop(shopId: Int, listener: ShopResponseListener<Shop>) =
        request("shops/$shopId", emptyMap(), null, listener) { Shop.from(it.getAsJsonObject("shop")) }

    internal fun updateFavorite(shopId: Int, favorite: Boolean, listener: ShopResponseListener<Unit>) =
        request("shops/favorites", emptyMap(), mapOf(if (favorite) "add" to listOf(shopId) else "remove" to listOf(shopId)), listener) { }

    fun getFavoriteShopList(sortOrder: NautilusFavoriteShopSortOrder, listener: ShopListResponseListener) =
        loadShops(null, null, true, listener, sortOrder)

    /** Moves the favourite shops kept under the older installation id to the member's favourites. */
    fun migrateFavoriteShops(installId: String, listener: MigrateFavoriteShopsResponseListener) =
        request("shops/favorites/migrate", emptyMap(), mapOf("installId" to installId), listener) { }
}
