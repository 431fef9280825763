/*
 * Gson maps the status_code and coupon_count JSON keys onto these string fields.
 */
package jp.co.lorvavio.api.response

import com.google.gson.annotations.SerializedName

data class TpointCouponArrivalEntity(
    @SerializedName("status_code") val code: String,
    @SerializedName("coupon_count") val count: String? = null
)
