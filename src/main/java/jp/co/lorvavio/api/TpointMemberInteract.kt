/*
 * Queries the member inquiry endpoint with a form-encoded POST and turns the XML response's status
 * and point codes into texts to display. process builds a new Retrofit adapter on every call. It
 * picks the member ID, salts and hashes it, and sends it with a Basic Authorization header. The
 * returned Observable runs on a new thread and delivers on the main thread. errorMessage and
 * pointErrorMessage then read the resulting entity, and each returns an empty string when there is
 * nothing to show.
 */
package jp.co.lorvavio.api

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.CustomUtility
import com.lv.imanara.core.model.actor.User
import com.mobprofs.retrofit.converters.SimpleXmlConverter
import jp.co.lorvavio.Const
import jp.co.lorvavio.Util
import jp.co.lorvavio.api.response.TpointMemberEntity
import okhttp3.Credentials
import retrofit.RestAdapter
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.Header
import retrofit.http.POST
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * TポイントAPIアクセスのシングルトンクラス
 */
class TpointMemberInteract {

    /**
     * These flags fill the inquiry's default form fields: POINT_FLAG goes to t_point and
     * OTHER_FLAG to the coupon, royalty and money fields.
     */
    companion object {

        //個人情報取得
        const val OTHER_FLAG = 0
        //ポイント情報取得
        const val POINT_FLAG = 2

        //Tポイントレスポンスの中の独自のステータスコード-成功時
        const val STATUS_SUCCESS = "00"

        private var instance: TpointMemberInteract? = null

        /**
         * TポイントAPI共通インスタンス
         */
        @JvmStatic
        fun instance(): TpointMemberInteract {
            // The instance is created on the first call and reused by every later call.
            if (instance == null) {
                instance = TpointMemberInteract()
            }
            return instance!!
        }
    }

    /**
     * Tポイント会員照会APIのインターフェース
     */
    private interface TpointMemberClient {

        /**
         * process passes only the first four arguments, so every request sends the default flags
         * for the last four; encodeValue = false sends the values as given, without form encoding.
         */
        @POST("/tpoint/api/inquiry.aspx")
        @FormUrlEncoded
        fun process(@Header("Authorization") authorization: String?,
                    @Field(value = "mem_id", encodeValue = false) memberId: String?,
                    @Field(value = "salt", encodeValue = false) salt: String?,
                    @Field(value = "hash_value", encodeValue = false) hashId: String?,
                    @Field(value = "t_point", encodeValue = false) points: Int = POINT_FLAG,
                    @Field(value = "coupon_info", encodeValue = false) coupon: Int = OTHER_FLAG,
                    @Field(value = "royalty_info", encodeValue = false) royal: Int = OTHER_FLAG,
                    @Field(value = "money_info", encodeValue = false) money: Int = OTHER_FLAG): Observable<TpointMemberEntity>
    }

    /**
     * Tポイント会員照会API連携
     * @param context 呼び出し元画面
     * @return 処理結果
     */
    fun process(context: Context): Observable<TpointMemberEntity> {
        // The endpoint comes from a string resource, and SimpleXmlConverter parses the response
        // body into TpointMemberEntity.
        val endPoint = context.getString(R.string.environment_external_system)
        val converter = SimpleXmlConverter()
        val restAdapter = RestAdapter.Builder()
                .setConverter(converter)
                .setEndpoint(endPoint)
                .build()
        /**
         * APIコール(接続)する直前で
         * - IDをセッションからとる（LocalizedIdとかRemoteIdとか? ）
         * - setして
         * - APIを呼び出す
         */
        val service = restAdapter.create(TpointMemberClient::class.java)
        // A non-null cid overwrites the stored reference number, so later calls without a cid
        // reuse it; with neither present, the ID sent is an empty string.
        val remoteId: String? = User.getInstance().cid
        var localId: String = CustomUtility.getReferenceNumber() ?: ""
        if (remoteId != null) {
            CustomUtility.setReferenceNumber(remoteId)
            localId = remoteId!!
        }
        // A new salt is generated for each request, and the hash is computed from the same ID and
        // salt that are sent with it.
        val saltId = Util.generateSalt()
        val hashId = Util.generateHash(localId, saltId)
        val basic = Credentials.basic(Const.ECBEING_WEBVIEW_AUTH_USER, Const.ECBEING_WEBVIEW_AUTH_PASS)
        // No request is made until the Observable is subscribed; both results and errors are
        // delivered on the main thread.
        return service.process(basic, localId!!, saltId, hashId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 正常にTポイント会員照会APIの情報が取得できなかった場合のエラー文言
     * @param context 表示させるContext
     * @param entity APIから取得したレスポンス
     * @return 表示文言
     */
    fun errorMessage(context: Context, entity: TpointMemberEntity): String {
        // An empty status gives the app error text and "00" gives an empty string. Codes without
        // their own text get the generic system text with the code formatted in; for example, "35"
        // yields that text with 35 substituted.
        when (entity.statusCode()) {
            "" -> return context.getString(R.string.tmember_error_app)
            STATUS_SUCCESS -> return ""
            "22" -> return context.getString(R.string.tmember_error_not_authenticated)
            "80" -> return context.getString(R.string.tmember_error_system_down)
            else -> return String.format(context.getString(R.string.tmember_error_system), entity.statusCode())
        }
    }

    /**
     * 正常にポイントの情報が取得できなかった場合のエラー文言
     * @param context 表示させるContext
     * @param entity APIから取得したレスポンス
     * @return 表示文言
     */
    fun pointErrorMessage(context: Context, entity: TpointMemberEntity): String {
        // An empty point code and each listed code give the same point error text; every other
        // code, including "00", gives an empty string.
        val errorCodes = arrayOf("04", "11", "16", "18", "80", "90", "99")
        val code = entity.pointCode()
        if (code == "") {
            return context.getString(R.string.tmember_error_point)
        } else if (code in errorCodes) {
            return context.getString(R.string.tmember_error_point)
        }
        return ""
    }
}
