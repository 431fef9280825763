/*
 * Asks the external system for newly arrived coupons since a last-fetch time kept in
 * PreferencesManager. It sends a Basic-authenticated form POST with a request id, that time, a
 * salt, a hash and a category. The member id is chosen as it is in the auth request: User's cid
 * wins and is saved as the reference number; otherwise the stored reference number, or "", is
 * used. The request id is that member id followed by the current time, and the hash covers the
 * request id together with a fresh salt. fetch reads the last-fetched time but never writes it.
 */
package jp.co.lorvavio.api

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.CustomUtility
import com.lv.imanara.core.base.manager.PreferencesManager
import com.lv.imanara.core.model.actor.User
import jp.co.lorvavio.Const
import jp.co.lorvavio.Util
import jp.co.lorvavio.api.response.TpointCouponArrivalEntity
import okhttp3.Credentials
import retrofit.RestAdapter
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.Header
import retrofit.http.POST
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TpointCouponArrivalInteract {
    companion object {
        private var instance: TpointCouponArrivalInteract? = null
        @JvmStatic
        fun instance(): TpointCouponArrivalInteract {
            instance = instance ?: TpointCouponArrivalInteract()
            return instance!!
        }
    }

    fun fetch(context: Context): Observable<TpointCouponArrivalEntity> {
        val endpoint = context.getString(
                R.string.environment_external_system)
        // No converter is set, so the adapter's default converter parses the reply.
        val restAdapter = RestAdapter.Builder()
                .setEndpoint(endpoint)
                .build()
        var kaiinId = User.getInstance().cid
        var ecId = CustomUtility.getReferenceNumber() ?: ""
        if (kaiinId != null) {
            ecId = kaiinId
            CustomUtility.setReferenceNumber(ecId)
        } else {
            kaiinId = ecId
        }
        val salt = Util.generateSalt()
        val currentTime = Util.currentTime()
        val lastTime = PreferencesManager.getTcouponLastFetched()
        // Example: member id "A1" and current time "T" give the request id "A1T", which is then
        // hashed with the salt.
        val requestId = kaiinId + currentTime
        val hash = Util.generateHash(requestId, salt)
        val webviewCredential = Credentials.basic(Const.ECBEING_WEBVIEW_AUTH_USER, Const.ECBEING_WEBVIEW_AUTH_PASS)
        return restAdapter.create(Client::class.java)
                .fetch(webviewCredential, requestId, lastTime, salt, hash)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private interface Client {
        /**
         * fetch is called without a category, so pp_kbn is always sent as its default "00". Every
         * field skips form encoding.
         */
        @FormUrlEncoded @POST("/tcoupon/api/newarrivals.aspx")
        fun fetch(
                @Header("Authorization") credential: String,
                @Field(value = "p"        , encodeValue = false) requestId: String,
                @Field(value = "last_time", encodeValue = false) lastTime : String,
                @Field(value = "salt"     , encodeValue = false) salt     : String,
                @Field(value = "hash_value", encodeValue = false) hash     : String,
                @Field(value = "pp_kbn"   , encodeValue = false) category : String = "00"
        ): Observable<TpointCouponArrivalEntity>
    }
}
