/*
 * Fetches a member's point data from one of two POST endpoints, picked by member type. It saves
 * the result in preferences on success and removes it on any error. processSuspend chooses a
 * stored token and calls process. process builds a Retrofit adapter and sends the request. It then
 * turns HTTP failures (through errorMessage) and non-success body statuses (through createMessage)
 * into AppApiException. On HTTP 401 it first fetches or refreshes credentials and then still emits
 * the error, so the caller must retry to get data.
 */
package jp.co.lorvavio.api

import android.content.Context

import com.google.gson.GsonBuilder
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.api.AppApiClient
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.custom.api.toCoroutine
import com.seldedex.ma2.custom.logic.TokenRefresh
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import com.lv.imanara.core.base.util.LogUtil
import com.squareup.okhttp.OkHttpClient

import jp.co.lorvavio.api.response.NitoriPointEntity

import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.OkClient
import retrofit.converter.GsonConverter
import retrofit.http.Body
import retrofit.http.Header
import retrofit.http.Headers
import retrofit.http.POST

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NitoriPointInteract {

    companion object {

        /**
         * Compared with entity.header.status in createMessage.
         */
        const val STATUS_SUCCESS = "0"

        /**
         * Created on the first instance() call and reused after that.
         */
        private var instance: NitoriPointInteract? = null

        @JvmStatic
        fun instance(): NitoriPointInteract {
            if (instance == null) {
                instance = NitoriPointInteract()
            }
            return instance!!
        }
        /**
         * Fixed at NONE, so the adapter built in process does no request logging.
         */
        private fun getRestAdapterLogLevel(): RestAdapter.LogLevel {
            return RestAdapter.LogLevel.NONE
        }
    }

    /**
     * Sealed, so the when in process covers Main and Temp without an else branch.
     */
    sealed interface NitoriPointApiType

    /**
     * 認証済み会員用
     */

    object Main : NitoriPointApiType

    /**
     * 本会員登録前の仮会員用
     */
    object Temp : NitoriPointApiType

    /**
     * Java callers see the setter as setIsFetched.
     */
    @set:JvmName("setIsFetched")
    var isFetched: Boolean = false

    /**
     * Built once on first use and shared by every adapter that process creates.
     */
    private val okHttpClient: OkHttpClient by lazy {
        AppApiClient.okHttpClient()
    }

    suspend fun processSuspend(context: Context, apiType: NitoriPointApiType): NitoriPointEntity {
        val accessToken = if (apiType is Temp) {
            // The token is refreshed before it is read, so the header carries the current
            // temporary token.
            TokenRefresh.refreshTempIfNeeded()
            PreferencesManager.getTempAccessToken()
        } else {
            PreferencesManager.getAccessToken()
        }
        // process uses this header only on the Temp path; Main builds its own Authorization value
        // from preferences.
        return process(context, apiType, "bearer $accessToken").toCoroutine()
    }

    fun process(context: Context, apiType: NitoriPointApiType, tempHeader: String): Observable<NitoriPointEntity> {
        val endPoint = AppEnvUtil.load().apiEndPoint
        val restAdapter = RestAdapter.Builder()
            .setConverter(GsonConverter(GsonBuilder().create()))
            .setClient(OkClient(okHttpClient))
            .setEndpoint(endPoint)
            .build()

        restAdapter.setLogLevel(getRestAdapterLogLevel())

        val source =
            when (apiType) {
                is Temp -> {
                    val api = restAdapter.create(NitoriPointApiForTemp::class.java)
                    val userAgent = CoreUtil.getUserAgentForAkamai(context)
                    // Gson sends the map as a JSON object with the single key tempKey.
                    api.process(tempHeader, userAgent, hashMapOf("tempKey" to PreferencesManager.getTemporaryKey()))
                }
                is Main -> {
                    val api = restAdapter.create(NitoriPointApiForMain::class.java)
                    // For example, token type "Bearer" and token "abc" give "Bearer abc".
                    val authorization = "${PreferencesManager.getAccessTokenType()} ${PreferencesManager.getAccessToken()}"

                    val userAgent = CoreUtil.getUserAgentForAkamai(context)
                    api.process(authorization, userAgent)
                }
            }
                .onErrorResumeNext { throwable ->
                    val message = instance().errorMessage(context, throwable, apiType is Temp)
                    // An empty message means errorMessage had no text for this error, so the
                    // original throwable passes through unchanged.
                    val t = if (message.isNotEmpty()) AppApiException(message) else throwable
                    (throwable as? RetrofitError)?.let {
                        // エラーステータスが401だった場合はtokenの取得またはrefreshを行い、元のエラーを流すObservableをreturnする
                        if (it.response?.status == 401) {
                            val fetchSource = if (apiType is Temp) {
                                NitoriAuthInteract.instance().getCredentials()
                            } else {
                                NitoriAuthInteract.instance().refresh()
                            }
                            // Each value the fetch or refresh emits is replaced by error t, so
                            // subscribers still fail but hold new tokens for a retry. If the fetch
                            // itself fails, that error propagates instead.
                            return@onErrorResumeNext fetchSource.flatMap { Observable.error<NitoriPointEntity>(t) }
                        }
                    }
                    Observable.error(t)
                }
                .doOnNext { response ->
                    val message = instance().createMessage(context, response)
                    // A status of "1" or "2" makes doOnNext throw, so the entity is not saved and
                    // doOnError clears the cache. Any other status is saved.
                    if (message.isNotEmpty()) {
                        throw AppApiException(message)
                    }
                    PreferencesManager.setNitoriPointEntity(response)
                }
                .doOnError {
                    // Placed after onErrorResumeNext, so it runs for mapped errors, for 401 paths
                    // and for status failures from doOnNext.
                    PreferencesManager.removeNitoriPointEntity()
                }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

        return source
    }

    private interface NitoriPointApiForTemp {
        @Headers("Content-type: application/json")
        @POST("/occ/v2/nitorinet/shimachu/getPointForTemp")
        fun process(
            @Header("Authorization") bearerToken: String,
            @Header("User-Agent") userAgent: String,
            @Body tempKey: HashMap<String, String>
        ): Observable<NitoriPointEntity>
    }

    private interface NitoriPointApiForMain {
        /**
         * Main sends no key; the body parameter defaults to an empty string.
         */
        @Headers("Content-type: application/json")
        @POST("/occ/v2/nitorinet/shimachu/getPointForMain")
        fun process(
            @Header("Authorization") bearerToken: String,
            @Header("User-Agent") userAgent: String,
            @Body empty: String = ""
        ): Observable<NitoriPointEntity>
    }

    /**
     * Returns an empty string for "0" and for any status not listed. Only "1" or "2" produce the
     * system error text.
     */
    fun createMessage(context: Context, entity: NitoriPointEntity): String {
        var message = ""

        when (entity.header.status) {
            STATUS_SUCCESS -> {
                // 正常時
            }
            "1", "2" -> {
                // 異常時
                message = context.getString(R.string.shimaho_nitori_point_error_system)
            }
        }

        return message
    }

    /**
     * [Throwable]からエラーメッセージを作成する
     * @param context [Context]
     * @param t [Throwable]
     * @return エラーメッセージ
     */
    fun errorMessage(
        context: Context,
        t: Throwable,
        isTempMember: Boolean
    ): String {
        var message = ""

        // Throwables that are not RetrofitError, such as an AppApiException, get an empty message.
        if (t is RetrofitError) {
            when (t.response?.status) {
                // The same HTTP 401 shows different text for temporary members and for logged-in
                // members.
                401 -> message = context.getString(
                    if (isTempMember) {R.string.shimaho_nitori_member_error_auth}
                    else {R.string.shimaho_nitori_login_error_system}
                )

                500, 504 ->
                    message = context.getString(R.string.shimaho_nitori_member_error_server)

                else -> {
                    // Also reached when there is no response at all, because a null status matches
                    // neither 401 nor 500/504.
                    var errorBody: NitoriPointEntity? = null
                    // Parse failures, and bodies that are not NitoriPointEntity, leave errorBody
                    // null.
                    try {
                        val body = t.getBodyAs(NitoriPointEntity::class.java)
                        if (body is NitoriPointEntity) {
                            errorBody = body
                        }
                    } catch (e: Exception) {
                        // 失敗時はnullのまま
                    }

                    if (errorBody != null) {
                        LogUtil.d("[NitoriPointInteract] errorMessage status: ${errorBody.header.status} message: ${errorBody.header.message}")
                        // The body's own status decides the text, so an error body with status "0"
                        // still yields an empty message.
                        message = createMessage(context, errorBody)
                    } else {
                        // message stays empty here, so process keeps the original RetrofitError.
                        LogUtil.d("[NitoriPointInteract] status: ${t.response?.status}")
                    }
                }
            }
        }

        return message
    }

}
