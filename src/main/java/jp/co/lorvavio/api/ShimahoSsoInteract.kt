/*
 * Requests an otid for an aid by posting a form to the stamp card endpoint, which is read from a
 * string resource, through a Retrofit adapter over OkHttp with fixed timeouts.
 * ShimahoSsoConnection builds the call through process, which runs it on a new thread and delivers
 * the reply on the main thread to onShimahoSsoGetOtIdAuth, or any error to
 * onShimahoSsoGetOtIdFailed. process stores the activity in mMAActivity, and the reply handler
 * reads it, so process has to run before any handler does. The companion hands out one shared
 * object, so otid and mMAActivity are shared by every caller, and each new request replaces the
 * stored activity.
 */
package jp.co.lorvavio.api

import android.app.Activity
import android.app.AlertDialog
import com.google.gson.annotations.SerializedName
import com.seldedex.ma2.R
import com.lv.imanara.core.base.util.LogUtil
import com.squareup.okhttp.OkHttpClient
import java.util.concurrent.TimeUnit
import jp.co.lorvavio.Const
import retrofit.RestAdapter
import retrofit.client.OkClient
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.POST
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Fetches an otid for an aid from the stamp card endpoint and keeps it in [otid]. It shows a dialog
 * for two known error codes.
 */
class ShimahoSsoInteract {
    companion object {
        private var instance: ShimahoSsoInteract? = null

        @JvmStatic
        fun instance(): ShimahoSsoInteract {
            // Created on the first call and returned unchanged on every later call.
            instance = instance ?: ShimahoSsoInteract()
            return instance!!
        }


        /**
         * Always NONE, so the adapter logs no requests or responses.
         */
        private fun getRestAdapterLogLevel(): RestAdapter.LogLevel {
            return RestAdapter.LogLevel.NONE
        }


    }


    /**
     * Assigned in process. Reading it before the first process call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMAActivity: Activity

    /** The otid of the last successful fetch; "" until then. */
    var otid: String? = ""

    /**
     * Returns at once, and the result arrives later on the main thread. The Subscription is
     * dropped, so a caller cannot cancel the request.
     */
    fun ShimahoSsoConnection(mMAActivity: Activity, aid: String?) {
        process(mMAActivity, aid).subscribe(
                { onShimahoSsoGetOtIdAuth(it) },
                { onShimahoSsoGetOtIdFailed(it) })
    }


    /**
     * Gson fills this from the JSON reply. Only code decides the branch taken in
     * onShimahoSsoGetOtIdAuth; status, msg and transid are not read here.
     */
    data class ShimahoSsoGetOtisdEntity(
            @SerializedName("code")
            val code: String,
            @SerializedName("status")
            val status: String,
            @SerializedName("msg")
            val msg: String,
            @SerializedName("transid")
            val transid: String,
            @SerializedName("result")
            val result: ShimahoSsoGetOtisdResultEntity


    )

    data class ShimahoSsoGetOtisdResultEntity(
            @SerializedName("aid")
            val aid: String,
            @SerializedName("otid")
            val otid: String
    )

    /**
     * Each call builds a new OkHttpClient and a new RestAdapter, so nothing is pooled between
     * requests.
     */
    private fun process(mMAActivity: Activity, aid: String?): Observable<ShimahoSsoInteract.ShimahoSsoGetOtisdEntity> {
        val endpoint = mMAActivity.getString(
                R.string.environment_shimaho_stamp_card_url)
        this.mMAActivity = mMAActivity

        val client = OkHttpClient()
        /**
         * Both limits use the same Const value in seconds, and a timeout reaches
         * onShimahoSsoGetOtIdFailed as an error.
         */
        client.setConnectTimeout(Const.REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS)
        client.setReadTimeout(Const.REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS)

        val restAdapter = RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(OkClient(client))
                .build()

        restAdapter.setLogLevel(ShimahoSsoInteract.Companion.getRestAdapterLogLevel())
        /**
         * The request runs on a new thread, and results are observed on the main thread, which the
         * dialogs in the success handler need.
         */
        return restAdapter.create(ShimahoSsoInteract.PostParameter::class.java)
                .process(aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

    }


    internal fun onShimahoSsoGetOtIdAuth(entity: ShimahoSsoInteract.ShimahoSsoGetOtisdEntity) {
        // On the success code the otid is stored. Any other code shows a dialog only for the two
        // known codes, and only while the activity is alive. All remaining codes are ignored
        // without any output.
        if (entity.code == Const.SSO_API_RESPONSE_SUCCESS_CODE) {


            val result: ShimahoSsoInteract.ShimahoSsoGetOtisdResultEntity? = entity.result
            if (result != null) {
                // otid changes only here, so a non-success reply leaves the previous value in
                // place.
                otid = result.otid
            }


        } else if (mMAActivity.isFinishing || mMAActivity.isDestroyed) {
            // the activity that asked is finishing or gone: no dialog
        } else if (entity.code == Const.SSO_API_RESPONSE_ERROR_CODE_NOT_ACCOUNT) {
            // The dialog is built on the stored activity with baseAlertDialogStyle, and its button
            // only dismisses it.
            val dialog = AlertDialog.Builder(mMAActivity, R.style.baseAlertDialogStyle)

            dialog.setMessage(mMAActivity.getString(R.string.dialog_mypage_no_account))
            dialog.setPositiveButton("OK"
            ) { dialogInterface, i -> dialogInterface.dismiss() }
            dialog.show()

        } else if (entity.code == Const.SSO_API_RESPONSE_ERROR_CODE_NOT_AUTHORITY) {

            val dialog: AlertDialog.Builder = AlertDialog.Builder(mMAActivity, R.style.baseAlertDialogStyle)

            dialog.setMessage(mMAActivity.getString(R.string.dialog_mypage_no_authentication))
            dialog.setPositiveButton("OK"
            ) { dialogInterface, i -> dialogInterface.dismiss() }
            dialog.show()

        }
    }


    /**
     * Transport, timeout and parse errors are only logged at debug level. No dialog is shown and
     * otid is left unchanged.
     */
    private fun onShimahoSsoGetOtIdFailed(throwable: Throwable) {
        LogUtil.d(throwable.toString())
    }

    private interface PostParameter {
        /**
         * With encodeValue false, the aid is sent without form encoding, so it must already be
         * safe to put in a form body.
         */
        @FormUrlEncoded @POST("/cpss/api/sso_get_otid.php")
        fun process(
                @Field(value = "aid",encodeValue = false) aid: String?
        ): Observable<ShimahoSsoInteract.ShimahoSsoGetOtisdEntity>

    }
}
