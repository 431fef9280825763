// Stand-in for the maker's platform SDK, shop module: the shop data types.
package com.seldedex.ma2.shop

import com.google.gson.JsonObject
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.view.browser.internal.bool
import com.seldedex.ma2.view.browser.internal.date
import com.seldedex.ma2.view.browser.internal.dbl
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.ints
import com.seldedex.ma2.view.browser.internal.str
import com.seldedex.ma2.view.browser.internal.strings

class ShopImage(val imagePath: String?)

class Shop(
    val shopId: Int,
    val shopType: Int,
    val shopCode: String?,
    val shopName: String?,
    val shopNameKana: String?,
    val updateDateTime: NautilusZonedDateTime,
    val postalCode: String?,
    val prefecture: String?,
    val address: String?,
    val tel: String?,
    val openTime: String?,
    val holiday: String?,
    val parking: String?,
    val access: String?,
    val url: String?,
    val description: String?,
    val latitude: Double,
    val longitude: Double,
    /** Metres from where the member is, when the request said where that is. */
    val distance: Double?,
    val shopImageList: List<ShopImage>?,
    val flyerUrl: String?,
    val categoryIds: List<Int>?,
    val email: String?,
    val fax: String?,
    val note: String?,
    val isFavorite: Boolean,
) {
    internal companion object {
        fun from(o: JsonObject) = Shop(
            o.int("shopId")!!, o.int("shopType") ?: 0, o.str("shopCode"), o.str("shopName"), o.str("shopNameKana"),
            o.date("updateDateTime") ?: NautilusZonedDateTime(""),
            o.str("postalCode"), o.str("prefecture"), o.str("address"), o.str("tel"), o.str("openTime"), o.str("holiday"),
            o.str("parking"), o.str("access"), o.str("url"), o.str("description"),
            o.dbl("latitude") ?: 0.0, o.dbl("longitude") ?: 0.0, o.dbl("distance"),
            o.strings("shopImages")?.map { ShopImage(it) }, o.str("flyerUrl"), o.ints("categoryIds"),
            o.str("email"), o.str("fax"), o.str("note"), o.bool("favorite") == true,
        )
    }
}

/** Favourite shops in the order they were made favourites (ASCENDING: oldest first). */
enum class NautilusFavoriteShopSortOrder { ASCENDING }

class ShopApiError(val statusCode: Int, val errorCode: String?, val errorMessage: String)
