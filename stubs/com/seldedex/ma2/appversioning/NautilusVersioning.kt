// Stand-in for the maker's platform SDK (appversioning): sends the app's version to the platform
// (GET version) and tells the callback whether an update is required, available or not needed.
package com.seldedex.ma2.appversioning

import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.internal.PlatformHttp
import com.seldedex.ma2.core.internal.SdkStore
import com.seldedex.ma2.core.internal.errorMessage
import com.seldedex.ma2.core.internal.isApiError
import com.seldedex.ma2.core.internal.toException

object NautilusVersioning {

    fun checkVersion(callback: Callback) {
        val context = SdkStore.context
        val version = context?.let {
            runCatching { it.packageManager.getPackageInfo(it.packageName, 0).versionName }.getOrNull()
        }
        PlatformHttp.get(
            "version",
            mapOf("os" to "android", "app_version" to version),
            onFailure = {
                if (it.isApiError) callback.onApiProcessFailureCheckAppVersion(VersioningApiError(it.errorMessage))
                else callback.onFailureCheckAppVersion(it.toException())
            }
        ) { json ->
            val body = json.asJsonObject
            body.get("storeUrl")?.takeUnless { it.isJsonNull }?.let { AppSettings.storeUrl = it.asString }
            when (body.get("result")?.asString) {
                "required" -> callback.onAppUpdateRequired()
                "available" -> callback.onAppUpdateAvailable()
                "none" -> callback.onNoUpdateAvailable()
                else -> callback.onApiProcessFailureCheckAppVersion(VersioningApiError("unknown version check result: $body"))
            }
        }
    }

    interface Callback {
        fun onNoUpdateAvailable()
        fun onAppUpdateRequired()
        fun onAppUpdateAvailable()
        fun onApiProcessFailureCheckAppVersion(error: VersioningApiError)
        fun onFailureCheckAppVersion(exception: Exception)
    }
}
