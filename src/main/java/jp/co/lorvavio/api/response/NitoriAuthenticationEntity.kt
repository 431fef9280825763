package jp.co.lorvavio.api.response

/**
 * Token endpoint answer. Read with the LOWER_CASE_WITH_UNDERSCORES policy, so access_token fills
 * accessToken. An auth-code mail request answers with message only.
 */
data class NitoriAuthenticationEntity(
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String,
    val message: String
)
