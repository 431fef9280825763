/*
 * Gson model of the confirmation response: a header whose status string decides success or which
 * error message is shown, plus the member card number and a registered flag.
 */
package com.seldedex.ma2.custom.api.nitori

import com.google.gson.annotations.SerializedName

data class ConfirmMemberRegisterEntity(
    @SerializedName("ResponseHeader")
    val header: ResponseHeader,
    @SerializedName("membersCard")
    val membersCardNo: String?,
    @SerializedName("registeredFlg")
    val registeredFlg:Int
) {
    /**
     * status is compared as a string such as "0" or "999"; message and validation messages may be
     * absent.
     */
    data class ResponseHeader(
        @SerializedName("status")
        val status: String,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("validationErrorMessages")
        val validationErrorMessages: List<String>? = null
    )
}
