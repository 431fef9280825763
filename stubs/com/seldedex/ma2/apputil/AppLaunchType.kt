// Stand-in for the maker's platform SDK (apputil): how the app was launched, read from the launch intent.
package com.seldedex.ma2.apputil

import android.content.Intent

enum class AppLaunchType {
    PUSH_NOTIFICATION,
    URL_SCHEME,
    NORMAL
}

/** A push launch carries the LaunchedParams push command; a URL-scheme launch has data with [urlScheme]. */
fun launchType(intent: Intent?, urlScheme: String): AppLaunchType = when {
    intent?.extras?.getString(LaunchedParams.KEY_PUSH_COMMAND) != null -> AppLaunchType.PUSH_NOTIFICATION
    intent?.data?.scheme == urlScheme -> AppLaunchType.URL_SCHEME
    else -> AppLaunchType.NORMAL
}
