/*
 * A when over this sealed class must cover all seven cases. Only 400, 412 and 428 carry a
 * status-specific code, and UnknownError keeps the whole NitoriAuthError.
 */
package jp.co.lorvavio.api.response

/**
 * An auth error by HTTP status, with the status's error code where it has one.
 */
sealed class NitoriErrorType {
    class BadRequest400(val error: ErrorCode400) : NitoriErrorType()
    object Unauthorized401 : NitoriErrorType()
    class PreconditionFailed412(val error: ErrorCode412) : NitoriErrorType()
    class PreconditionRequired428(val error: ErrorCode428) : NitoriErrorType()
    object InternalServerError500 : NitoriErrorType()
    object ServiceUnavailable503 : NitoriErrorType()
    class UnknownError(val error: NitoriAuthError) : NitoriErrorType()
}
