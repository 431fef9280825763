/*
 * Logs in, then fetches member data in sequence; the login call's return value is discarded and
 * only the member entity is returned.
 */
package com.seldedex.ma2.custom.logic

import android.content.Context
import jp.co.lorvavio.api.NitoriAuthInteract
import jp.co.lorvavio.api.NitoriMemberInteract
import jp.co.lorvavio.api.response.NitoriMemberEntity

// lorvavio の NitoriAuthInteract でログインしてから会員情報を取得するユースケース。
// ログインは NitoriAuthInteract、会員情報は NitoriMemberInteract に責務を分けている。
object LoginUseCase {

    /**
     * ログイン → 会員情報取得。
     */
    suspend fun loginAndGetMember(
        context: Context,
        username: String,
        password: String,
        authCode: String? = null
    ): NitoriMemberEntity {
        // If this call throws, the exception reaches the caller and the member fetch on the next
        // line never runs.
        NitoriAuthInteract.instance().loginSuspend(
            context,
            username,
            password,
            authCode
        )
        return NitoriMemberInteract.instance().processSuspend(context)
    }
}
