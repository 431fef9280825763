/*
 * Keeps shared auth tokens current from stored preferences. refresh() runs only when a member card
 * number is stored, and refreshTempIfNeeded() fetches credentials when the temporary token is
 * missing or expired.
 */
package com.seldedex.ma2.custom.logic

import android.app.Activity
import com.lv.imanara.core.base.manager.PreferencesManager
import jp.co.lorvavio.api.NitoriAuthInteract

//共通トークンのリフレッシュ処理
object TokenRefresh {
    suspend fun refresh(
        activity: Activity,
        updateNeedForceTokenRefresh : Boolean = true
    ) {
        val memberNumber = PreferencesManager.getNitoriMemberCardNum()
        // 会員番号が未登録のときは更新を行わない
        if (memberNumber.isNullOrEmpty()) return

        // Elapsed milliseconds are compared with 3,600,000. For example, an update 61 minutes ago
        // gives 3,660,000 > 3,600,000, so a refresh runs.
        val isExpired = (System.currentTimeMillis() - PreferencesManager.getAccessTokenUpdateTime()) > (60 * 60 * 1000) // 1h

        //一定時間経過しているか、強制更新が必要なときは、
        //アクセストークンないし、リフレッシュトークンの更新を行う
        if (isExpired || PreferencesManager.needForceTokenRefresh() ) {
            NitoriAuthInteract.instance().refreshSuspend()
        }

        // The force flag is cleared even when no refresh ran, unless the caller passes false. If
        // refreshSuspend throws, the flag stays set.
        if (updateNeedForceTokenRefresh ) {
            PreferencesManager.setNeedForceTokenRefresh(false)
        }
    }

    //アクセストークン取得レスポンスの有効期限を超えたらリフレッシュトークンなどを再取得
    suspend fun refreshTempIfNeeded() {
        // 一時アクセスレスポンス格納値の取出
        val accessToken = PreferencesManager.getTempAccessToken()
        val tokenExpireTime = PreferencesManager.getTempAccessTokenExpireTime()

        //アクセストークンが未取得か、レスポンスの有効期限を超えたらリフレッシュトークンなどを再取得
        if (accessToken.isNullOrEmpty() || System.currentTimeMillis() > tokenExpireTime) {

                NitoriAuthInteract.instance().getCredentials(context = PreferencesManager.context)

        }
    }
}
