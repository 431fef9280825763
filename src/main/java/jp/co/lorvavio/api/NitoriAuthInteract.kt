/*
 * Obtains, refreshes and revokes OAuth tokens over Retrofit with RxJava Observables, and turns the
 * server's error bodies into user-facing messages. Each request builds a new RestAdapter from the
 * lazily created Gson and OkHttp client, adds a User-Agent and an Akamai sensor-data header, and
 * posts form fields. getAuthToken is the single token path: the suspend wrappers convert its
 * Observable with toCoroutine, and its doOnNext writes tokens into PreferencesManager according to
 * grant type and send type. refresh and logoutSuspend read tokens stored by an earlier successful
 * grant. The three error helpers parse a RetrofitError body as NitoriErrorResponse and map status,
 * error code and description to string resources.
 */
package jp.co.lorvavio.api

import android.content.Context
import android.text.Html
import com.akamai.botman.CYFMonitor
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.api.AppApiClient
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.custom.api.toCoroutine
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import com.lv.imanara.core.base.util.LogUtil
import com.squareup.okhttp.OkHttpClient
import jp.co.lorvavio.api.response.NitoriAuthenticationEntity
import jp.co.lorvavio.api.response.NitoriErrorResponse
import jp.co.lorvavio.api.response.toNitoriAuthError
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.OkClient
import retrofit.converter.GsonConverter
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.Header
import retrofit.http.POST
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Tokens live in PreferencesManager, not in this object, and several methods call through
 * instance(), so every call shares one session state whichever instance starts it.
 */
class NitoriAuthInteract {

    companion object {

        /**
         * OAuth error codes compared against NitoriErrorResponse.error in the message helpers
         * below.
         */
        private const val UNSUPPORTED_GRANT_TYPE = "unsupported_grant_type"
        private const val INVALID_REQUEST = "invalid_request"
        private const val INVALID_CLIENT = "invalid_client"
        private const val INVALID_GRANT = "invalid_grant"

        private const val SERVER_ERROR = "server_error"

        private const val INVALID_TOKEN = "invalid_token"

        /**
         * Values sent as the grant_type form field; the password grant serves both a normal login
         * and the email send, which differ only by sendType.
         */
        const val GRANT_TYPE_PASSWORD = "password"
        const val GRANT_TYPE_REFRESH_TOKEN = "refresh_token"
        const val GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials"

        /**
         * Creates the shared instance on the first call and returns that same object on every
         * later call.
         */
        @JvmStatic
        fun instance(): NitoriAuthInteract {
            if (instance == null) {
                instance = NitoriAuthInteract()
            }
            return instance!!
        }

        private var instance: NitoriAuthInteract? = null

        /**
         * Always NONE, so RestAdapter logs no request lines, headers or bodies, including the
         * password and client secret fields.
         */
        private val restAdapterLogLevel: RestAdapter.LogLevel
            get() = RestAdapter.LogLevel.NONE
    }

    /**
     * LOWER_CASE_WITH_UNDERSCORES maps snake_case JSON keys onto camelCase fields, e.g.
     * refresh_token onto refreshToken.
     */
    private val gson: Gson by lazy {
        GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }

    /**
     * Built once per instance and shared by every adapter this class creates; connection failures
     * are retried by OkHttp before an error reaches Rx.
     */
    private val okHttpClient: OkHttpClient by lazy {
        AppApiClient.okHttpClient().apply {
            setRetryOnConnectionFailure(true)
        }
    }

    /**
     * Password grant with an optional authentication code; because sendType stays null, doOnNext
     * takes its last branch and stores the result as the logged-in session.
     */
    suspend fun loginSuspend(context: Context, userName: String, password: String, authcCode: String?): NitoriAuthenticationEntity {

        return getAuthToken(
                context,
                GRANT_TYPE_PASSWORD,
                userName,
                password,
                authcCode = authcCode).toCoroutine()

    }

    /**
     * Client-credentials grant; the token is stored only as a temporary token with a 60-minute
     * expiry, leaving any user tokens untouched.
     */
    suspend fun getCredentials(context: Context): NitoriAuthenticationEntity {
        return getAuthToken(context, GRANT_TYPE_CLIENT_CREDENTIALS).toCoroutine()
    }

