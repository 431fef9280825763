/*
 * Calls the member registration confirmation endpoint through Retrofit and turns failures into
 * localized messages. processSuspend first refreshes the temporary token, then hands off to
 * process, which sends the card number, the PIN and a stored temporary key, and awaits the
 * Observable as a coroutine. When a request fails, errorMessage checks the HTTP status first;
 * otherwise it reads the error body's header status and maps it through createMessage. A non-empty
 * message replaces the error with AppApiException; an empty one lets the original error pass
 * through.
 */
package com.seldedex.ma2.custom.api.nitori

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
 * 会員登録確認APIを呼び出します。
 */
class ConfirmMemberRegister {

    companion object {

        /** 内部で保持するインスタンス。 */
        private var instance: ConfirmMemberRegister? = null

        /**
         * 内部で保持するインスタンス。
         */
        @JvmStatic
        fun instance(): ConfirmMemberRegister {
            // The instance is created on the first call and reused afterwards; the class keeps no
            // fields of its own, so one instance serves every caller.
            if (instance == null) {
                instance = ConfirmMemberRegister()
            }
            return instance!!
        }

        /**
         * 成功時のステータスです。
         * RESTAPIを呼び出して返却されるJsonに"0"が設定されていると成功となります。
         */
        const val STATUS_SUCCESS = "0"

        /**
         * ログ出力の基準設定.
         */
        private fun getRestAdapterLogLevel(): RestAdapter.LogLevel {
            // Fixed at NONE, so the adapter logs neither requests nor responses.
            return RestAdapter.LogLevel.NONE
        }
    }

    /**
     * API群の定義クラス.
     */
    private interface ConfirmMemberRegisterApi {
        /**
         * Retrofit fills the Authorization and User-Agent headers from the call arguments and
         * serializes the map body as JSON through the Gson converter.
         */
        @Headers("Content-type: application/json")
        @POST("/occ/v2/nitorinet/shimachu/confirmMemberRegister")
        fun process(@Header("Authorization")credential:String,
                    @Header("User-Agent")userAgent:String,
                    @Body confirmPinRegisterParameter: HashMap<String, String>
        ): Observable<ConfirmMemberRegisterEntity>
    }

    /**
     * 一時トークンを必要に応じて更新してから会員登録確認APIを呼び出します。
     */
    suspend fun processSuspend(context: Context, membersCard:String, pin:String):ConfirmMemberRegisterEntity{
        // Runs before the token is read on the next line, so the bearer credential uses the token
        // as it stands after any refresh.
        TokenRefresh.refreshTempIfNeeded()
        return process(context,membersCard, pin,"bearer ${PreferencesManager.getTempAccessToken()}").toCoroutine()
    }

    /**
     * 会員登録確認APIを呼び出します。
     */
    fun process(context: Context, membersCard:String, pin:String,credential:String): Observable<ConfirmMemberRegisterEntity> {
        // インスタンス作成
        val client = AppApiClient.okHttpClient()

        // retrofit のバイルダー
        val restAdapter = RestAdapter.Builder()
            .setConverter(GsonConverter(GsonBuilder().create()))
            .setClient(OkClient(client))
            .setEndpoint(AppEnvUtil.load().apiEndPoint)  // BaseURL設定
            .build()

        // ログ出力基底
        restAdapter.setLogLevel(getRestAdapterLogLevel())

        // API実行
        val parameter = HashMap<String, String>()
        // The body always carries exactly three keys: membersCard, pin and tempKey, the last read
        // from preferences at call time.
        parameter["membersCard"] = membersCard
        parameter["pin"] = pin
        val tempKey: String = PreferencesManager.getTemporaryKey()
        parameter["tempKey"] = tempKey

        // A new adapter and proxy are built on each call; the request runs on a new thread and its
        // result or error arrives on the Android main thread.
        return restAdapter.create(ConfirmMemberRegisterApi::class.java)
            .process(credential, CoreUtil.getUserAgentForAkamai(context), parameter)
            .onErrorResumeNext { error: Throwable ->
                // 共通設定でのエラーハンドリング
                val errorMessage = instance().errorMessage(context, error)
                // An empty message means no mapping applied, so the caller receives the original
                // Throwable, for example a RetrofitError that has no response.
                Observable.error(if (errorMessage.isNotEmpty()) AppApiException(errorMessage) else error)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * メッセージを作成します。
     * ステータスと紐づいたメッセージを返却します。
     */
    fun createMessage(context: Context, entity:ConfirmMemberRegisterEntity) = when(entity.header.status){
        "0" -> null
        "1" -> R.string.shimaho_nitori_confirm_member_register_error1
        "2" -> R.string.shimaho_nitori_confirm_member_register_error2
        "3" -> R.string.shimaho_nitori_confirm_member_register_error3
        "4" -> R.string.shimaho_nitori_confirm_member_register_error4
        "5" -> R.string.shimaho_nitori_confirm_member_register_error5
        "999" -> R.string.shimaho_nitori_confirm_member_register_error9
        else -> null
    }?.run { context.getString(this) } ?: ""

    /**
     * エラーからメッセージを取得します.
     * HTTPステータスに応じたメッセージ、またはレスポンスのボディのステータスに紐づいたメッセージを返却します。
     */
    fun errorMessage(context: Context, t: Throwable): String {
        // Only a RetrofitError carries an HTTP response and body; any other exception yields "",
        // so the caller keeps the original error.
        if (t !is RetrofitError) {
            // RetrofitError 以外の場合 Body を参照できないので処理終了.
            return ""
        }

        // status is null when no HTTP response arrived, for example after a connection failure;
        // then neither status check matches and the body parse below is tried.
        val status: Int? = t.response?.status
        if (status != null && status == 401) {
            return context.getString(R.string.shimaho_nitori_confirm_member_register_error401);
        }
        // Both 500 and 503 map to the same generic server message.
        if (status != null && status == 500 || status == 503) {
            return context.getString(R.string.shimaho_nitori_member_error_server)
        }

        // If the body is missing, malformed or of another shape, getBodyAs either throws or
        // returns something that is not an entity, and both cases become null.
        val errorEntity = try {
            t.getBodyAs(ConfirmMemberRegisterEntity::class.java) as? ConfirmMemberRegisterEntity
        } catch (e: Exception) {
            null
        }
        // The message comes from the header status through createMessage: status "3" gives the
        // error3 string, while "0" or any unlisted status gives "".
        return if (errorEntity != null) {

            LogUtil.d("[ConfirmMemberRegister] errorMessage status: ${errorEntity.header.status} message: ${errorEntity.header.message}")

            createMessage(context, errorEntity)
        } else {
            ""
        }
    }
}
