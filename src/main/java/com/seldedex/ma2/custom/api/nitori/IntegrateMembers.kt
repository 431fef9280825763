/*
 * Sends a member-integration request to the backend and turns failures into messages for the user.
 * process builds a Retrofit 1 RestAdapter over the shared OkHttp client and the configured
 * endpoint. It then posts the temporary card number and PIN with the stored token as
 * Authorization, and maps any error through errorMessage. processSuspend runs that same Observable
 * from a coroutine. createMessage maps the status in a response entity to a string resource, and
 * instance() hands out one lazily created object.
 */
package com.seldedex.ma2.custom.api.nitori

import android.content.Context

import androidx.annotation.StringRes
import com.google.gson.GsonBuilder
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.api.AppApiClient
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.custom.api.toCoroutine
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.CoreUtil
import com.squareup.okhttp.OkHttpClient

import java.util.HashMap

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

/**
 * 会員統合処理
 */
class IntegrateMembers {

    /**
     * Retrofit builds the implementation of this interface inside process, and the headers are
     * passed on each call.
     */
    private interface IntegrateMembersApi {
        @POST("/occ/v2/nitorinet/users/current/mergepoints")
        @Headers("Content-type: application/json")
        fun process(
            @Header("Authorization") credential: String,
            @Header("User-Agent") userAgent: String,
            @Body body: HashMap<String, String>
        ): Observable<Unit>
    }

    companion object {
        const val STATUS_SUCCESS = "0"

        private var instance: IntegrateMembers? = null

        @JvmStatic
        fun instance(): IntegrateMembers {
            // The object is created on the first call and reused after that.
            if (IntegrateMembers.instance == null) {
                IntegrateMembers.instance = IntegrateMembers()
            }
            return IntegrateMembers.instance!!
        }

        /**
         * NONE keeps request bodies, which carry the PIN, out of the logs.
         */
        private fun getRestAdapterLogLevel(): RestAdapter.LogLevel {
            return RestAdapter.LogLevel.NONE
        }
    }

    /**
     * Coroutine 経由にするメソッド.
     * 会員統合実行
     */
    suspend fun processSuspend(context: Context, tmpCardNo: String, pin: String) {
        // This suspends on the Observable from process, so errors arrive already mapped as they
        // are there.
        process(context, tmpCardNo, pin).toCoroutine()
    }

    /**
     * 会員統合実行
     *
     * @return response
     */
    fun process(context: Context, tmpCardNo: String, pin: String): Observable<Unit> {
        val client: OkHttpClient = AppApiClient.okHttpClient()

        val endPoint = AppEnvUtil.load().apiEndPoint

        val adapter = RestAdapter.Builder().setConverter(GsonConverter(GsonBuilder().create()))
            .setClient(OkClient(client))
            .setEndpoint(endPoint)
            .build()
        // The log level is set on the adapter after it is built.
        adapter.setLogLevel(getRestAdapterLogLevel())

        // The token type and the token are joined by one space, for example "Bearer abc".
        val authorization = "${PreferencesManager.getAccessTokenType()} ${PreferencesManager.getAccessToken()}"
        // The map keys are the JSON field names the server reads.
        val body = hashMapOf("tempMembershipCardNumber" to tmpCardNo, "pin" to pin)

        val api = adapter.create(IntegrateMembersApi::class.java)
        return api.process(authorization, CoreUtil.getUserAgentForAkamai(context), body)
            .onErrorResumeNext {
                // This runs on every failure, so the temporary card number is saved whatever the
                // cause.
                PreferencesManager.setTemporaryCardNum(tmpCardNo)
                val msg = IntegrateMembers.instance().errorMessage(context, it)
                // An empty message means no known case matched, so the original Throwable passes
                // on unchanged. For example, a 404 gives "" and the RetrofitError itself is
                // emitted.
                Observable.error(if (msg.isNotEmpty()) AppApiException(msg) else it)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * createMessage 送信成功時にメッセージを作成する
     */
    fun createMessage(context: Context, entity: IntegrateMembersEntity): String {
        // Status "1" maps to error1, "2" to error2, and "3" or "999" to error3. Any other status,
        // including "0", falls back to error3 at the return.
        @StringRes val resourceId = when (entity.header.status) {
            "1" -> R.string.shimaho_nitori_integrate_members_error1
            "2" -> R.string.shimaho_nitori_integrate_members_error2
            "3", "999" -> R.string.shimaho_nitori_integrate_members_error3
            else -> null
        }
        return context.getString(resourceId ?: R.string.shimaho_nitori_integrate_members_error3)
    }

    /**
     * errorMessage バックエンドからエラーを返された場合にエラーのメッセージを作成する
     */
    fun errorMessage(context: Context, t: Throwable): String {
        val message = StringBuilder("")
        val e = t as? RetrofitError

        // The status is null when t is not a RetrofitError or has no response, so that case falls
        // to the empty else branch.
        when (e?.response?.status) {
            401, 500, 503 ->
                // システムエラーの場合はメッセージを表示する
                return context.getString(R.string.shimaho_nitori_login_error_system)
            400 -> {
                val element: IntegrateMembersErrorResponse? =
                    try {
                        (t as RetrofitError).getBodyAs(IntegrateMembersErrorResponse::class.java)
                                as? IntegrateMembersErrorResponse
                    } catch (e: Exception) {
                        null
                    }

                // Only the subject of the first error is checked, and any other subject yields no
                // text.
                val condition = element?.errors?.firstOrNull()?.subject
                when {
                    condition == "INVALID_MEMBERSHIP_CARD_NUMBER" ->
                        message.append(context.getString(R.string.shimaho_nitori_integrate_members_error2))
                    condition == "MEMBER_INTEGRATION_ERROR" ->
                        message.append(context.getString(R.string.shimaho_nitori_integrate_members_error3))
                }
            }
            else -> {}
        }
        // The result is "" when no case matched, and process then passes the original error
        // through.
        return message.toString()
    }
}
