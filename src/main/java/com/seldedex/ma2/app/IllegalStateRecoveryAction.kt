/*
 * Callable as a plain () -> Unit. When the application does not implement
 * NautilusApplicationInterface, invoking it does nothing.
 */
package com.seldedex.ma2.app

import android.app.Activity
import com.seldedex.ma2.core.NautilusApplicationInterface

/**
 * The restricted dialog's button: restarts the app from its launcher screen in a new task.
 */
class IllegalStateRecoveryAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        (activity.application as? NautilusApplicationInterface)?.onActivityForceRestart(activity)
    }
}
