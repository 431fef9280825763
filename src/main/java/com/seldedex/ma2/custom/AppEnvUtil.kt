/*
 * Rebuilds the member API settings from string resources on each load(), with the apiEndPoint
 * field, when non-null, taking the base URL's place.
 */
package com.seldedex.ma2.custom

import com.seldedex.ma2.R
import com.lv.imanara.core.base.manager.PreferencesManager

/**
 * Settings of the member API: its base URL (API and member web pages, no trailing "/") and the
 * OAuth client, read from the app's resources (values/env_settings.xml).
 */
object AppEnvUtil {

    class AppEnv(val apiEndPoint: String, val clientId: String, val clientSecret: String)

    /**
     * Replaces the resource's base URL while set, e.g. a test's own server instance on another
     * port ("http://127.0.0.1:<port>/member").
     */
    @JvmStatic
    var apiEndPoint: String? = null

    @JvmStatic
    fun load(): AppEnv {
        val context = PreferencesManager.context
        // A new AppEnv per call: setting or clearing apiEndPoint affects the next load() only, and
        // AppEnv objects already returned keep their URL.
        return AppEnv(
            apiEndPoint ?: context.getString(R.string.environment_api_end_point),
            context.getString(R.string.environment_client_id),
            context.getString(R.string.environment_client_secret)
        )
    }
}
