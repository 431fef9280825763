/*
 * Wraps the SDK maintenance check in one callback: a one-shot listener is registered, the check is
 * started, and either outcome clears the listener and forwards the data or null.
 */
package com.seldedex.ma2.custom.logic

import com.seldedex.ma2.maintenance.NautilusMaintenance
import com.seldedex.ma2.maintenance.NautilusMaintenanceData
import com.seldedex.ma2.maintenance.NautilusMaintenanceStatus
import com.seldedex.ma2.tools.logging.Plank

/**
 * SDK の checkMaintenance 呼び出しを callback 形式で包む。
 *
 * `CheckMaintenanceListener` の onChecked / onCheckFailed の結果を
 * `(NautilusMaintenanceData?) -> Unit` のコールバックに集約し、失敗時は null を渡す。
 */
object CheckMaintenance {

    fun start(onChecked: (NautilusMaintenanceData?) -> Unit) {
        // The listener is registered before checkMaintenance is called so that it is in place when
        // the check starts.
        NautilusMaintenance.setCheckMaintenanceListener(
            object : NautilusMaintenance.CheckMaintenanceListener {
                override fun onChecked(
                    checkResult: Boolean,
                    status: NautilusMaintenanceStatus?,
                    maintenanceData: NautilusMaintenanceData?
                ) {
                    Plank.d("メンテ状況:$status, メンテナンス情報:$maintenanceData")
                    // Clearing the listener before invoking the callback keeps a later check from
                    // reaching this one.
                    NautilusMaintenance.setCheckMaintenanceListener(null)
                    // checkResult and status are only logged, and maintenanceData is nullable, so
                    // a null here looks the same as a failure.
                    onChecked(maintenanceData)
                }

                override fun onCheckFailed(throwable: Throwable) {
                    Plank.d("メンテナンス情報の取得に失敗しました: ${throwable.message}")
                    NautilusMaintenance.setCheckMaintenanceListener(null)
                    // 失敗時は null を渡す。
                    onChecked(null)
                }
            }
        )
        NautilusMaintenance.checkMaintenance()
    }
}
