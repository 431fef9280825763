/*
 * Holds the point-balance response that Gson fills from JSON: current, expiring and campaign
 * points, plus rank progress, under a header carrying the status and optional messages. Every body
 * field is nullable, so a response with only a header still maps. Gson sets fields by reflection,
 * so the non-null header type is not checked while parsing.
 */
package jp.co.lorvavio.api.response

import com.google.gson.annotations.SerializedName

data class NitoriPointEntity(
    @SerializedName(value = "ResponseHeader")
    val header: ResponseHeader,
    @SerializedName(value = "point")
    val point: Int?,
    @SerializedName(value = "expireDate")
    val expireDate: String?,
    @SerializedName(value = "expirePoint")
    val expirePoint: Int?,
    @SerializedName(value = "campaignPoint")
    val campaignPoint: Int?,
    @SerializedName(value = "uid")
    val uid: String?,
    @SerializedName(value = "rankCd")
    val rankCd: Int?,
    @SerializedName(value = "purchasedAmount")
    val purchasedAmount: Int?,
    @SerializedName(value = "remainingAmountToRankup")
    val remainingAmountToRankUp: Int?,
    @SerializedName(value = "totalAmountToRankup")
    val totalAmountToRankUp: Int?,
    @SerializedName(value = "rankChangeDate")
    val rankChangeDate: String?
) {
 /**
  * Only status is non-null here; message and the validation error list default to null when built
  * in Kotlin.
  */
 data class ResponseHeader(
     @SerializedName(value = "status")
     val status: String,
     @SerializedName(value = "message")
     val message: String? = null,
     @SerializedName(value = "validationErrorMessages")
     val validationErrorMessages: List<String>? = null
 )
}
