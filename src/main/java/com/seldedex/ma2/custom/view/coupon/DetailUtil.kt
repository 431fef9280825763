/*
 * Builds the per-coupon objects that the coupon detail view needs. couponUseInfo picks a
 * CouponUseInfo subtype from the coupon type. couponUseStatus compares the coupon's start and end
 * times, its use record and its use count with CustomUtility.currentDate() and returns one
 * UseStatus. Times are parsed from strings with PATTERN, and a ParseException from a malformed
 * string reaches the caller.
 */
package com.seldedex.ma2.custom.view.coupon

import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.custom.CustomUtility
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DetailUtil {

    /**
     * XXX accepts a UTC offset written as +09:00 or as Z.
     */
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"

    //クーポン利用情報
    fun couponUseInfo(coupon: Coupon): CouponUseInfo {
        return when (coupon.couponType) {
            CouponType.COMMON -> CouponUseInfo.CommonCouponUseInfo(coupon)
            CouponType.PRIZE -> {
                // A prize coupon with no exchangeId falls back to the common use info.
                coupon.exchangeId?.let {
                    CouponUseInfo.PrizeShopCouponUseInfo(
                        coupon,
                        it
                    )
                } ?: CouponUseInfo.CommonCouponUseInfo(coupon)
            }
            CouponType.FAVORITE_SHOP -> CouponUseInfo.FavoriteShopCouponUseInfo(coupon)
            CouponType.PRIVATE -> CouponUseInfo.PrivateCouponUseInfo(coupon)
            else -> CouponUseInfo.CommonCouponUseInfo(coupon)
        }
    }

    //クーポン利用状態の判定
    @Throws(ParseException::class)
    fun couponUseStatus(coupon: Coupon) : UseStatus {

        //現在の時間
        val now = CustomUtility.currentDate()
        //利用開始日
        val useStartDate = coupon.useStartDateTime?.let {
            // With no use start time, the publish start time is used; it is read without a null
            // check.
            SimpleDateFormat(PATTERN, Locale.JAPAN).parse(it.dateTimeString)
        } ?: SimpleDateFormat(PATTERN, Locale.JAPAN).parse(coupon.publishStartDateTime.dateTimeString)
        //利用終了日
        val useEndDate = coupon.useEndDateTime?.let {
            // The end time falls back to publishEndDateTime. If neither is set, useEndDate is null
            // and the coupon never expires by date.
            SimpleDateFormat(PATTERN, Locale.JAPAN).parse(it.dateTimeString)
        } ?: coupon.publishEndDateTime?.dateTimeString?.let {
            SimpleDateFormat(PATTERN, Locale.JAPAN).parse(it)
        }

        // The branches are checked in order and the first match wins, so a used coupon whose start
        // is still in the future reports PUBLISH.
        return when {
            //発効中
            now < useStartDate -> {
                UseStatus.PUBLISH
            }

            //使用済み
            coupon.couponUseDateTime != null -> {
                // A used coupon stays CAN_USE until its calculated valid end time. It is EXPIRE if
                // no end time can be calculated, and USED once that time has passed.
                val validEndDate = NautilusCoupon.calculateUsedCouponValidEndDate(coupon)
                val useEnd = validEndDate?.dateTimeString?.let {
                    SimpleDateFormat(PATTERN, Locale.JAPAN).parse(it)
                }

                if (useEnd == null) {
                    UseStatus.EXPIRE
                } else if (now < useEnd) {
                    UseStatus.CAN_USE
                } else {
                    UseStatus.USED
                }
            }

            //期限切れ
            useEndDate != null && useEndDate < now -> {
                // Reached only for unused coupons that have already started.
                UseStatus.EXPIRE
            }

            //使用可能回数の超過
            coupon.maxSheet?.let { maxSheet ->
                coupon.useCount?.let {  useCount ->
                    maxSheet != 0 && maxSheet <= useCount
                }
            } ?: false -> {
                // A maxSheet of 0 means no limit. With maxSheet 3 and useCount 3 the result is
                // EXPIRE; if either value is null, this branch is skipped.
                UseStatus.EXPIRE
            }
            else -> {
                UseStatus.CAN_USE
            }
        }
    }
}
