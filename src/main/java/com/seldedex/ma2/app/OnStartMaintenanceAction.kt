/*
 * Callable as () -> Unit; both branches read state kept on MAApplication.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.appversioning.NautilusVersioning

/**
 * Runs after the maintenance check on foreground finds no maintenance: checks the app version,
 * with results going to the current screen. While the version check at start has not answered
 * (maintenance held it back), that check runs instead, so the start carries on.
 */
class OnStartMaintenanceAction(private val app: MAApplication) : () -> Unit {
    override fun invoke() {
        // Returns right after starting the start-time check, so the foreground check is skipped.
        if (!app.initialVersionCheckFinished) return NautilusVersioning.checkVersion(app.onboardingVersioningCheckCallback)
        // When the foreground callback is null, no check runs.
        app.onForegroundVersioningCheckCallback?.let { NautilusVersioning.checkVersion(it) }
    }
}
