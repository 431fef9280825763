package jp.co.lorvavio.api.response

import com.google.gson.annotations.SerializedName

/**
 * Member info answer. The header has the same shape as the point answer's, so it is that class.
 */
data class NitoriMemberEntity(
    @SerializedName(value = "ResponseHeader")
    val header: NitoriPointEntity.ResponseHeader,
    @SerializedName(value = "membersCard")
    val membersCardNo: String,
    @SerializedName(value = "isCorporate")
    val isCorporate: Boolean
)
