// Stand-in for the maker's platform SDK, coupon module: coupon data calls (local server) and the coupon screens' router.
package com.seldedex.ma2.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.google.gson.JsonObject
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.view.CommonCouponListPagerActivity
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.FavoriteCouponListActivity
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.SdkTime
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.objects
import com.seldedex.ma2.view.browser.internal.str

enum class NautilusCouponScreenType { COUPON_DETAIL, COUPON_LIST_PAGER, FAVORITE_COUPON_LIST }

/** Which activity shows each coupon screen: the app's registered one, else the SDK's own. */
class NautilusCouponRouter internal constructor() {
    private val screens = HashMap<NautilusCouponScreenType, Class<out Activity>>()

    fun register(screenType: NautilusCouponScreenType, activityClass: Class<out Activity>) {
        screens[screenType] = activityClass
    }

    fun routeCouponDetail(context: Context, navParams: Bundle): Intent =
        Intent(context, screens[NautilusCouponScreenType.COUPON_DETAIL] ?: CouponDetailActivity::class.java).putExtras(navParams)

    fun routeCouponListPager(context: Context): Intent =
        Intent(context, screens[NautilusCouponScreenType.COUPON_LIST_PAGER] ?: CommonCouponListPagerActivity::class.java)

    fun routeFavoriteCouponList(context: Context): Intent =
        Intent(context, screens[NautilusCouponScreenType.FAVORITE_COUPON_LIST] ?: FavoriteCouponListActivity::class.java)
}

object NautilusCoupon {
    val router = NautilusCouponRouter()

    /** Every answer comes on the main thread: the result, an API error, or a failure. */
    interface CouponResponseListener<T> {
        fun onSuccess(result: T)
        fun onApiProcessFailure(error: CouponApiError)
        fun onFailure(exception: Exception)
    }

    interface CouponListResponseListener : CouponResponseListener<List<Coupon>>
    interface CouponCountResponseListener : CouponResponseListener<Int>
    interface CategoryListResponseListener : CouponResponseListener<List<CouponCategory>>
    interface UpdateFavoriteResponseListener : CouponResponseListener<Unit>
    interface UseCouponResponseListener : CouponResponseListener<Unit>
    interface SendCouponLogResponseListener : CouponResponseListener<Unit>
    interface PublishCouponResponseListener : CouponResponseListener<List<PrizeCoupon>>

    /** A listener for the SDK's own screens: an error becomes its message. */
    internal fun <T> answer(fail: (String) -> Unit, ok: (T) -> Unit) = object : CouponResponseListener<T> {
        override fun onSuccess(result: T) = ok(result)
        override fun onApiProcessFailure(error: CouponApiError) = fail(error.errorMessage)
        override fun onFailure(exception: Exception) = fail(exception.toString())
    }

    private fun <T> request(path: String, query: Map<String, Any?>, body: Any?, listener: CouponResponseListener<T>, parse: (JsonObject) -> T) =
        SdkApi.call(path, query, body, parse,
            { status, code, message -> listener.onApiProcessFailure(CouponApiError(status, code, message)) },
            listener::onFailure, listener::onSuccess)

    /** Coupons of one kind (all kinds when null) that pass the filters, in the order of the sort keys. */
    internal fun loadCoupons(
        type: CouponType?,
        listener: CouponResponseListener<List<Coupon>>,
        offset: Int? = null,
        limit: Int? = null,
        couponIds: List<Int>? = null,
        keyword: String? = null,
        categoryIds: List<Int>? = null,
        shopIds: List<Int>? = null,
        exchangeIds: List<Int>? = null,
        sortKeys: List<CouponSortKey>? = null,
        favoriteOnly: Boolean? = null,
    ) = request("coupons", mapOf(
        "type" to type?.name?.lowercase(),
        "offset" to offset,
        "limit" to limit,
        "coupon_ids" to couponIds?.joinToString(","),
        "keyword" to keyword,
        "category_ids" to categoryIds?.joinToString(","),
        "shop_ids" to shopIds?.joinToString(","),
        "exchange_ids" to exchangeIds?.joinToString(","),
        "sort" to sortKeys?.joinToString(",") { "${it.keyName.field}:${it.order.word}" },
        "favorite_only" to favoriteOnly,
    ), null, listener) { json -> json.objects("coupons").map { Coupon.from(it) } }

    fun getCommonCouponList(
        offset: Int?, limit: Int?, couponIds: List<Int>?, keyword: String?, categoryIds: List<Int>?, shopIds: List<Int>?,
        sortKeys: List<CouponSortKey>?, favoriteOnly: Boolean?, listener: CouponListResponseListener,
    ) = loadCoupons(CouponType.COMMON, listener, offset, limit, couponIds, keyword, categoryIds, shopIds, null, sortKeys, favoriteOnly)

    /** The same list without the shop filter. */
    fun getCommonCouponList(
        offset: Int?, limit: Int?, couponIds: List<Int>?, keyword: String?, categoryIds: List<Int>?,
        sortKeys: List<CouponSortKey>?, favoriteOnly: Boolean?, listener: CouponListResponseListener,
    ) = getCommonCouponList(offset, limit, couponIds, keyword, categoryIds, null, sortKeys, favoriteOnly, listener)

