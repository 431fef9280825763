/*
 * Body of a 400 reply, parsed by errorMessage, where the subject of the first error selects the
 * text shown.
 */
package com.seldedex.ma2.custom.api.nitori

/**
 * 会員統合のエラーレスポンス
 */
data class IntegrateMembersErrorResponse(
    val errors: List<Error>
) {
    data class Error(
        val type: String,
        val reason: String?,
        val subject: String?,
        val subjectType: String?,
        val message: String
    )
}
