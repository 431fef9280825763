/*
 * Returns the point entity for whichever card number is stored in preferences, asking the SDK for
 * regular-member points ahead of temporary ones.
 */
package com.seldedex.ma2.custom.logic

import android.content.Context
import com.lv.imanara.core.base.manager.PreferencesManager
import jp.co.lorvavio.api.NitoriPointInteract
import jp.co.lorvavio.api.response.NitoriPointEntity

// lorvavio SDK の NitoriPointInteract で正規 / 仮会員分岐を行う。
object GetNitoriPoint {
    /** 正規会員のポイントを取得する。 */
    suspend fun getRegularMemberPoint(context: Context): NitoriPointEntity {
        return NitoriPointInteract.instance().processSuspend(
            context,
            NitoriPointInteract.Main
        )
    }

    /** 仮会員のポイントを取得する。 */
    suspend fun getTemporaryMemberPoint(context: Context): NitoriPointEntity {
        return NitoriPointInteract.instance().processSuspend(
            context,
            NitoriPointInteract.Temp
        )
    }

    suspend fun getMemberPoint(context: Context): NitoriPointEntity? {
        // A stored regular card number wins even if a temporary one also exists; with both empty,
        // null is returned without any SDK call.
        return when {
            PreferencesManager.getNitoriMemberCardNum().isNotEmpty() -> getRegularMemberPoint(context)
            PreferencesManager.getTemporaryCardNum().isNotEmpty() -> getTemporaryMemberPoint(context)
            else -> null
        }
    }
}
