package com.seldedex.ma2.app

import com.seldedex.ma2.appversioning.NautilusVersioning

/**
 * Runs after the maintenance check on foreground finds no maintenance: checks the app version,
 * with results going to the current screen. Skipped until the version check at start has
 * answered, so the two checks do not overlap.
 */
class OnStartMaintenanceAction(private val app: MAApplication) : () -> Unit {
    override fun invoke() {
        if (!app.initialVersionCheckFinished) return
        app.onForegroundVersioningCheckCallback?.let { NautilusVersioning.checkVersion(it) }
    }
}
