package jp.co.lorvavio.api.response

/**
 * OAuth error body {error, error_description, message}, read with the token adapter's Gson
 * (error_description fills errorDescription).
 */
data class NitoriErrorResponse(
    val error: String?,
    val errorDescription: String?,
    val message: String?
)
