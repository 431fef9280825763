/*
 * Lists the errorCode names a 412 response may carry. NitoriAuthError matches them by exact name,
 * uses UNKNOWN_ERROR when errorCode is null, and picks a login text for most of them in toMessage.
 */
package jp.co.lorvavio.api.response

/**
 * A non-null errorCode that matches none of these names makes toErrorType return UnknownError.
 */
enum class ErrorCode412 {

    /**
     * ユーザー情報と認証コードが一致しない。
     */
    ERR_AUTH_CD_NOT_MATCHED,

    /**
     * アカウントがロックされている場合
     */
    ERR_CD_ACCOUNT_LOCKED,

    /**
     * 認証コードの入力エラー回数が最大回数に達し、認証がロックされている場合
     */
    ERR_CD_AUTHENTICATION_LOCK,

    /**
     * 認証コードエラーの場合
     */
    ERR_CD_AUTH_CODE_ERROR,

    /**
     * ユーザーが無効になっている場合
     */
    ERR_CD_USER_DISABLED,

    /**
     * 指定されたユーザ名のユーザーが存在しない
     */
    ERR_CD_USERNAME_NOT_FOUND,

    /**
     * 指定されたユーザ名のユーザのパスワードが未登録
     */
    ERR_CD_PASSWORD_UNREGISTERED,

    /**
     * 入力ユーザ名/パスワードの組み合わせが不正
     */
    ERR_CD_BAD_CREDENTIALS,

    /**
     * 未定義のエラーコード
     */
    UNKNOWN_ERROR,
}
