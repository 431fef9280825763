// Stand-in for the maker's platform SDK (maintenance): asks the platform (GET maintenance) whether it is
// in maintenance and tells the listener set beforehand.
package com.seldedex.ma2.maintenance

import com.google.gson.JsonObject
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.internal.PlatformHttp
import com.seldedex.ma2.core.internal.toException

object NautilusMaintenance {
    private var listener: CheckMaintenanceListener? = null

    fun setCheckMaintenanceListener(listener: CheckMaintenanceListener?) {
        this.listener = listener
    }

    /** The answer goes to the listener set when it arrives (none: it is dropped). */
    fun checkMaintenance() {
        PlatformHttp.get("maintenance", mapOf("os" to "android"), onFailure = { listener?.onCheckFailed(it.toException()) }) { json ->
            val body = json.asJsonObject
            val inMaintenance = body.get("inMaintenance")?.asBoolean ?: false
            if (inMaintenance) {
                listener?.onChecked(true, NautilusMaintenanceStatus.IN_MAINTENANCE, data(body))
            } else {
                listener?.onChecked(false, NautilusMaintenanceStatus.NORMAL, null)
            }
        }
    }

    private fun data(body: JsonObject): NautilusMaintenanceData {
        fun text(key: String) = body.get(key)?.takeUnless { it.isJsonNull }?.asString
        return NautilusMaintenanceData(
            maintenanceTitle = text("title"),
            maintenanceMessage = text("message") ?: "",
            fromDatetime = NautilusZonedDateTime(text("from") ?: ""),
            toDatetime = text("to")?.let { NautilusZonedDateTime(it) }
        )
    }

    interface CheckMaintenanceListener {
        /** [checkResult] is true when the platform is in maintenance; [maintenanceData] is set then. */
        fun onChecked(checkResult: Boolean, status: NautilusMaintenanceStatus?, maintenanceData: NautilusMaintenanceData?)
        fun onCheckFailed(throwable: Throwable)
    }
}
