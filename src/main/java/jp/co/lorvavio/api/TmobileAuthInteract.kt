/*
 * Sends a Basic-authenticated form POST to the id-auth path on the external system endpoint and
 * parses the XML reply into TmobileAuthEntity. The POST carries a member id, a fresh salt and a
 * hash of the two. process takes the member id from User's cid when it is present and saves it as
 * the reference number; otherwise it falls back to the stored reference number, or "" if none is
 * stored. The request runs on a new thread and emits on the main thread. errorMessage then turns
 * the entity's status code into display text, which is empty on success.
 */
package jp.co.lorvavio.api

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.CustomUtility
import com.lv.imanara.core.model.actor.User
import com.mobprofs.retrofit.converters.SimpleXmlConverter
import jp.co.lorvavio.Const
import jp.co.lorvavio.Util
import jp.co.lorvavio.api.response.TmobileAuthEntity
import okhttp3.Credentials
import retrofit.RestAdapter
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.Header
import retrofit.http.POST
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TmobileAuthInteract {
    companion object {
        private var instance: TmobileAuthInteract? = null
        @JvmStatic
        fun instance(): TmobileAuthInteract {

            // Created lazily and reused on every later call.
            instance = instance ?: TmobileAuthInteract()
            return instance!!
        }

        /**
         * errorMessage returns "" for this status, so callers can treat an empty message as
         * success.
         */
        const val STATUS_SUCCESS = "00"
    }

    fun process(context: Context): Observable<TmobileAuthEntity> {
        val endpoint = context.getString(
                R.string.environment_external_system)
        // SimpleXmlConverter makes the adapter parse the reply as XML rather than JSON.
        val restAdapter = RestAdapter.Builder()
                .setConverter(SimpleXmlConverter())
                .setEndpoint(endpoint)
                .build()
        // Example: with cid "123", "123" is sent and also stored as the reference number. With no
        // cid and a stored "456", "456" is sent. With neither, "" is sent.
        var kaiinId = User.getInstance().cid
        var ecId = CustomUtility.getReferenceNumber() ?: ""
        if (kaiinId != null) {
            ecId = kaiinId
            CustomUtility.setReferenceNumber(ecId)
        } else {
            kaiinId = ecId
        }
        // A new salt is made on every call, so the hash differs between requests for the same
        // member.
        val salt = Util.generateSalt()
        val hash = Util.generateHash(kaiinId, salt)
        // Credentials.basic builds the Authorization value "Basic " followed by base64 of
        // user:pass.
        val webviewCredential = Credentials.basic(Const.ECBEING_WEBVIEW_AUTH_USER, Const.ECBEING_WEBVIEW_AUTH_PASS)
        return restAdapter.create(Client::class.java)
                .process(webviewCredential, kaiinId, salt, hash)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * An empty status gives the system error text filled with a fixed app-error label. "80", "22"
     * and "51" map to their own resources. Any other code, for example "99", fills the system
     * error text with that code.
     */
    fun errorMessage(context: Context, entity: TmobileAuthEntity): String {
        val status = entity.statusCode()
        if (status.isEmpty()) {
            return String.format(context.getString(R.string.tmobile_error_system), "アプリエラー")
        }
        return when(status) {
            STATUS_SUCCESS -> ""
            "80" -> context.getString(R.string.tmobile_error_system_maintenance)
            "22" -> context.getString(R.string.tmobile_error_not_authenticated)
            "51" -> context.getString(R.string.tmobile_error_id_not_exist)
            else -> String.format(context.getString(R.string.tmobile_error_system), status)
        }
    }

    private interface Client {
        /**
         * All three fields are sent without form encoding, so the values must already be
         * form-safe.
         */
        @FormUrlEncoded @POST("/mtcard/api/idauth.aspx")
        fun process(
                @Header("Authorization") credential: String,
                @Field(value = "kaiin_id", encodeValue = false) memberId: String,
                @Field(value = "salt"    , encodeValue = false) salt    : String,
                @Field(value = "hash_value"    , encodeValue = false) hash    : String
        ): Observable<TmobileAuthEntity>
    }
}
