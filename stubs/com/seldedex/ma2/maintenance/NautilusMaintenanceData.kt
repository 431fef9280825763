// Stand-in for the maker's platform SDK (maintenance): the maintenance the platform announces.
package com.seldedex.ma2.maintenance

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

data class NautilusMaintenanceData(
    val maintenanceTitle: String?,
    /** HTML text. */
    val maintenanceMessage: String,
    val fromDatetime: NautilusZonedDateTime,
    /** Null when no end is announced. */
    val toDatetime: NautilusZonedDateTime?
)
