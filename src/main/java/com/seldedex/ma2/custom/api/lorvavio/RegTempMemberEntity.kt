/*
 * Gson model of the registration response: a status header, a card number and a PIN. The tempKey
 * and the header message default to null when they are absent from the JSON.
 */
package com.seldedex.ma2.custom.api.lorvavio

import com.google.gson.annotations.SerializedName

data class RegTempMemberEntity(
    @SerializedName("ResponseHeader") val header: ResponseHeader,

    @SerializedName("membersCard") val membersCardNo: String,
    @SerializedName("pin") val pin: String,
    @SerializedName("tempKey") val tempKey: String ?= null
) {
  data class ResponseHeader(
      @SerializedName("status") val status: String,
      @SerializedName("message") val message: String ?= null
  )
}
