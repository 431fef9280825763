/*
 * Lists the errorCode names a 428 response may carry; NitoriAuthError matches them by exact name
 * and uses UNKNOWN_ERROR for a null errorCode.
 */
package jp.co.lorvavio.api.response

/**
 * toMessage handles only the not-issued, expired and two-factor constants; the others keep the
 * system text.
 */
enum class ErrorCode428 {

    /**
     * 2要素認証が必要な場合
     */
    ERR_CD_TWO_FACTOR_AUTH_REQUIRED,

    /**
     * 認証コードを発行していない場合
     */
    ERR_AUTH_CD_NOT_ISSUED,

    /**
     * 認証コードの有効期限が過ぎている場合
     */
    ERR_AUTH_CD_EXP,

    /**
     * SMS認証コード送信に失敗している場合
     */
    ERR_AUTH_CD_SEND_TO_SMS_FAILED,

    /**
     * SMS認証コード送信機能が繁忙している場合
     */
    ERR_AUTH_CD_SEND_IMPOSSIBLE,

    /**
     * 未定義のエラーコード
     */
    UNKNOWN_ERROR,
}
