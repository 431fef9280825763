/*
 * A code-reader screen that handles camera-permission requests for its base class. The permission
 * launcher is created in onCreate, so requestCameraPermission works only after onCreate has run.
 * Each request keeps the caller's callback through a weak reference and then shows the system
 * permission dialog. The result goes to that callback, or is dropped if the callback has been
 * collected. On denial a toast is shown and the callback is told whether to close the screen,
 * using shouldCloseScreenWhenDenied, which the shown code leaves false.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.seldedex.ma2.code_reader.NautilusCodeReaderActivity
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import java.lang.ref.WeakReference

class BasicCodeReaderActivity : NautilusCodeReaderActivity() {
    companion object {
        fun createIntent(context: Context, setting: NautilusCodeReaderSetting): Intent =
            Intent(context, BasicCodeReaderActivity::class.java).apply {
                // The setting travels as intent extras built by
                // NautilusCodeReaderNavParams.createBundle.
                putExtras(
                    NautilusCodeReaderNavParams.createBundle(setting)
                )
            }
    }

    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private var shouldCloseScreenWhenDenied: Boolean = false
    /**
     * A later request replaces this reference, so only the newest callback gets the result.
     */
    private var callbackAccessor: WeakReference<NautilusCameraPermissionProvider.Callback>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires result launchers to be registered before the activity is started, which
        // is why this happens in onCreate.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                val callback = callbackAccessor?.get() ?: return@registerForActivityResult
                if (isGranted) {
                    callback.onGrantCameraPermission()
                } else {
                    Toast.makeText(
                        this,
                        // 文字列は任意のものに置き換えてください
                        "カメラの権限を許可してください",
                        Toast.LENGTH_LONG
                    ).show()
                    callback.onDeniedCameraPermission(shouldCloseScreenWhenDenied)
                }
            }
    }

    override fun requestCameraPermission(callback: NautilusCameraPermissionProvider.Callback) {
        callbackAccessor = WeakReference(callback)
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}