    fun getPrivateCouponList(
        offset: Int?, limit: Int?, couponIds: List<Int>?, keyword: String?, categoryIds: List<Int>?,
        sortKeys: List<CouponSortKey>?, favoriteOnly: Boolean?, listener: CouponListResponseListener,
    ) = loadCoupons(CouponType.PRIVATE, listener, offset, limit, couponIds, keyword, categoryIds, null, null, sortKeys, favoriteOnly)

    fun getPrizeCouponList(
        offset: Int?, limit: Int?, couponIds: List<Int>?, categoryIds: List<Int>?, exchangeIds: List<Int>?,
        sortKeys: List<CouponSortKey>?, keyword: String?, favoriteOnly: Boolean?, listener: CouponListResponseListener,
    ) = loadCoupons(CouponType.PRIZE, listener, offset, limit, couponIds, keyword, categoryIds, null, exchangeIds, sortKeys, favoriteOnly)

    fun getFavoriteShopCouponList(
        offset: Int?, limit: Int?, couponIds: List<Int>?, keyword: String?, categoryIds: List<Int>?, shopIds: List<Int>?,
        sortKeys: List<CouponSortKey>?, favoriteOnly: Boolean?, listener: CouponListResponseListener,
    ) = loadCoupons(CouponType.FAVORITE_SHOP, listener, offset, limit, couponIds, keyword, categoryIds, shopIds, null, sortKeys, favoriteOnly)

    /** How many coupons of the kind are on offer that were published after `since` (all of them when null). */
    private fun count(type: CouponType, since: NautilusZonedDateTime?, listener: CouponCountResponseListener) =
        request("coupons/count", mapOf("type" to type.name.lowercase(), "since" to since?.dateTimeString), null, listener) { it.int("count")!! }

    fun getCommonCouponCount(since: NautilusZonedDateTime?, listener: CouponCountResponseListener) = count(CouponType.COMMON, since, listener)
    fun getPrivateCouponCount(since: NautilusZonedDateTime?, listener: CouponCountResponseListener) = count(CouponType.PRIVATE, since, listener)
    fun getPrizeCouponCount(since: NautilusZonedDateTime?, listener: CouponCountResponseListener) = count(CouponType.PRIZE, since, listener)
    fun getFavoriteShopCouponCount(since: NautilusZonedDateTime?, listener: CouponCountResponseListener) = count(CouponType.FAVORITE_SHOP, since, listener)

    fun getCouponCategoryList(listener: CategoryListResponseListener) = loadCategories(listener)

    internal fun loadCategories(listener: CouponResponseListener<List<CouponCategory>>) =
        request("coupons/categories", emptyMap(), null, listener) { json ->
            json.objects("categories").map { CouponCategory(it.int("categoryId")!!, it.str("alias"), it.str("categoryName")) }
        }

    /** Adds the first coupons to the member's favourites and removes the second. */
    fun updateFavorite(add: List<NautilusCouponIdInfo>?, remove: List<NautilusCouponIdInfo>?, listener: CouponResponseListener<Unit>) {
        val ids = { list: List<NautilusCouponIdInfo>? -> list.orEmpty().map { mapOf("couponId" to it.couponId, "exchangeId" to it.exchangeId) } }
        request("coupons/favorites", emptyMap(), mapOf("add" to ids(add), "remove" to ids(remove)), listener) { }
    }

    /** Uses the coupon (at the shop, where the member is, when known); a used coupon stays used. */
    fun useCoupon(useInfo: CouponUseInfo, shopId: Int?, location: Location?, listener: CouponResponseListener<Unit>) {
        val exchangeId = (useInfo as? CouponUseInfo.PrizeShopCouponUseInfo)?.exchangeId
        request("coupons/use", emptyMap(), mapOf(
            "couponId" to useInfo.coupon.couponId,
            "couponType" to useInfo.coupon.couponType.name.lowercase(),
            "exchangeId" to exchangeId,
            "shopId" to shopId,
            "latitude" to location?.latitude,
            "longitude" to location?.longitude,
        ), listener) { }
    }

    fun sendCouponLog(logs: List<CouponLog>, listener: SendCouponLogResponseListener) =
        request("coupons/logs", emptyMap(), mapOf("logs" to logs.map {
            mapOf(
                "couponId" to it.coupon.couponId,
                "couponType" to it.coupon.couponType.name.lowercase(),
                "exchangeId" to it.coupon.exchangeId,
                "dateTime" to it.dateTime.dateTimeString,
                "type" to it.type.name.lowercase(),
            )
        }), listener) { }

    /** Hands out the prize coupons set up for the trigger; each is handed out once. */
    fun publishPrizeCoupon(trigger: CouponPublishTrigger, listener: PublishCouponResponseListener) =
        request("coupons/prize/publish", emptyMap(), mapOf("trigger" to trigger.triggerName), listener) { json ->
            json.objects("prizeCoupons").map { PrizeCoupon(it.int("couponId")!!, it.int("exchangeId")!!) }
        }

    /** Until when a used coupon stays valid: its use time plus its validity after use; null when it has neither. */
    fun calculateUsedCouponValidEndDate(coupon: Coupon): NautilusZonedDateTime? {
        val used = SdkTime.parse(coupon.couponUseDateTime?.dateTimeString) ?: return null
        val seconds = coupon.validSecondsAfterUse ?: return null
        return NautilusZonedDateTime(SdkTime.format(used.plusSeconds(seconds.toLong())))
    }
}
