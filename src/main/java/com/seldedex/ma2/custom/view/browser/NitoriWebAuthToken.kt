/*
 * Builds JavaScript that writes the current login token into the page's localStorage under a fixed
 * key. The default values build the whole structure. Each new Token reads the access token and its
 * update time from PreferencesManager, and Gson serializes it with the snake_case names from
 * SerializedName.
 */
package com.seldedex.ma2.custom.view.browser

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.lv.imanara.core.base.manager.PreferencesManager

/*
    Sample:
    localStorage.setItem('spartacus⚿⚿auth', '{"token":{"access_token":"<ACCESS_TOKEN>","token_type":"bearer","granted_scopes":["basic","openid"],"expires_at":"<EXPIRES_AT>"},"userId":"current"}');
 */

data class NitoriWebAuthToken(
    val token: Token = Token(),
    val userId: String = "current" // 固定値
) {
    /**
     * expiresAt adds 3,600,000 to the stored update time. For example, 1,000,000 becomes
     * "4600000", which is one hour if the time is in milliseconds. accessTokenStoredAt stays null,
     * and Gson leaves null fields out by default.
     */
    data class Token(
        @SerializedName("access_token")
        val accessToken: String? = PreferencesManager.getAccessToken(),
        @SerializedName("token_type")
        val tokenType: String? = "bearer",
        @SerializedName("granted_scopes")
        val grantedScopes: List<String>? = listOf("basic", "openid"),
        @SerializedName("expires_at")
        val expiresAt: String? = (PreferencesManager.getAccessTokenUpdateTime() + 1000 * 3600).toString(), // 1時間後
        @SerializedName("access_token_stored_at")
        val accessTokenStoredAt: String? = null,
    )

    companion object {
        // ログイントークンをlocalStorageに設定するJSを生成する
        fun getCurrentUserJs(): String {
            val token = NitoriWebAuthToken()
            return buildString {
                append("localStorage.setItem('spartacus\u26BF\u26BFauth', '")
                // A new Gson with default settings escapes single quotes in the JSON, so the JSON
                // cannot break out of the quoted JavaScript string argument.
                append(Gson().toJson(token)).append("');")
            }
        }
    }
}
