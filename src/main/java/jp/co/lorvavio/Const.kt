/*
 * Holds shared constants: intent extra keys, request timeouts, header lines, URL parts and format
 * strings, API status codes, preference keys and display text. Its init block loads the native
 * library "nautilusapp" before the two external functions are called to fill
 * ECBEING_WEBVIEW_AUTH_USER and ECBEING_WEBVIEW_AUTH_PASS. Router puts the WEBVIEW_TYPE_* codes
 * into intents under INTENT_KEY_WEBVIEW_TYPE.
 */
package jp.co.lorvavio

object Const {
    const val INTENT_KEY_WEBVIEW_TYPE = "web_view_type"
    const val INTENT_KEY_APP_TOKEN = "app_token"

    /**
     * Both values are in seconds: 60 for requests in general and 30 for the second group.
     */
    const val REQUEST_TIME_OUT_SECONDS = 60L
    const val REQUEST_NITORI_TIME_OUT_SECONDS = 30L

    /**
     * Each holds a whole header line in "Name: value" form, not just the media type.
     */
    const val CONTENT_TYPE_APPLICATION_JSON = "Content-type: application/json"
    const val CONTENT_TYPE_APPLICATION_X_WWW_FROM_URLENCODED = "Content-type: application/x-www-form-urlencoded"

    /**
     * 3600 seconds is one hour.
     */
    const val ACCESS_TOKEN_EXPIRES_IN_SECONDS = 3600

    const val TOP_VIEW = "basic.TopActivity"
    const val INTENT_KEY_NEED_RESULT = "need_result"

    const val TPOINT_ALLIANCE_CODE = 9181
    const val TPOINT_DISPLAY_CODE = "9181000000110000000000001"

    /**
     * Kotlin runs object init blocks and property initializers in source order, so the library is
     * loaded before the JNI getters run. Reading a const val is inlined at compile time and does
     * not run this block; only reading a non-const member such as ECBEING_WEBVIEW_AUTH_USER does.
     * If loading fails, the first such access throws an initializer error.
     */
    init {
        System.loadLibrary("nautilusapp")
    }

    /**
     * These are implemented in the native library, so they can only be called after the
     * loadLibrary call above has succeeded.
     */
    private external fun getECAuthUserFromJNI(): String
    private external fun getECAuthPassFromJNI(): String

    const val ECBEING_HOST: String = "netshop.example"
    // Read from the native library loaded above
    val ECBEING_WEBVIEW_AUTH_USER = getECAuthUserFromJNI()
    /**
     * Both are evaluated once, when Const is first initialized, and then kept for the life of the
     * process.
     */
    val ECBEING_WEBVIEW_AUTH_PASS = getECAuthPassFromJNI()
    const val WEBVIEW_AUTH_USER = "YOUR_WEBVIEW_AUTH_USER"
    const val WEBVIEW_AUTH_PASS = "YOUR_WEBVIEW_AUTH_PASS"
    /**
     * The three %s are filled in order: mem_id, salt, hash_value. Formatting does not URL-encode
     * the values.
     */
    const val WEBVIEW_REGISTER_DATA_FORMAT = "mem_id=%s&salt=%s&hash_value=%s"
    /**
     * The prefix has no trailing slash and the path starts with "/", so joining them gives a
     * single slash between host and path.
     */
    const val WEBVIEW_POINT_HISTORY_PREFIX = "https://tsite.jp"
    const val WEBVIEW_POINT_HISTORY_PATH = "/tp/index.pl?xpg=PCPT0102"
    const val WEBVIEW_REGISTER_SUFFIX = "tpoint/agree.aspx"
    const val WEBVIEW_REGISTER_COMPLETE_SUFFIX = "tpoint/agreecomplete.aspx"
    const val WEBVIEW_COUPON_PATH = "/coupon/TCCPSP001.do"
    /**
     * Codes 1 to 5, one for each web view screen, are sent as the Int extra under
     * INTENT_KEY_WEBVIEW_TYPE.
     */
    const val WEBVIEW_TYPE_REGISTER = 1
    const val WEBVIEW_TYPE_ITEM_HISTORY = 2
    const val WEBVIEW_TYPE_COUPON = 3
    const val WEBVIEW_TYPE_TMOBILE = 4
    const val WEBVIEW_TYPE_POINT_HISTORY = 5
    const val EXTERNAL_BROWSER_CHIRASHI_PREFIX = "https://www.store.example/chirashi"
    const val WEBVIEW_ITEM_HISTORY = "https://km.tsite.jp/bought/alc9181"
    const val WEBVIEW_TMOBILE_TITLE = "モバイルTカード"
    const val WEBVIEW_ITEM_HISTORY_TITLE = "カッテミル"
    const val WEBVIEW_COUPON_TITLE = "Tカードクーポン"
    const val WEBVIEW_POINT_HISTORY_TITLE = "Tポイント履歴"
    const val WEBVIEW_TMOBILE_DATA_FORMAT = "app_id_tkn=%s"