    /**
     * Password grant with sendType "email"; doOnNext's first branch matches, so nothing is stored
     * and the entity only reaches the caller.
     */
    suspend fun getAuthCode(context: Context, userName: String, password: String): NitoriAuthenticationEntity {
        return instance().getAuthToken(
                context,
                GRANT_TYPE_PASSWORD,
                userName,
                password,
                "email").toCoroutine()
    }

    /**
     * Returns an Observable that has not yet been subscribed. It sends the stored refresh token,
     * and an error flagged isInvalidRefreshToken makes getAuthToken call CustomUtility.logout()
     * before the error is passed on.
     */
    fun refresh(): Observable<NitoriAuthenticationEntity> {
        return instance().getAuthToken(
                PreferencesManager.context,
                GRANT_TYPE_REFRESH_TOKEN,
                refreshToken = PreferencesManager.getRefreshToken()
        )
    }

    /**
     * Suspends until the refresh Observable emits, so on success the new tokens are already saved
     * when this returns.
     */
    suspend fun refreshSuspend(): NitoriAuthenticationEntity {
        return refresh().toCoroutine()
    }

    /**
     * Revokes the stored access token at the revoke endpoint, using its own adapter built the same
     * way as in getAuthToken.
     */
    suspend fun logoutSuspend(context: Context): Unit {

        val adapter = RestAdapter.Builder()
                .setConverter(GsonConverter(gson))
                .setClient(OkClient(okHttpClient))
                .setEndpoint(AppEnvUtil.load().apiEndPoint)
                .build()

        adapter.setLogLevel(restAdapterLogLevel)
        val api = adapter.create(NitoriAuthApi::class.java)

        val userAgentForAkamai = CoreUtil.getUserAgentForAkamai(context)

        // Sensor data is read when the request is built, so each call sends fresh data.
        val sensorData: String = CYFMonitor.getSensorData()
        val clientId = AppEnvUtil.load().clientId
        val clientSecret = AppEnvUtil.load().clientSecret

        // The token sent matches the token_type_hint default of "access_token".
        val accessToken = PreferencesManager.getAccessToken()

        // authorization and tokenTypeHint keep their interface defaults: a Bearer header from the
        // stored access token and "access_token".
        return api.logout(
                userAgentForAkamai,
                sensorData,
                clientId = clientId,
                clientSecret = clientSecret,
                token = accessToken)
                .onErrorResumeNext {
                    // On a 401 the access token may have expired. It refreshes (which saves new
                    // tokens), yet still ends in a system-error AppApiException, so the caller
                    // sees logout as failed and can retry. If the refresh itself fails, that error
                    // is passed on instead.
                    if (it is RetrofitError) {
                        // response is null when no HTTP reply arrived, e.g. a network failure;
                        // status is then null and the original error is passed on.
                        val status = it.response?.status
                        if (status == 401) {
                            instance().refresh()
                                    .flatMap {
                                        Observable.error<Unit>(AppApiException(context.getString(R.string.shimaho_nitori_login_error_system)))
                                    }
                        } else {
                            Observable.error<Unit>(it)
                        }
                    } else {
                        Observable.error<Unit>(it)
                    }
                }.toCoroutine()
    }

