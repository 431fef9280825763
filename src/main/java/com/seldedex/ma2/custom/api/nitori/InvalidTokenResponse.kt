/*
 * Gson model of an error reply that holds an error code and its description.
 */
package com.seldedex.ma2.custom.api.nitori

import com.google.gson.annotations.SerializedName

data class InvalidTokenResponse(
    @SerializedName("error") val error: String,
    @SerializedName("error_description") val errorDescription: String
)
