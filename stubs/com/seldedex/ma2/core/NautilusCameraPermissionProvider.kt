// Stand-in for the maker's platform SDK (core): a screen that can ask for the camera permission.
package com.seldedex.ma2.core

interface NautilusCameraPermissionProvider {
    fun requestCameraPermission(callback: Callback)

    interface Callback {
        fun onGrantCameraPermission()
        fun onDeniedCameraPermission(shouldCloseScreen: Boolean)
    }
}
