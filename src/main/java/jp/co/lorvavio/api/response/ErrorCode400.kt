package jp.co.lorvavio.api.response

/**
 * Constant names must match a 400 response's errorCode exactly, because NitoriAuthError resolves
 * them by name.
 */
enum class ErrorCode400 {

    /**
     * 顧客タイプが顧客データに登録されていない場合
     */
    ERR_CD_CUSTOMER_TYPE_NOT_REGISTERED,

    /**
     * Member Status = （退会済）の場合
     */
    ERR_CD_WITHDRAWN_STATUS,

    /**
     * CUS_KIND = （仮会員）の場合
     */
    ERR_CD_TEMPORARY_MEMBERSHIP_STATUS,

    /**
     * NOWコールでエラーが発生した場合
     */
    ERR_CD_NOW_API_ERROR,

    /**
     * 無効なROLE（無効な内部ロール）の場合
     */
    ERR_CD_INVALID_ROLE,

    /**
     * username が存在しない場合
     */
    ERR_CD_USERNAME_REQUIRED,

    /**
     * usernameの文字数が不正な場合
     */
    ERR_CD_USERNAME_INVALID_LENGTH,

    /**
     * usernameが正しい形式ではない場合
     */
    ERR_CD_USERNAME_INVALID_FORMAT,

    /**
     * passwordが存在しない場合
     */
    ERR_CD_PASSWORD_REQUIRED,

    /**
     * passwordが正しい形式ではない場合
     */
    ERR_CD_INVALID_PASSWORD_FORMAT,

    /**
     * sendTypeが不正な値の場合
     */
    ERR_CD_INVALID_SENDTYPE,

    /**
     * authCodeが存在しない場合
     */
    ERR_CD_AUTHCCODE_REQUIRED,

    /**
     * authCodeが不正な形式の場合
     */
    ERR_CD_INVALID_AUTHCCODE_FORMAT,
    /**
     * Used when a 400 response has no errorCode. toMessage then checks for an invalid refresh
     * token.
     */
    NO_ERROR_CODES,
}
