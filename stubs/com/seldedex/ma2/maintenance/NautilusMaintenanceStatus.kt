// Stand-in for the maker's platform SDK (maintenance): whether the platform is in maintenance.
package com.seldedex.ma2.maintenance

enum class NautilusMaintenanceStatus {
    NORMAL,
    IN_MAINTENANCE
}
