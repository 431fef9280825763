// Stand-in for the maker's platform SDK (core): the SDK's entry point. initialize identifies the
// device with the platform, fetches the config and the server time, then tells the app's listener.
package com.seldedex.ma2.core

import android.app.Application
import android.location.Location
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.internal.SdkStore
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.server_time.NautilusServerTime
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank

object NautilusApp {
    var config: NautilusAppConfig? = null
        private set

    /** The last location a screen of the SDK or the app obtained; null until one is known. */
    var latestLocation: Location? = null
        internal set

    fun setLogLevel(level: LogLevel) {
        Plank.level = level
    }

    fun initialize(app: Application, config: NautilusAppConfig, listener: NautilusGlobalEventListener) {
        this.config = config
        SdkStore.attach(app)
        NautilusIdentify.identify(
            onFailure = { failure ->
                listener.onNautilusInitializeFailed(
                    NautilusIllegalStateException("the device could not be identified (${failure.status})", failure.cause)
                )
            }
        ) {
            NautilusServerTime.sync()
            NautilusConfig.fetch(
                onFailure = { failure ->
                    // Values kept from an earlier launch are enough to start with.
                    if (NautilusConfig.hasValues()) listener.onNautilusInitialized()
                    else listener.onNautilusInitializeFailed(
                        NautilusIllegalStateException("no config could be loaded (${failure.status})", failure.cause)
                    )
                }
            ) { listener.onNautilusInitialized() }
        }
    }
}
