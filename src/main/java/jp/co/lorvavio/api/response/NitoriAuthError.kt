/*
 * Holds an error body from the authentication API and turns it into the text to show. toMessage
 * classifies the error with toErrorType, which uses the HTTP status and the errorCode name to pick
 * a NitoriErrorType. It then starts from the generic system error string and overwrites that only
 * in expected cases. Some cases set an empty string, and the 412 auth-code error uses the server's
 * own message. All strings are read through PreferencesManager.context.
 */
package jp.co.lorvavio.api.response

import com.seldedex.ma2.R
import com.lv.imanara.core.base.manager.PreferencesManager

/**
 * Equality, hashCode and copy cover only the five constructor fields, not invalidRefreshToken.
 */
data class NitoriAuthError(

    val status: Int,

    val error: String,

    val errorDescription: String,

    /**
     * ステータスコード毎に取りうるエラーコード
     */
    val errorCode: String? = null,

    val message: String? = null
) {
    private val invalidRefreshToken = "Invalid refresh token"

    /**
     * This is consulted only for a 400 whose errorCode is null or "NO_ERROR_CODES".
     */
    val isInvalidRefreshToken: Boolean
        get() = errorDescription.startsWith(invalidRefreshToken)

    /** The constant errorCode names ([default] when it is null); null when it names none. */
    private inline fun <reified T : Enum<T>> errorCodeOr(default: T): T? =
        enumValues<T>().find { it.name == (errorCode ?: default.name) }

    /**
     * A null errorCode falls back to the default constant. A non-null code that names no constant
     * gives UnknownError, so toMessage returns the system message.
     */
    private fun toErrorType(): NitoriErrorType {
        // For example, status 412 with "ERR_CD_ACCOUNT_LOCKED" gives
        // PreconditionFailed412(ERR_CD_ACCOUNT_LOCKED). Status 412 with an unknown name returns
        // UnknownError straight out of the function through the elvis return, and status 404 gives
        // UnknownError.
        return when (this.status) {
            400 -> NitoriErrorType.BadRequest400(
                errorCodeOr(ErrorCode400.NO_ERROR_CODES) ?: return NitoriErrorType.UnknownError(this)
            )
            // For 401, 500 and 503 the errorCode is ignored.
            401 -> NitoriErrorType.Unauthorized401
            412 -> NitoriErrorType.PreconditionFailed412(
                errorCodeOr(ErrorCode412.UNKNOWN_ERROR) ?: return NitoriErrorType.UnknownError(this)
            )
            428 -> NitoriErrorType.PreconditionRequired428(
                errorCodeOr(ErrorCode428.UNKNOWN_ERROR) ?: return NitoriErrorType.UnknownError(this)
            )
            500 -> NitoriErrorType.InternalServerError500
            503 -> NitoriErrorType.ServiceUnavailable503
            else -> NitoriErrorType.UnknownError(this)
        }
    }

    /**
     * 想定エラーのみ個別の文言を出力し
     * 想定外のエラーがあれば統一のシステムエラーを出力する
     */
    fun toMessage(): String {
        // Branches that do not assign errorTxt keep this system text: 401, 500, 503, UnknownError
        // and unlisted codes.
        var errorTxt = PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_system)
        val type = this.toErrorType()
        when (type) {
            is NitoriErrorType.BadRequest400 -> when (type.error) {
                // A 400 without a usable code shows the refresh-expiration text only when
                // errorDescription starts with "Invalid refresh token"; otherwise the system text
                // stays.
                ErrorCode400.NO_ERROR_CODES -> if (isInvalidRefreshToken) {
                    errorTxt =
                        PreferencesManager.context.getString(R.string.shimaho_nitori_refresh_error_expiration)
                }
                ErrorCode400.ERR_CD_CUSTOMER_TYPE_NOT_REGISTERED -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_user_disabled)
                ErrorCode400.ERR_CD_WITHDRAWN_STATUS -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_member_leave)
                ErrorCode400.ERR_CD_TEMPORARY_MEMBERSHIP_STATUS -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_temporary_member)
                else -> {
                } // 予定外のエラー
            }
            is NitoriErrorType.Unauthorized401 -> {
            } //非ログイン

            is NitoriErrorType.PreconditionFailed412 -> when (type.error) {
                ErrorCode412.ERR_AUTH_CD_NOT_MATCHED -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_auth_code_not_matched_412)
                ErrorCode412.ERR_CD_AUTHENTICATION_LOCK -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_auth_lock)
                // The server's message is passed through toHtmlText; a null message or a null
                // result gives an empty string.
                ErrorCode412.ERR_CD_AUTH_CODE_ERROR -> {
                    val msg = message
                    errorTxt = if (msg != null) {
                        msg.toHtmlText() ?: ""
                    } else {
                        ""
                    }
                }
                ErrorCode412.ERR_CD_ACCOUNT_LOCKED -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_account_lock)
                ErrorCode412.ERR_CD_USER_DISABLED -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_user_disabled_412)
                // An unknown username and bad credentials share one text, so the screen shows the
                // same message for both.
                ErrorCode412.ERR_CD_USERNAME_NOT_FOUND -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_bad_credentials)
                ErrorCode412.ERR_CD_PASSWORD_UNREGISTERED -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_password_empty)
                ErrorCode412.ERR_CD_BAD_CREDENTIALS -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_bad_credentials)
                else -> {
                } // 予定外のエラー
            }

            is NitoriErrorType.PreconditionRequired428 -> when (type.error) {
                ErrorCode428.ERR_AUTH_CD_NOT_ISSUED -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_428_not_issued)
                ErrorCode428.ERR_AUTH_CD_EXP -> errorTxt =
                    PreferencesManager.context.getString(R.string.shimaho_nitori_login_error_428_expired)
                // Two-factor required yields an empty string, so there is no text for this case.
                ErrorCode428.ERR_CD_TWO_FACTOR_AUTH_REQUIRED -> errorTxt = ""
                else -> {
                } // 予定外のエラー
            }

            // 統一のシステムエラーを表示させたいので空
            is NitoriErrorType.InternalServerError500 -> {
            }
            is NitoriErrorType.ServiceUnavailable503 -> {
            }
            is NitoriErrorType.UnknownError -> {
            }
        }

        // The result is never null, but it may be empty.
        return errorTxt
    }
}
