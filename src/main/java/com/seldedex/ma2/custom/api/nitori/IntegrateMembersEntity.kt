/*
 * Gson model of a response whose ResponseHeader status is mapped to a message by createMessage,
 * with an optional message and validation messages.
 */
package com.seldedex.ma2.custom.api.nitori

import com.google.gson.annotations.SerializedName

data class IntegrateMembersEntity (
    @SerializedName("ResponseHeader") val header: ResponseHeader
) {
    data class ResponseHeader(
        @SerializedName("status") val status: String,
        @SerializedName("message") val message: String? = null,
        @SerializedName("validationErrorMessages") val validationErrorMessages: List<String>? = null
    )
}
