// Stand-in for the maker's platform SDK (apputil): the launch parameters (push or URL scheme) carried
// in a launch intent's extras.
package com.seldedex.ma2.apputil

import android.os.Bundle

class LaunchedParams private constructor(
    val appLaunchPushId: String?,
    val appLaunchPushIdType: String?,
    val appLaunchPushTitle: String?,
    val appLaunchPushCommand: String?,
    val appLaunchUrlScheme: String?
) {
    companion object {
        internal const val KEY_PUSH_COMMAND = "nautilus_launch_push_command"
        private const val KEY_PUSH_ID = "nautilus_launch_push_id"
        private const val KEY_PUSH_ID_TYPE = "nautilus_launch_push_id_type"
        private const val KEY_PUSH_TITLE = "nautilus_launch_push_title"
        private const val KEY_URL_SCHEME = "nautilus_launch_url_scheme"

        fun parse(extras: Bundle?): LaunchedParams = LaunchedParams(
            extras?.getString(KEY_PUSH_ID),
            extras?.getString(KEY_PUSH_ID_TYPE),
            extras?.getString(KEY_PUSH_TITLE),
            extras?.getString(KEY_PUSH_COMMAND),
            extras?.getString(KEY_URL_SCHEME)
        )

        fun createBundle(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Bundle = Bundle().apply {
            putString(KEY_PUSH_COMMAND, command)
            putString(KEY_PUSH_ID, pushId)
            putString(KEY_PUSH_ID_TYPE, pushIdType)
            putString(KEY_PUSH_TITLE, pushTitle)
        }

        fun createBundle(url: String): Bundle = Bundle().apply {
            putString(KEY_URL_SCHEME, url)
        }
    }
}
