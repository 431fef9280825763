// Stand-in for the maker's platform SDK (apputil): the app's launch state (running state, launch
// parameters, config reload flag), kept in the SDK's SharedPreferences, and the update dialog / store page.
package com.seldedex.ma2.apputil

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.seldedex.ma2.core.NautilusEnvironment
import com.seldedex.ma2.core.internal.SdkStore
import com.seldedex.ma2.tools.logging.Plank

object AppSettings {
    private const val KEY_RUNNING_STATE = "app_running_state"
    private const val KEY_LAST_VERSION = "app_last_version"
    private const val KEY_NEED_RELOAD_CONFIG = "app_need_reload_config"
    private const val KEY_LAUNCH_TYPE = "app_launch_type"
    private const val KEY_LAUNCH_PUSH_ID = "app_launch_push_id"
    private const val KEY_LAUNCH_PUSH_ID_TYPE = "app_launch_push_id_type"
    private const val KEY_LAUNCH_PUSH_TITLE = "app_launch_push_title"
    private const val KEY_LAUNCH_PUSH_COMMAND = "app_launch_push_command"
    private const val KEY_LAUNCH_URL = "app_launch_url"
    private const val KEY_STORE_URL = "app_store_url"

    val defaultDevelopmentEnvironment: NautilusEnvironment = NautilusEnvironment.DEVELOPMENT

    private val prefs: SharedPreferences?
        get() = SdkStore.prefs()

    /** Set when the app was updated, so the config kept from the old version is fetched again. */
    var needReloadConfig: Boolean
        get() = prefs?.getBoolean(KEY_NEED_RELOAD_CONFIG, false) ?: false
        set(value) {
            prefs?.edit()?.putBoolean(KEY_NEED_RELOAD_CONFIG, value)?.apply()
        }

    val appLaunchType: AppLaunchType?
        get() = prefs?.getString(KEY_LAUNCH_TYPE, null)?.let { AppLaunchType.valueOf(it) }
    val appLaunchPushId: String?
        get() = prefs?.getString(KEY_LAUNCH_PUSH_ID, null)
    val appLaunchPushTitle: String?
        get() = prefs?.getString(KEY_LAUNCH_PUSH_TITLE, null)
    val appLaunchPushCommand: String?
        get() = prefs?.getString(KEY_LAUNCH_PUSH_COMMAND, null)
    val appLaunchUrl: Uri?
        get() = prefs?.getString(KEY_LAUNCH_URL, null)?.let { Uri.parse(it) }

    var runningState: AppRunningState
        @JvmName("runningStateValue") get() =
            prefs?.getString(KEY_RUNNING_STATE, null)?.let { AppRunningState.valueOf(it) } ?: AppRunningState.INITIAL_LAUNCH
        @JvmName("runningStateValue") set(value) {
            prefs?.edit()?.putString(KEY_RUNNING_STATE, value.name)?.apply()
        }

    fun getRunningState(): AppRunningState = runningState

    fun setRunningState(state: AppRunningState) {
        runningState = state
    }

    /** The store page the platform named in its last version check. */
    internal var storeUrl: String?
        get() = prefs?.getString(KEY_STORE_URL, null)
        set(value) {
            prefs?.edit()?.putString(KEY_STORE_URL, value)?.apply()
        }

    /** Works out the running state of this launch: first launch, launch after an update, or as kept. */
    fun prepare(context: Context) {
        SdkStore.attach(context)
        val prefs = prefs ?: return
        val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
        val stored = prefs.getString(KEY_RUNNING_STATE, null)
        if (stored == null) {
            runningState = AppRunningState.INITIAL_LAUNCH
        } else if (stored == AppRunningState.NORMAL_LAUNCH.name && prefs.getString(KEY_LAST_VERSION, version) != version) {
            runningState = AppRunningState.VERSION_UP
            needReloadConfig = true
        }
        prefs.edit().putString(KEY_LAST_VERSION, version).apply()
    }

    fun saveAppLaunchParamsFromPush(pushId: String?, pushIdType: String?, pushTitle: String?, pushCommand: String?) {
        prefs?.edit()
            ?.putString(KEY_LAUNCH_TYPE, AppLaunchType.PUSH_NOTIFICATION.name)
            ?.putString(KEY_LAUNCH_PUSH_ID, pushId)
            ?.putString(KEY_LAUNCH_PUSH_ID_TYPE, pushIdType)
            ?.putString(KEY_LAUNCH_PUSH_TITLE, pushTitle)
            ?.putString(KEY_LAUNCH_PUSH_COMMAND, pushCommand)
            ?.remove(KEY_LAUNCH_URL)
            ?.apply()
    }

    fun saveAppLaunchParamsFromScheme(uri: Uri?) {
        prefs?.edit()
            ?.putString(KEY_LAUNCH_TYPE, AppLaunchType.URL_SCHEME.name)
            ?.putString(KEY_LAUNCH_URL, uri?.toString())
            ?.remove(KEY_LAUNCH_PUSH_ID)?.remove(KEY_LAUNCH_PUSH_ID_TYPE)?.remove(KEY_LAUNCH_PUSH_TITLE)?.remove(KEY_LAUNCH_PUSH_COMMAND)
            ?.apply()
    }

    fun clearAppLaunchParams() {
        prefs?.edit()
            ?.remove(KEY_LAUNCH_TYPE)?.remove(KEY_LAUNCH_URL)
            ?.remove(KEY_LAUNCH_PUSH_ID)?.remove(KEY_LAUNCH_PUSH_ID_TYPE)?.remove(KEY_LAUNCH_PUSH_TITLE)?.remove(KEY_LAUNCH_PUSH_COMMAND)
            ?.apply()
    }

    /** Offers the update: "アップデート" goes to the store (or the app's guidance), "後で" carries on. */
    fun showUpdateAvailableDialog(activity: Activity, listener: UpdateAvailableDialogListener) {
        AlertDialog.Builder(activity)
            .setTitle("アップデートのお知らせ")
            .setMessage("新しいバージョンのアプリが公開されています。アップデートしますか？")
            .setPositiveButton("アップデート") { _, _ ->
                listener.onUpdateSelected()
                listener.onOpenStorePage()
            }
            .setNegativeButton("後で") { _, _ ->
                listener.onLaterSelected()
                listener.onCancel()
            }
            .setCancelable(false)
            .show()
    }

    /** Opens the app's page in the store app: the page the platform named, else the package's market page. */
    fun openStorePage(activity: Activity) {
        val url = storeUrl ?: "market://details?id=${activity.packageName}"
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Plank.e(e)
        }
    }

    /** One listener for both ways of hearing the dialog's answer; each caller overrides the pair it uses. */
    interface UpdateAvailableDialogListener {
        fun onOpenStorePage() {}
        fun onCancel() {}
        fun onLaterSelected() {}
        fun onUpdateSelected() {}
    }
}
