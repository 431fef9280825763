/*
 * Fetches the signed-in member's information by POSTing an Authorization credential to the
 * configured API end point through a Retrofit RestAdapter on OkHttp, exposed as an RxJava
 * Observable or as a suspending call. Each response item is checked by createMessage: a non-empty
 * message becomes an AppApiException, otherwise the card number is saved to preferences and as a
 * member attribute, and the temporary card number is cleared. Request failures go through
 * errorMessage, which turns HTTP status or a parsed error body into a user-facing string. Work
 * runs on a new thread and results arrive on the Android main thread.
 */
package jp.co.lorvavio.api

import android.content.Context

import com.google.gson.GsonBuilder
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.api.AppApiClient
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.custom.api.toCoroutine
import com.lv.imanara.core.base.manager.MemberAttributeManager
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.base.util.LogUtil

import java.net.HttpURLConnection

import jp.co.lorvavio.api.response.NitoriMemberEntity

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

class NitoriMemberInteract {

    companion object {

        /**
         * Success status, though createMessage still returns an error text for corporate members.
         */
        const val STATUS_SUCCESS = "0"

        private var instance: NitoriMemberInteract? = null
        /**
         * Created lazily on the first call; later calls return the same object.
         */
        @JvmStatic
        fun instance(): NitoriMemberInteract {
            if (instance == null) {
                instance = NitoriMemberInteract()
            }
            return instance as NitoriMemberInteract
        }

        private val restAdapterLogLevel: RestAdapter.LogLevel
            get() = RestAdapter.LogLevel.NONE
    }

    /**
     * The credential is the token type and token joined by one space, e.g. "Bearer abc".
     */
    suspend fun processSuspend(context: Context): NitoriMemberEntity {
        val credential = "${PreferencesManager.getAccessTokenType()} ${PreferencesManager.getAccessToken()}"
        return process(context, credential).toCoroutine()
    }

    /**
     * A new adapter is built on every call, reading the end point from AppEnvUtil.load() each
     * time.
     */
    fun process(context: Context, credential: String): Observable<NitoriMemberEntity> {
        val client = AppApiClient.okHttpClient()
        val endPoint = AppEnvUtil.load().apiEndPoint
        val adapter = RestAdapter.Builder()
                .setConverter(GsonConverter(GsonBuilder().create()))
                .setClient(OkClient(client))
                .setEndpoint(endPoint)
                .build()
        adapter.logLevel = restAdapterLogLevel
        val api = adapter.create(NitoriMemberApi::class.java)
        val observable = api.process(credential)
        return observable
                .onErrorResumeNext { e ->
                    val message = instance().errorMessage(context, e)
                    Observable.error(if (message.isNotEmpty()) AppApiException(message) else e)
                }
                .doOnNext { nitoriMember ->
                    val message = instance().createMessage(context, nitoriMember)
                    if (message.isNotEmpty()) {
                        // This sits after onErrorResumeNext, so it reaches subscribers as onError
                        // without being remapped.
                        throw AppApiException(message)
                    }
                    // Member data is stored only after the status check above has passed.
                    PreferencesManager.setNitoriMemberCardNum(nitoriMember.membersCardNo)
                    PreferencesManager.setTemporaryCardNum(null)
                    MemberAttributeManager.setValue("attribute_manage_code", nitoriMember.membersCardNo)
                }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * An empty string means success. For example, "0" for a non-corporate member gives "", "3"
     * gives the invalid card number text, and an unknown status such as "9" falls to the system
     * error text.
     */
    fun createMessage(context: Context, entity: NitoriMemberEntity): String {
        val stringId = when (entity.header.status) {
            STATUS_SUCCESS -> if (entity.isCorporate) R.string.shimaho_nitori_login_error_corporate else null
            "1" -> R.string.shimaho_nitori_member_error_password
            "2" -> R.string.shimaho_nitori_member_error_register
            "3" -> R.string.shimaho_nitori_member_error_invalid_card_num
            "4" -> R.string.shimaho_nitori_member_error_delete
            "5" -> R.string.shimaho_nitori_member_error_withdrawal
            else -> R.string.shimaho_nitori_member_error_system
        }
        return if (stringId == null) "" else context.getString(stringId)
    }

    /**
     * A non-Retrofit throwable, or a null response that has no parsable body, returns "".
     */
    fun errorMessage(context: Context, t: Throwable): String {
        if (t is RetrofitError) {
            val response = t.response
            when (response?.status) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    // 401
                    return context.getString(R.string.shimaho_nitori_login_error_server)
                }

                HttpURLConnection.HTTP_INTERNAL_ERROR,
                HttpURLConnection.HTTP_UNAVAILABLE -> {
                    // 500/503
                    return context.getString(R.string.shimaho_nitori_member_error_server)
                }

                else -> {
                    var errorBody: NitoriMemberEntity? = null
                    try {
                        // Parse failures are swallowed, so an unreadable body falls through to "".
                        val body = t.getBodyAs(NitoriMemberEntity::class.java)
                        if (body is NitoriMemberEntity) {
                            errorBody = body
                        }
                    } catch (ignored: Exception) {
                    }
                    if (errorBody != null) {
                        LogUtil.d("[NitoriMemberInteract] errorMessage status: ${errorBody.header.status} message: ${errorBody.header.message}")
                        // A body with status "0" for a non-corporate member yields "", so the
                        // original error propagates.
                        return createMessage(context, errorBody)
                    }
                }
            }
        }
        return ""
    }

    private interface NitoriMemberApi {
        @POST("/occ/v2/nitorinet/shimachu/getMemberInfo")
        @Headers("Content-type: application/json")
        fun process(@Header("Authorization") credential: String, @Body body: HashMap<String, String> = hashMapOf()): Observable<NitoriMemberEntity>
    }
}
