// Stand-in for the maker's platform SDK, coupon module: the coupon data types.
package com.seldedex.ma2.coupon

import com.google.gson.JsonObject
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.view.browser.internal.bool
import com.seldedex.ma2.view.browser.internal.date
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.ints
import com.seldedex.ma2.view.browser.internal.str
import com.seldedex.ma2.view.browser.internal.strings

enum class CouponType { COMMON, PRIVATE, PRIZE, FAVORITE_SHOP }

/** EXCHANGE: used once at the counter with the use button; DISPLAY: shown (barcode) only. */
enum class CouponUseType { EXCHANGE, DISPLAY }

class CouponImage(val imageUrl: String?)

class Coupon(
    val couponId: Int,
    val couponType: CouponType,
    val couponTitle: String?,
    val couponText: String?,
    val noticeText: String?,
    val barcodeText: String?,
    val couponImages: List<CouponImage>?,
    val useType: CouponUseType,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val useStartDateTime: NautilusZonedDateTime?,
    val useEndDateTime: NautilusZonedDateTime?,
    val couponUseDateTime: NautilusZonedDateTime?,
    /** How long a used coupon stays valid (shown) after its use; null: not at all. */
    val validSecondsAfterUse: Int?,
    val maxSheet: Int?,
    val useCount: Int?,
    val sortNumber: Int?,
    val exchangeId: Int?,
    val categoryIds: List<Int>?,
    val isFavorited: Boolean?,
) {
    internal companion object {
        fun from(o: JsonObject) = Coupon(
            couponId = o.int("couponId")!!,
            couponType = CouponType.valueOf(o.str("couponType")!!.uppercase()),
            couponTitle = o.str("couponTitle"),
            couponText = o.str("couponText"),
            noticeText = o.str("noticeText"),
            barcodeText = o.str("barcodeText"),
            couponImages = o.strings("couponImages")?.map { CouponImage(it) },
            useType = CouponUseType.valueOf((o.str("useType") ?: "display").uppercase()),
            publishStartDateTime = o.date("publishStartDateTime")!!,
            publishEndDateTime = o.date("publishEndDateTime"),
            useStartDateTime = o.date("useStartDateTime"),
            useEndDateTime = o.date("useEndDateTime"),
            couponUseDateTime = o.date("couponUseDateTime"),
            validSecondsAfterUse = o.int("validSecondsAfterUse"),
            maxSheet = o.int("maxSheet"),
            useCount = o.int("useCount"),
            sortNumber = o.int("sortNumber"),
            exchangeId = o.int("exchangeId"),
            categoryIds = o.ints("categoryIds"),
            isFavorited = o.bool("favorited"),
        )
    }
}

/** A coupon together with what its use needs, by the coupon's kind. */
sealed class CouponUseInfo(val coupon: Coupon) {
    class CommonCouponUseInfo(coupon: Coupon) : CouponUseInfo(coupon)
    class PrizeShopCouponUseInfo(coupon: Coupon, val exchangeId: Int) : CouponUseInfo(coupon)
    class FavoriteShopCouponUseInfo(coupon: Coupon) : CouponUseInfo(coupon)
    class PrivateCouponUseInfo(coupon: Coupon) : CouponUseInfo(coupon)
}

enum class CouponLogType { TAP_COUPON_URL }

class CouponLog(val coupon: Coupon, val dateTime: NautilusZonedDateTime, val type: CouponLogType)

class NautilusCouponIdInfo(val couponId: Int, val exchangeId: Int?)

class CouponSortKey(val keyName: KeyName, val order: Order) {
    enum class KeyName(internal val field: String) { SORT_NUMBER("sortNumber"), PUBLISH_START_DATE_TIME("publishStartDateTime") }
    enum class Order(internal val word: String) { ASCENDING("asc"), DESCENDING("desc") }
}

class CouponCategory(val categoryId: Int, val alias: String?, val categoryName: String?)

/** What a prize coupon is published for. */
sealed class CouponPublishTrigger(internal val triggerName: String) {
    class CouponPublishTriggerInitialMemberRegistration : CouponPublishTrigger("initial_member_registration")
}

/** A prize coupon handed out to the member: the coupon and its exchange. */
class PrizeCoupon(val couponId: Int, val exchangeId: Int)

class CouponApiError(val statusCode: Int, val errorCode: String?, val errorMessage: String)