    const val API_FIELD_GRANT_TYPE = "grant_type"
    const val API_FIELD_CLIENT_ID = "client_id"
    const val API_FIELD_CLIENT_SECRET = "client_secret"
    const val API_FIELD_MEM_ID = "mem_id"
    const val API_FIELD_SALT = "salt"
    const val API_FIELD_HASH = "hash_value"
    const val API_SSO_GET_OTID = "/cpss/api/sso_get_otid.php"
    const val API_AUTH_SUFFIX = "/mtcard/api/idauth.aspx"
    const val API_TPOINT_SUFFIX = "/tpoint/api/inquiry.aspx"
    const val API_COUPON_COUNT_SUFFIX = "/tcoupon/api/newarrivals.aspx"
    /**
     * %d takes an Int and each %s takes a string. For example, format(TPOINT_ALLIANCE_CODE,
     * TPOINT_DISPLAY_CODE, p) gives "?alliance_cd=9181&display_cd=9181000000110000000000001&p="
     * followed by p.
     */
    const val API_COUPONT_PARAM_FORMAT = "?alliance_cd=%d&display_cd=%s&p=%s"
    const val API_NITORI_AUTH = "/authorizationserver/oauth/token"
    const val API_NITORI_AUTH_LOGOUT = "/authorizationserver/oauth/revoke"
    const val API_NITORI_CONFIRM_MEMBER_REGSTER = "/occ/v2/nitorinet/shimachu/confirmMemberRegister"
    const val API_NITORI_REG_TEMP_MEMBER = "/occ/v2/nitorinet/shimachu/regTempMember"
    const val API_NITORI_MEMBER = "/occ/v2/nitorinet/shimachu/getMemberInfo"
    const val API_NITORI_POINT_FOR_MAIN = "/occ/v2/nitorinet/shimachu/getPointForMain"
    const val API_NITORI_POINT_FOR_TEMP = "/occ/v2/nitorinet/shimachu/getPointForTemp"
    const val API_NITORI_INTEGRATE_MEMBERS = "/occ/v2/nitorinet/users/current/mergepoints"
    /**
     * Status codes are two-character strings, so the comparison is against "00", not the number 0.
     */
    const val API_INVALID_MEMBER = "11"
    const val API_INVALID_POINT = "22"
    const val API_STATUS_SUCCESS = "00"
    const val API_ERROR_APP = "アプリエラー"
    const val API_ERROR_TIMEOUT = "タイムアウト"

    /**
     * %d takes an Int count, so 3 gives "利用済みスタンプ数：3個".
     */
    const val STAMP_USED_COUNT_FORMAT = "利用済みスタンプ数：%d個"
    /**
     * Both lengths are counted in characters: 13 for a member number and 6 for a PIN.
     */
    const val MEMBER_NUMBER_LENGTH = 13
    const val PIN_NUMBER_LENGTH = 6

    /**
     * The text contains <br> and <b> tags, so it must be rendered as HTML; shown as plain text,
     * the tags would appear literally.
     */
    const val TPOINT_MESSAGE = "T会員限定サービス利用手続きを利用すると、<br><b>ポイント表示</b>や<b>お得な情報</b>がご利用になれます。"

    const val PREF_KEY_TOP_SELECTED_POINT_CARD = "top_selected_point_card"
    const val CONFIRMED_RANK_UP_DIALOG = "confirmed_rank_up_dialog"
    const val SHOWED_RANK_UP_DIALOG = "showed_rank_up_dialog"

    const val RESPONSE_NITORI_ACCESS_TOKEN = "nitori_access_token"
    const val RESPONSE_NITORI_TEMP_ACCESS_TOKEN = "nitori_temp_access_token"
    const val RESPONSE_NITORI_ACCESS_TOKEN_TYPE = "nitori_access_token_type"
    const val RESPONSE_NITORI_REFRESH_TOKEN = "nitori_refresh_token"
    const val RESPONSE_NITORI_ACCESS_TOKEN_UPDATE_TIME = "nitori_access_token_update_time"
    const val RESPONSE_NITORI_ACCESS_TEMP_TOKEN_EXPIRE_TIME = "nitori_temp_access_token_expire_time"
    const val RESPONSE_NITORI_MEMBER_CARD_NUM = "nitori_member_card_number"
    const val PREF_KEY_NITORI_POINT_INFO = "nitori_point_info"

    const val SSO_AID = "aid"
    /**
     * These are whole three-part dashed strings and are matched as exact strings.
     */
    const val SSO_API_RESPONSE_SUCCESS_CODE = "000-000-000"
    const val SSO_API_RESPONSE_ERROR_CODE_NOT_ACCOUNT = "003-001-000" // アカウントが存在しないエラー
    const val SSO_API_RESPONSE_ERROR_CODE_NOT_AUTHORITY = "003-002-000" // アプリ使用不可エラー
    const val INTENT_KEY_ENABLED_UP_BUTTON = "enabled_up_button"
    const val NEED_FORCE_TOKEN_REFRESH = "need_force_token_refresh"
}