    /**
     * All token requests go through here; unused fields default to empty strings and sendType and
     * authcCode to null. The request runs on a new thread and results arrive on the main thread.
     * doOnNext sits before observeOn, so its preference writes happen on the network thread.
     */
    private fun getAuthToken(
            context: Context,
            grantType: String,
            userName: String = "",
            password: String = "",
            sendType: String? = null,
            authcCode: String? = null,
            refreshToken: String = ""): Observable<NitoriAuthenticationEntity> {

        val adapter = RestAdapter.Builder()
                .setConverter(GsonConverter(gson))
                .setClient(OkClient(okHttpClient))
                .setEndpoint(AppEnvUtil.load().apiEndPoint)
                .build()

        adapter.setLogLevel(restAdapterLogLevel)
        val clientId = AppEnvUtil.load().clientId
        val clientSecret = AppEnvUtil.load().clientSecret
        val api = adapter.create(NitoriAuthApi::class.java)

        val userAgentForAkamai = CoreUtil.getUserAgentForAkamai(context)
        val sensorData: String = CYFMonitor.getSensorData()

        return api.getToken(
                userAgentForAkamai,
                sensorData,
                clientId,
                clientSecret,
                grantType,
                userName,
                password,
                sendType,
                authcCode,
                refreshToken)
                .onErrorResumeNext {
                    // Runs before the error is mapped, so an invalid refresh token clears the
                    // session whatever the caller does next.
                    if (it.toNitoriAuthError()?.isInvalidRefreshToken == true) {
                        CustomUtility.logout()
                    }
                    val nitoriAuthError = it.toNitoriAuthError()
                    // An unparsed error body (null) or a 428 is passed on as the raw
                    // RetrofitError, so loginErrorMessage can still read its body and return the
                    // server's message.
                    if (nitoriAuthError == null || nitoriAuthError.status == 428) {
                        Observable.error<NitoriAuthenticationEntity>(it)
                    } else {
                        // Other recognized errors become an AppApiException carrying toMessage().
                        // The message helpers handle only RetrofitError, so for these they return
                        // "".
                        Observable.error<NitoriAuthenticationEntity>(
                                AppApiException(nitoriAuthError.toMessage()))
                    }
                }.doOnNext { entity ->
                    when {
                        // The email-send response carries tokens that are never stored, so an
                        // existing session is kept.
                        sendType == "email" -> {}
                        grantType == GRANT_TYPE_CLIENT_CREDENTIALS -> {
                            PreferencesManager.setTempAccessToken(entity.accessToken)
                            //Default expire 60 min from now
                            PreferencesManager.setTempAccessTokenExpireTime(System.currentTimeMillis() + (1 * 60 * 60 * 1000))
                        }
                        else -> {
                            // A user token replaces any temporary client token, and the update
                            // time records when this token set was saved.
                            PreferencesManager.removeTempAccessToken()
                            PreferencesManager.removeTempAccessTokenExpireTime()
                            PreferencesManager.setRefreshToken(entity.refreshToken)
                            PreferencesManager.setAccessToken(entity.accessToken)
                            PreferencesManager.setAccessTokenType(entity.tokenType)
                            PreferencesManager.setAccessTokenUpdateTime(System.currentTimeMillis())
                        }
                    }
                }.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private interface NitoriAuthApi {

        @FormUrlEncoded
        @POST("/authorizationserver/oauth/token")
        fun getToken(
                @Header("User-Agent") userAgent: String,
                @Header("X-acf-sensor-data") sensorData: String,
                @Field("client_id") clientId: String,
                @Field("client_secret") clientSecret: String,
                @Field("grant_type") grantType: String,
                @Field("username") userName: String,
                @Field("password") password: String,
                @Field("sendtype") sendType: String?,
                @Field("authccode") authcCode: String?,
                @Field("refresh_token") refreshToken: String
        ): Observable<NitoriAuthenticationEntity>

        /**
         * Defaults are evaluated at the call, so the Bearer header reads the access token stored
         * at that moment.
         */
        @FormUrlEncoded
        @POST("/authorizationserver/oauth/revoke")
        fun logout(
                @Header("User-Agent") userAgent: String,
                @Header("X-acf-sensor-data") sensorData: String,
                @Header("Authorization") authorization: String = "Bearer " + PreferencesManager.getAccessToken(),
                @Field("client_id") clientId: String,
                @Field("client_secret") clientSecret: String,
                @Field("token_type_hint") tokenTypeHint: String = "access_token",
                @Field("token") token: String
        ): Observable<Unit>
    }

    /**
     * Observable form of the client-credentials grant; subscribing also stores the temporary token
     * and its expiry.
     */
    fun getCredentials(): Observable<NitoriAuthenticationEntity> {

        return instance().getAuthToken(
                PreferencesManager.context,
                GRANT_TYPE_CLIENT_CREDENTIALS)
    }

    /**
     * Returns "" whenever no specific message applies; callers need their own fallback text. A
     * body that cannot be parsed is ignored and leaves res null.
     */
    fun loginErrorMessage(context: Context, t: Throwable): String {
        var messageId: Int? = null

        var res: NitoriErrorResponse? = null
        if (t is RetrofitError) {
            try {
                (t.getBodyAs(NitoriErrorResponse::class.java) as? NitoriErrorResponse)?.let {
                    res = it
                }
            } catch (e: Exception) {
            }

            val error = res?.error
            val errorDescription = res?.errorDescription

            when (t.response?.status) {
                400 -> {
                    // A response missing error or errorDescription gives "" at once, without the
                    // debug log at the end.
                    if (errorDescription == null || error == null) return ""
                    when (error) {
                        INVALID_GRANT -> {
                            // Exact string match, e.g. "Bad credentials: ACCESS_DENIED" gives
                            // user_disabled, while plain "Bad credentials" gives bad_credentials.
                            // Any other text leaves messageId null, and the result is "".
                            messageId = when (errorDescription) {
                                "Bad credentials: ACCESS_DENIED" -> R.string.shimaho_nitori_login_error_user_disabled
                                "NOW API Error" -> R.string.shimaho_nitori_login_error_system
                                "password is null" -> R.string.shimaho_nitori_login_error_password_empty
                                "temporary password issued" -> R.string.shimaho_nitori_login_error_temporary_password
                                "Bad credentials: MEMBER_LEAVE" -> R.string.shimaho_nitori_login_error_member_leave
                                "Account locked" -> R.string.shimaho_nitori_login_error_account_lock
                                "Bad credentials" -> R.string.shimaho_nitori_login_error_bad_credentials
                                "temporary membership status" -> R.string.shimaho_nitori_login_error_temporary_member
                                else -> null
                            }
                        }
                        UNSUPPORTED_GRANT_TYPE -> {
                            if (errorDescription == "Unsupported grant type: passwords") {
                                messageId = R.string.shimaho_nitori_login_error_system
                            }
                        }
                    }
                }
                401 -> {
                    if (errorDescription == null || error == null) return ""
                    when (error) {
                        INVALID_CLIENT -> {
                            if (errorDescription == "Unauthorized grant type: password") {
                                messageId = R.string.shimaho_nitori_login_error_system
                            } else if (errorDescription == "Bad client credentials") {
                                messageId = R.string.shimaho_nitori_login_error_system
                            }
                        }
                    }
                }
                // 428 and 412 with invalid_request return the server's own message text, or "" if
                // it has none; other error codes fall through to the null-messageId path.
                428 -> {
                    if (errorDescription == null || error == null) return ""
                    when (error) {
                        INVALID_REQUEST -> {
                            return res?.message ?: ""
                        }
                    }
                }
                412 -> {
                    if (errorDescription == null || error == null) return ""
                    when (error) {
                        INVALID_REQUEST -> {
                            return res?.message ?: ""
                        }
                    }
                }
                // 503 maps to the server-error message without looking at the body.
                503 -> {
                    messageId = R.string.shimaho_nitori_login_error_server
                }
                // No null check is needed: a null error matches no branch, leaves messageId null,
                // and the result is "".
                500 -> {
                    when (error) {
                        SERVER_ERROR -> {
                            messageId = R.string.shimaho_nitori_login_error_server
                        }
                    }
                }
                else -> {
                    LogUtil.d("[NitoriAuthInteract] status: ${t.response?.status}")
                }
            }

            // Example: 401, invalid_client, "Unknown client" matches no branch, so it logs error
            // and description and returns "".
            return if (messageId == null) {
                LogUtil.d("[NitoriAuthInteract] error: $error errorDescription: $errorDescription")
                ""
            } else {
                context.getString(messageId)
            }
        }

        // Any non-Retrofit throwable, including AppApiException from getAuthToken, gives "".
        return ""
    }

    /**
     * Same scheme as loginErrorMessage for refresh failures, but 500 and 503 map to the system
     * error, there are no 428 or 412 branches, and 401 invalid_token is also handled.
     */
    fun refreshErrorMessage(context: Context, t: Throwable): String {
        var messageId: Int? = null

        var res: NitoriErrorResponse? = null
        if (t is RetrofitError) {
            try {
                (t.getBodyAs(NitoriErrorResponse::class.java) as? NitoriErrorResponse)?.let {
                    res = it
                }
            } catch (e: Exception) {
            }

            val error = res?.error
            val errorDescription = res?.errorDescription

            when (t.response?.status) {
                400 -> {
                    if (errorDescription == null || error == null) return ""
                    when (error) {
                        INVALID_GRANT -> {
                            // Exact "Bad credentials" means the refresh was rejected as invalid. A
                            // description beginning "Invalid refresh token" means it expired,
                            // whatever text follows.
                            if (errorDescription == "Bad credentials") {
                                messageId = R.string.shimaho_nitori_refresh_error_invalid
                            } else if (errorDescription.startsWith("Invalid refresh token")) {
                                messageId = R.string.shimaho_nitori_refresh_error_expiration
                            }
                        }
                        UNSUPPORTED_GRANT_TYPE -> {
                            if (errorDescription == "Unsupported grant type: passwords") {
                                messageId = R.string.shimaho_nitori_login_error_system
                            }
                        }
                    }
                }
                401 -> {
                    if (errorDescription == null || error == null) return ""
                    when (error) {
                        INVALID_CLIENT -> {
                            if (errorDescription == "Unauthorized grant type: refresh_token") {
                                messageId = R.string.shimaho_nitori_login_error_system
                            } else if (errorDescription == "Bad client credentials") {
                                messageId = R.string.shimaho_nitori_login_error_system
                            }
                        }
                        INVALID_TOKEN -> {
                            // Prefix match, since the expired description has text after the
                            // colon.
                            if (errorDescription.startsWith("Invalid refresh token (expired):")) {
                                messageId = R.string.shimaho_nitori_refresh_error_expiration
                            }
                        }
                    }
                }
                503 -> {
                    messageId = R.string.shimaho_nitori_login_error_system
                }
                500 -> {
                    when (error) {
                        SERVER_ERROR -> {
                            messageId = R.string.shimaho_nitori_login_error_system
                        }
                    }
                }
                else -> {
                    LogUtil.d("[NitoriAuthInteract] status: ${t.response?.status}")
                }
            }

            return if (messageId == null) {
                LogUtil.d("[NitoriAuthInteract] error: $error errorDescription: $errorDescription")
                ""
            } else {
                context.getString(messageId)
            }
        }

        return ""
    }

    /**
     * True only for the two expired-refresh-token cases that refreshErrorMessage maps to its
     * expiration message, i.e. the user must sign in again. Everything else, including unparsed
     * bodies, gives false.
     */
    fun shouldNitoriLogin(t: Throwable): Boolean {
        if (t is RetrofitError) {

            var res: NitoriErrorResponse? = null
            try {
                (t.getBodyAs(NitoriErrorResponse::class.java) as? NitoriErrorResponse)?.let {
                    res = it
                }
            } catch (e: Exception) {
            }

            val error = res?.error
            val errorDescription = res?.errorDescription

            when (t.response?.status) {
                400 -> {
                    if (errorDescription == null || error == null) return false
                    when (error) {
                        INVALID_GRANT -> {
                            if (errorDescription.startsWith("Invalid refresh token")) {
                                return true
                            }
                        }
                    }
                }
                401 -> {
                    if (errorDescription == null || error == null) return false
                    when (error) {
                        INVALID_TOKEN -> {
                            if (errorDescription.startsWith("Invalid refresh token (expired):")) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Flags 0 is legacy mode; with no image getter or tag handler, images and unknown tags get no
     * custom handling. This four-argument overload requires API 24 or later.
     */
    fun parseHtmlText(htmlText: String): String {
        return Html.fromHtml(htmlText, 0, null, null).toString()
    }
}
