// Stand-in for the maker's platform SDK (apputil): asks for the notification permission (Android 13+)
// on behalf of a screen and tells it whether notifications are permitted.
package com.seldedex.ma2.apputil

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PermitNotificationRequest(
    private val activity: ComponentActivity,
    private val onPermitted: () -> Unit,
    private val onDenied: () -> Unit
) : DefaultLifecycleObserver {
    private var launcher: ActivityResultLauncher<String>? = null

    // Registered while the screen is being created, as activity results require.
    override fun onCreate(owner: LifecycleOwner) {
        launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) onPermitted() else onDenied()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        launcher = null
    }

    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
            val launcher = launcher
            when {
                granted -> onPermitted()
                launcher != null -> launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                else -> onDenied()
            }
        } else if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            onPermitted()
        } else {
            onDenied()
        }
    }
}
