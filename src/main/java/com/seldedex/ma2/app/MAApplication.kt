/*
 * Wires the app process together: onCreate sets crash reporting, analytics plugins, notification
 * and in-app message handlers and navigation routes, then registers process and activity lifecycle
 * observers. SDK setup ends in onNautilusInitialized or onNautilusInitializeFailed. Success
 * activates config, checks maintenance and then runs the launch version check, whose callback
 * starts onboarding. Failure sets atomic flags that later activity starts read to show blocking
 * dialogs. A weak reference to the resumed activity is the shared target for dialogs, browser
 * launches and maintenance results. Each return to the foreground sends an analytics event and,
 * once initialized, repeats the maintenance check and device registration.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.get

import com.akamai.botman.CYFMonitor
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.AnalyticsFirebasePlugin
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.app.maintenance.MAMaintenanceManager
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponScreenType
import com.seldedex.ma2.custom.AppEnvUtil
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.firebase.RemoteConfigService
import com.seldedex.ma2.custom.logic.CheckMaintenance
import com.seldedex.ma2.custom.measarnote.MeasARNoteSDKManager
import com.seldedex.ma2.custom.view.coupon.DetailActivity
import com.seldedex.ma2.custom.view.maintenance.MaintenanceDialogFragment
import com.seldedex.ma2.custom.view.update.UpdateAppGuidanceActivity
import com.seldedex.ma2.maintenance.NautilusMaintenanceData
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusMessagingEventListener
import com.seldedex.ma2.messaging.NautilusTransactionListener
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.addOnboardingNavigation
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewActivity
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.NautilusWovnPlugin
import com.seldedex.ma2.util.wovn.NautilusWovnProvider
import com.seldedex.ma2.view.InAppBrowserContainerFragment
import com.seldedex.ma2.view.NautilusInAppBrowserFragment
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.base.manager.PreferencesManager

import java.lang.ref.WeakReference
import java.net.URL
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

class MAApplication: Application(), NautilusGlobalEventListener, NautilusMessagingEventListener
,NautilusApplicationInterface, NautilusNotificationHandler.NotificationIntentProvider, NautilusWovnProvider {
    // Weak so the application, which outlives every activity, does not keep a finished activity
    // alive; it is replaced on each resume and cleared on pause, stop or destroy only when it
    // still points at that same activity.
    private var currentActivity: WeakReference<Activity>? = null
    // Set true in onNautilusInitialized and false in onNautilusInitializeFailed; the process
    // onStart reads it to decide whether to repeat the maintenance check and device registration.
    private val initialized = AtomicBoolean(false)
    // Starts true and is only ever set false, on a crypto failure; while false, the process
    // onStart skips all its work and every started activity shows the unavailable dialog.
    private val appAvailable = AtomicBoolean(true)
    // Set in processNautilusIllegalState and not reset in this class, so once true every later
    // activity start repeats that processing and its dialog.
    private val sdkRestricted = AtomicBoolean(false)

    // Returns the flag object itself, not a snapshot, so callers see later changes.
    fun isInitialized(): AtomicBoolean {
        return initialized
    }

    // True until the first foreground event is sent, so startApp=true is reported once per
    // process.
    private var isStartApp = true
    // Set by every outcome of onboardingVersioningCheckCallback, so it tells whether the launch
    // version check has reported at all, not whether it passed.
    internal var initialVersionCheckFinished = false

    override fun onCreate() {
        super.onCreate()
        // Crash collection follows a boolean resource and is set before the rest of setup runs.
        Firebase.crashlytics.isCrashlyticsCollectionEnabled =
            resources.getBoolean(com.seldedex.ma2.R.bool.ma2_use_firebase_crashlytics)

        ShowTopPageUtil.initialize()

        NautilusApp.setLogLevel(LogLevel.None)
        Plank.d("onCreate")
        ModuleSettingManager.getInstance().init(applicationContext)
        PreferencesManager.init(applicationContext)
        MeasARNoteSDKManager.init(applicationContext)
        RemoteConfigService.fetch()

        // プラグイン初期化
        if (resources.getBoolean(com.seldedex.ma2.R.bool.ma2_use_amplitude_plugin)) {
            // Session replay has its own resource flag, read separately from the one that enables
            // the plugin.
            val nautilusAnalyticsPlugin = NautilusAnalyticsAmplitudePlugin(
                apiKey = getString(com.seldedex.ma2.R.string.ma2_amplitude_api_key),
                sessionReplayTrackingEnabled = resources.getBoolean(com.seldedex.ma2.R.bool.ma2_use_amplitude_session_replay)
            )
            NautilusAnalytics.addPlugin(nautilusAnalyticsPlugin)
        }
        if (resources.getBoolean(com.seldedex.ma2.R.bool.ma2_use_firebase_plugin)) {
            val firebasePlugin = AnalyticsFirebasePlugin("AnalyticsFirebasePlugin")
            NautilusAnalytics.addPlugin(firebasePlugin)
        }

        // アプリの通知ハンドラーを設定
        NautilusNotificationHandler.setNotificationIntentProvider(this)

        // 通知から画面遷移のリスナーを設定
        NautilusNotificationUi.setNotificationListItemOnClickListener(
            object : NautilusNotificationListItemOnClickListener {
                // Returns true when the tap was handled here or by navigation, and false when the
                // message carries no transition parameter.
                override fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean {
                    val url = remoteMessage.transitionParameter ?: return false

                    // URLならブラウザで開く
                    val isWebUrl = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)
                    // Only http and https strings count as web URLs; anything else, such as a
                    // route path, falls through to the checks below.
                    if (isWebUrl) {
                        Uri.parse(url)?.let { uri ->
                            NautilusWebHelper.launchUrl(currentActivity?.get()!!, uri, URLBrowseType.CHROME_CUSTOM_TABS)
                        }
                        return true
                    }

                    // 通知一覧ならそのまま
                    if (url == CoreAppNavigation.NOTIFICATION_LIST.path) {
                        // An item pointing at the notification list itself needs no navigation but
                        // still counts as handled.
                        return true
                    }

                    // それ以外はNautilusNavigationに任せる
                    return NautilusNavigation.navigate(url, mapOf("notificationPushId" to remoteMessage.pushId.toString()))
                }
            })

        // アプリのデフォルトの情報のセット
        val config = NautilusAppConfig
            .Builder()
            .setEnvironment(AppSettings.defaultDevelopmentEnvironment)
            .build()
        // Passes this application as the listener, so setup ends in onNautilusInitialized or
        // onNautilusInitializeFailed below; the config only fixes the default environment from
        // AppSettings.
        NautilusApp.initialize(this, config, this)

        // Navigationの初期化
        NautilusNavigation.initialize(this)
        // Library routes are added first, then the app's own handlers such as "top", "integration"
        // and "membership_certificate".
        addRoutesFromNautilus()
        addRoutesFromApp()

        // 通知からの画面遷移のリスナーを追加
        NautilusNotificationUi.setNotificationListItemOnClickListener(
            object : NautilusNotificationListItemOnClickListener {
                // URLならブラウザで開く
                override fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean {
                    val url = remoteMessage.transitionParameter ?: return false
                    val isWebUrl = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)
                    // Same flow as the listener set above, except that web URLs under one fixed
                    // prefix open in an external app and all other web URLs in Custom Tabs.
                    if (isWebUrl) {
                        Uri.parse(url)?.let { uri ->
                            // チラシのURLなら外部アプリで開く
                            val browseType =
                                if (url.startsWith("https://www.retail.example/chirashi"))
                                    URLBrowseType.EXTERNAL_APP
                                else
                                    URLBrowseType.CHROME_CUSTOM_TABS
                            // The browser is launched from the activity held at the moment of the
                            // tap, which the resume callback keeps current.
                            NautilusWebHelper.launchUrl(currentActivity?.get()!!, uri, browseType)
                        }
                        return true
                    }

                    // 通知一覧ならそのまま
                    if (url == CoreAppNavigation.NOTIFICATION_LIST.path) {
                        return true
                    }

                    // それ以外はNautilusNavigationに任せる
                    return NautilusNavigation.navigate(url, mapOf("notificationPushId" to remoteMessage.pushId.toString()))
                }
            })

        // アプリ内配信、アプリ内メッセージの遷移イベント検知
        NautilusMessaging.setTransactionListener(object : NautilusTransactionListener {
            // In-app messages hand over a route string, which goes straight to NautilusNavigation
            // with no parameters.
            override fun invokeInAppTransition(transitionParams: String) {
                NautilusNavigation.navigate(transitionParams)
            }

            // The URL is turned into an Android Uri through its string form and opened in Custom
            // Tabs on the current activity.
            override fun transactUrl(url: URL) {
                val activity = currentActivity?.get()!!
                val uri = Uri.parse(url.toString())
                NautilusWebHelper.launchUrl(activity, uri, URLBrowseType.CHROME_CUSTOM_TABS)
            }

            // Reports every URL as handled by the app, whatever its value.
            override fun isAppHandlingTransactUrl(url: URL): Boolean {
                return true
            }
        })

        // Nautilusが提供するオンボーディング処理に登録
        addOnboardingNavigation()

        // アプリが前面化した際のアプリバージョンチェックコールバック
        onForegroundVersioningCheckCallback = object : NautilusVersioning.Callback {
            // Used for version checks after launch; unlike the launch callback it targets the
            // current activity, and an up-to-date app needs no action.
            override fun onNoUpdateAvailable() {
                // なにもしない
            }
            // An activity implementing the onboarding listener shows the dialog itself, any other
            // FragmentActivity uses this class's extension, and a null or plain Activity gets
            // nothing; an activity that is both takes the listener branch.
            override fun onAppUpdateRequired() {
                val activity = currentActivity?.get()
                Plank.d("onAppUpdateRequired:$activity")
                if (activity is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener) {
                    activity.showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
                } else if (activity is FragmentActivity) {
                    activity.showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
                }
            }
            override fun onAppUpdateAvailable() {
                val activity = currentActivity?.get()
                Plank.d("onAppUpdateAvailable:$activity")
                if (activity is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener) {
                    activity.showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
                } else if (activity is FragmentActivity) {
                    activity.showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
                }
            }
            // Same dispatch as above, with the API error's message passed to the failed-check
            // dialog.
            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
                val activity = currentActivity?.get()
                Plank.d("onApiProcessFailureCheckAppVersion:$activity")
                if (activity is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener) {
                    activity.showUpdateCheckFailedDialog(error.errorMessage)
                } else if (activity is FragmentActivity) {
                    activity.showUpdateCheckFailedDialog(error.errorMessage)
                }
            }
            // The exception message may be null, in which case the extension shows its generic
            // text.
            override fun onFailureCheckAppVersion(exception: Exception) {
                val activity = currentActivity?.get()
                Plank.d("onFailureCheckAppVersion:$activity")
                if (activity is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener) {
                    activity.showUpdateCheckFailedDialog(exception.message)
                } else if (activity is FragmentActivity) {
                    activity.showUpdateCheckFailedDialog(exception.message)
                }
            }
        }

        // Process-level observer: onStart fires when the app's first activity becomes visible and
        // onStop after the last one leaves, so these run once per foreground or background switch
        // rather than per activity.
        val processLifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Plank.d("onStart")

                // アプリの利用が許可されていなければ以降の処理は行わない
                if (!appAvailable.get()) {
                    return
                }

                // Sent before the initialization check, so the event also goes out while SDK setup
                // is still pending.
                sendMoveAppForegroundEvent()

                // False until setup succeeds, which skips this branch; onNautilusInitialized does
                // its own maintenance check and registration, and this branch repeats them on
                // later returns.
                if (isInitialized().get()) {
                    // メンテ中ならメンテ中画面の最新を起動
                    if (CustomUtility.isNetworkAvailable(applicationContext)) {
                        // Offline starts skip the maintenance check; OnStartMaintenanceAction runs
                        // only when the check reports no maintenance.
                        checkMaintenance(OnStartMaintenanceAction(this@MAApplication))
                    }

                    // 通知デバイス登録更新
                    registerNotificationDevice()
                }
            }

            // Backgrounding is reported whether or not the app is available or initialized.
            override fun onStop(owner: LifecycleOwner) {
                // アプリ バックグラウンド移行
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.MoveAppBackground())
            }
        }

        val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { MAMaintenanceManager.onActivityCreated(activity) }
            // Runs on every activity start, so the blocking dialogs reappear on each screen opened
            // while the flags are set.
            override fun onActivityStarted(activity: Activity) {
                if (!appAvailable.get()) {
                    showAppUnavailableDialog(activity)
                }
                if (sdkRestricted.get()){
                    processNautilusIllegalState(activity)
                }
            }
            override fun onActivityResumed(activity: Activity) {

                Plank.d("onActivityResumed")

                // 現在のActivityを保持
                currentActivity?.let {
                    // A previous reference that still points at a live activity is cleared before
                    // being replaced.
                    if (it.get() != null) {
                        it.clear()
                    }
                }
                currentActivity = WeakReference<Activity>(activity)
                // Opening the notification list records the current time through CustomUtility.
                if (activity is NautilusNotificationListViewActivity) {
                    CustomUtility.setLastDateShowNotification(Date())
                }
            }
            // The equality check matters for ordering: when A opens B, A pauses, B resumes, then A
            // stops, and A's later callbacks must not wipe the reference to B.
            override fun onActivityPaused(activity: Activity) {
                Plank.d("onActivityPaused")

                // 現在のActivityを消去
                if (currentActivity?.get() == activity) { currentActivity?.clear() }
            }
            override fun onActivityStopped(activity: Activity) {
                Plank.d("onActivityStopped")

                // 現在のActivityを消去
                if (currentActivity?.get() == activity) { currentActivity?.clear() }
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                Plank.d("onActivityDestroyed")

                // 現在のActivityを消去
                if (currentActivity?.get() == activity) { currentActivity?.clear() }
            }
        }

        // Both observers are registered last, after routes and listeners are in place.
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    // このApplication上で使用するルーティング情報の設定
    private fun addRoutesFromApp() {
        // スタンプカード: QRコードリーダー
        NautilusStampCardUI.router.register(
            NautilusStampCardScreenType.QR_CODE_READER,
            BasicCodeReaderActivity::class.java)

        // スタンプカード: スタンプカード一覧（Gps）
        NautilusStampCardUI.router.register(
            NautilusStampCardScreenType.STAMP_CARD_LIST,
            StampCardListWithGpsActivity::class.java)

        // スタンプカード: スタンプカード詳細（Gps）
        NautilusStampCardUI.router.register(
            NautilusStampCardScreenType.STAMP_CARD_DETAIL,
            StampCardDetailWithGpsActivity::class.java)

        // スタンプラリー: スタンプラリー一覧（Gps）
        NautilusStampRallyUI.router.register(
            NautilusStampRallyScreenType.STAMP_RALLY_LIST,
            StampRallyListWithGpsActivity::class.java)

        // スタンプラリー: スタンプラリー詳細（Gps）
        NautilusStampRallyUI.router.register(
            NautilusStampRallyScreenType.STAMP_RALLY_DETAIL,
            StampRallyDetailWithGpsActivity::class.java)

        // スタンプラリー: スタンプラリー: QRコードリーダー
        NautilusStampRallyUI.router.register(
            NautilusStampRallyScreenType.QR_CODE_READER,
            BasicCodeReaderActivity::class.java)

        // スタンプラリー: スタンプラリースポット一覧
        NautilusStampRallyUI.router.register(
            NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST,
            BasicStampRallySpotListViewActivity::class.java)

        // Navigation: Top
        NautilusNavigation.register("top", TopRouteHandler())

        // クーポン: クーポン詳細
        NautilusCoupon.router.register(NautilusCouponScreenType.COUPON_DETAIL, DetailActivity::class.java)

        // Navigation: オススメクーポン一覧
        NautilusNavigation.register("coupon_list_recommend_tab", CouponListRecommendHandler())

        // Navigation: 会員証
        NautilusNavigation.register("membership_certificate", MembershipHandler())

        // Navigation: 連携
        NautilusNavigation.register("integration", IntegrationHandler())

        // Navigation: アプリ内ブラウザで開くWebページ
        NautilusNavigation.register("shimaho_net", object : NautilusNavigation.Handler {
            // Reads the page URL from a string resource on each call and opens it in the in-app
            // browser activity with default settings and option values null and false.
            override fun createIntent(context: Context, parameters: Map<String,String>): Intent? {
                val urlString = getString(R.string.environment_shimahonet_url)
                return NautilusInAppBrowserActivity.createIntentForWebPage(
                    context = context,
                    uri = Uri.parse(urlString),
                    setting = NautilusInAppBrowserSetting(),
                    option = NautilusInAppBrowserOption(null, false))
            }

            // The fragment form builds the same page from the same resource.
            override fun createFragment(parameters: Map<String,String>): Fragment? {
                val urlString = getString(R.string.environment_shimahonet_url)
                return NautilusInAppBrowserFragment.newInstanceForWebPage(
                    url = Uri.parse(urlString),
                    setting = NautilusInAppBrowserSetting(),
                    option = NautilusInAppBrowserOption(null, false))
            }

            // The graph destination uses InAppBrowserContainerFragment, a different class from the
            // NautilusInAppBrowserFragment that createFragment returns.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
                    navGraphBuilder.provider[FragmentNavigator::class],
                    destId,
                    InAppBrowserContainerFragment::class
                ))
            }
        })
    }


    // Any failure clears initialized; only the two exception types below get further handling, and
    // other throwables just leave the flag false.
    override fun onNautilusInitializeFailed(throwable: Throwable) {
        Plank.d("onNautilusInitializeFailed")

        initialized.set(false)
        // 例外種類判別
        if (throwable is NautilusCryptoException) {
            // A crypto failure disables the app for the rest of this process, and the unavailable
            // dialog is shown on the current activity; with none, on the next one started.
            appAvailable.set(false)
            currentActivity?.get()?.let { showAppUnavailableDialog(it) }
        } else if (throwable is NautilusIllegalStateException) {
            // Runs only if an activity is currently held.
            currentActivity?.get()?.let {
                processNautilusIllegalState(it)
            }
        }
    }

    // Marks the SDK as restricted, applies any config already fetched, and shows a non-cancelable
    // dialog whose button runs IllegalStateRecoveryAction for this activity.
    private fun processNautilusIllegalState(activity: Activity){
        sdkRestricted.set(true)
        // Configの準備ができていれば取得済みのconfigを反映する
        if (NautilusConfig.isReady()) {
            NautilusConfig.activate()
            // The reload flag is cleared right after, so a pending reload happens once even though
            // this method runs on every activity start while restricted.
            if (AppSettings.needReloadConfig) {
                NautilusConfig.reload()
                AppSettings.needReloadConfig = false
            }
        }

        // エラーダイアログ表示
        showAppRestrictedDialog(activity , IllegalStateRecoveryAction(activity) )
    }

    // Config is activated before the getValueForKey reads below, so they see the fetched values.
    override fun onNautilusInitialized() {
        Plank.d("onNautilusInitialized")
        initialized.set(true)
        // 取得済みのconfigを反映
        NautilusConfig.activate()
        // 必要な場合はconfigを再読み込み
        if (AppSettings.needReloadConfig) {
            // Same once-only reload rule as in processNautilusIllegalState.
            NautilusConfig.reload()
            AppSettings.needReloadConfig = false
        }

        // ネットワークに接続されている場合バージョンチェックを行う
        if (CustomUtility.isNetworkAvailable(applicationContext)) {
            // Onboardingに入る前のメンテのチェック (メンテ中ならメンテ中画面を表示)
            checkMaintenance {
                // メンテ中ではない場合、バージョンチェックを行う
                NautilusVersioning.checkVersion(onboardingVersioningCheckCallback)
            }
        }

        // The maintenance check above completes asynchronously; the version check, and onboarding
        // through its callback, start only if it reports no maintenance while a FragmentActivity
        // is current. Offline, neither starts here.
        NautilusMessaging.setEventListener(this)
        // Covers registration at launch; later foregrounds repeat it from the process onStart.
        registerNotificationDevice()

        // InApp Browser WebBridging 設定
        val enableInAppAnalytics = NautilusConfig.getValueForKey(
            "app_enable_inappbrowser_analytics_web_bridging",
            false).boolean!!
        // The flag defaults to false, so the bridge is added only when config enables it; the
        // JavaScript interface name falls back to "AnalyticsInterface".
        if (enableInAppAnalytics) {
            val interfaceName = NautilusConfig.getValueForKey(
                "app_android_inappbrowser_analytics_js_interface_name",
                "AnalyticsInterface")
                .stringValue!!
            NautilusWebHelper.addJavascriptInterface(
                NautilusAnalyticsJavaScriptInterface(this@MAApplication, interfaceName))
        }

        // Pending banner action logs are flushed on each successful setup, with results going to
        // BannerActionLogListener.
        NautilusBanner.flushBannerActionLog(BannerActionLogListener())

        // オープンソースライセンス画面のタイトルをリモートコンフィグから設定する
        val openSourceLicenseScreenTitle =
            NautilusConfig.getValueForKey("app_oss_licenses_screen_title", "").stringValue
        // An empty or missing title leaves the license screen's own default title.
        if (!openSourceLicenseScreenTitle.isNullOrEmpty()) {
            OssLicensesMenuActivity.setActivityTitle(openSourceLicenseScreenTitle)
        }

        // Akamai BMP SDK を初期化する
        initAkamaiBMPSDK()
    }

    // Android 13 (TIRAMISU) added a runtime notification permission. With it granted, or below 13,
    // registration is queued as a worker; otherwise
    // NautilusNotification.registerNotificationDevice is called with a listener.
    private fun registerNotificationDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (NautilusNotificationHandler.hasNotificationPermission(this)) {
                // 通知デバイスの登録
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
            } else {
                NautilusNotification.registerNotificationDevice(NotificationDeviceRegistrationListener())
            }
        } else {
            // 通知デバイスの登録
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
        }
    }

    // アプリ内配信、アプリ内メッセージのインタフェース
    // 全てのオーバーライドが必要ですが、任意の実装はありません。
    override fun undisplayedInAppMessage(eventId: String) {
        // Only logged; the other in-app message hooks below do nothing.
        Plank.d("undisplayedInAppMessage: eventId = $eventId")
    }
    override fun beforeDisplayInAppMessage(messageId: Int?) {
        // nop
    }
    override fun afterDisplayInAppMessage(messageId: Int?) {
        // nop
    }
    override fun beforeCloseInAppMessage(messageId: Int?) {
        // nop
    }
    override fun afterCloseInAppMessage(messageId: Int?) {
        // nop
    }
    override fun onClickCloseButtonInAppMessage(messageId: Int?) {
        // nop
    }
    override fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int) {
        // nop
    }

    // Restarts the app in a fresh task: the launcher intent's flags are replaced by NEW_TASK
    // alone, the current task is removed, and the launcher activity is started from the
    // application, which needs NEW_TASK. With no launcher intent nothing happens and the activity
    // stays.
    override fun onActivityForceRestart(activity: Activity) {
        val intent = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        if (intent != null) {
            // タスクをリセットするために新しいタスクとして開始
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // 現在のタスクを終了する
            activity.finishAndRemoveTask()
            // タスクとして再び開始する
            startActivity(intent)
        }
    }

    // 通知のタップの処理
    override fun provideIntent(
        command: String,
        pushId: String?,
        pushIdType: String?,
        pushTitle: String?,
    ): Intent {
        // The notification's command, push id, type and title reach SplashActivity as extras built
        // by LaunchedParams.
        val bundle = LaunchedParams.createBundle(command, pushId, pushIdType, pushTitle)

        val intent = Intent(this, SplashActivity::class.java).apply {
            putExtras(bundle)
            // NEW_TASK is required to start an activity from the application context; CLEAR_TOP
            // removes activities above an existing SplashActivity in that task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    // アプリ起動時に最初に実行するバージョンチェックの結果を待ち合わせるためのコールバック
    internal val onboardingVersioningCheckCallback = object : NautilusVersioning.Callback {
        // Only this outcome starts onboarding; every outcome sets initialVersionCheckFinished.
        override fun onNoUpdateAvailable() {
            Plank.d("onNoUpdateAvailable")
            initialVersionCheckFinished = true
            executeOnboarding()
        }

        // These dialogs go through NautilusOnboardingNavigation rather than the current activity,
        // unlike the foreground callback.
        override fun onAppUpdateRequired() {
            Plank.d("onAppUpdateRequired")
            initialVersionCheckFinished = true
            showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
        }

        override fun onAppUpdateAvailable() {
            Plank.d("onAppUpdateAvailable")
            initialVersionCheckFinished = true
            showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
        }

        override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
            Plank.d("onApiProcessFailureCheckAppVersion")
            initialVersionCheckFinished = true
            showUpdateCheckFailedDialog(error.errorMessage)
        }

        override fun onFailureCheckAppVersion(exception: Exception) {
            Plank.d("onFailureCheckAppVersion")
            initialVersionCheckFinished = true
            showUpdateCheckFailedDialog(exception.message)
        }
    }

    // アプリ前面化時にチェックのためのコールバック
    internal var onForegroundVersioningCheckCallback: NautilusVersioning.Callback? = null

    // Inside the launch callback, which has no activity receiver, these member functions are the
    // ones called; the FragmentActivity extensions with the same names serve the foreground
    // callback.
    private fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        Plank.d("showAppUpdateDialog")
        NautilusOnboardingNavigation.showAppUpdateDialog(type)
    }

    private fun executeOnboarding() {
        NautilusOnboardingNavigation.startOnboarding()
    }

    private fun showUpdateCheckFailedDialog(message: String?) {
        NautilusOnboardingNavigation.showUpdateCheckFailedDialog(message)
    }

    override var nautilusWovnPlugin: NautilusWovnPlugin? = null

    // アプリ前面化のイベント送信
    private fun sendMoveAppForegroundEvent() {

        // PUSH_NOTIFICATION and URL_SCHEME map one to one; any other launch type is reported as
        // OTHER.
        val startupTrigger =
            when (AppSettings.appLaunchType) {
                AppLaunchType.PUSH_NOTIFICATION -> NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION
                AppLaunchType.URL_SCHEME -> NautilusBasicAnalyticsEvent.StartupTrigger.URL_SCHEME
                else -> NautilusBasicAnalyticsEvent.StartupTrigger.OTHER
            }
        // Push id and title are sent for every trigger, while the command is only sent for push
        // launches and the URL only for URL scheme launches.
        val pushId = AppSettings.appLaunchPushId
        val pushTitle = AppSettings.appLaunchPushTitle
        val pushCommand =
            if (AppSettings.appLaunchType == AppLaunchType.PUSH_NOTIFICATION) {
                AppSettings.appLaunchPushCommand
            } else {
                null
            }
        val url =
            if (AppSettings.appLaunchType == AppLaunchType.URL_SCHEME) {
                AppSettings.appLaunchUrl?.toString()
            } else {
                null
            }
        // INITIAL_LAUNCH and VERSION_UP have their own states; any other running state counts as a
        // usual launch.
        val startupState: NautilusBasicAnalyticsEvent.StartupState =
            when (AppSettings.runningState) {
                AppRunningState.INITIAL_LAUNCH -> NautilusBasicAnalyticsEvent.StartupState.INITIAL_LAUNCH
                AppRunningState.VERSION_UP -> NautilusBasicAnalyticsEvent.StartupState.UPGRADED_LAUNCH
                else -> NautilusBasicAnalyticsEvent.StartupState.USUALLY_LAUNCH
            }
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.MoveAppForeground(
            startupTrigger = startupTrigger,
            pushId = pushId,
            pushTitle = pushTitle,
            pushCommand = pushCommand,
            pushUrl = url,
            startupSequence = startupState,
            startApp = isStartApp
        ))

        // Launch params are cleared after sending and isStartApp goes false. For example, a push
        // launch reports its command with startApp=true on the first foreground, and the next
        // return from background reports startApp=false with whatever params remain after the
        // clear.
        AppSettings.clearAppLaunchParams()
        isStartApp = false
    }

    // アップデートのチェックに失敗した際のダイアログ表示
    private fun FragmentActivity.showUpdateCheckFailedDialog(message: String?) {
        // A null message gives the generic text; otherwise the message follows a colon, so
        // "timeout" gives the failure sentence, ":timeout", then the retry line.
        val msg = if (message == null) {
            "アプリのアップデートチェックに失敗しました\nしばらく経ってからもう一度アプリを起動してください"
        } else {
            "アプリのアップデートチェックに失敗しました:" + message + "\nしばらく経ってからもう一度アプリを起動してください"
        }
        val builder = AlertDialog.Builder(this, R.style.baseAlertDialogStyle)
        val activity = this
        // lifecycleScope runs on the main thread and is cancelled when the activity is destroyed,
        // so the dialog is not built for a destroyed activity.
        lifecycleScope.launch {
            builder.setMessage(msg)
            // The only button ends the task and kills the process, so the user must relaunch the
            // app.
            builder.setPositiveButton("アプリを終了する") { _, _ ->
                // プロセスを終了してタスクを消去する
                activity.finishAndRemoveTask()
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            builder.create().show()
        }
    }

    private fun FragmentActivity.showAppUpdateDialog(type: NautilusAppUpdateType) {
        when (type) {
            // A required update opens the guidance screen directly, with no choice offered.
            NautilusAppUpdateType.REQUIRED -> {
                // アップデートガイダンス画面に遷移
                startActivity(Intent(this, UpdateAppGuidanceActivity::class.java))
            }
            NautilusAppUpdateType.AVAILABLE -> {
                AppSettings.showUpdateAvailableDialog(
                    this,
                    object : AppSettings.UpdateAvailableDialogListener {
                        // Choosing later leaves the user where they are.
                        override fun onLaterSelected() {
                        }

                        override fun onUpdateSelected() {
                            // Finishes every activity of this affinity before opening the guidance
                            // screen, so backing out of it does not return into the app.
                            finishAffinity()
                            startActivity(Intent(this@showAppUpdateDialog, UpdateAppGuidanceActivity::class.java))
                        }
                    }
                )
            }
            else -> { /* no-op */ }
        }
    }

    // アプリが利用できない時に表示するダイアログ
    private fun showAppUnavailableDialog(activity: Activity) {
        // runOnUiThread lets callers off the main thread use this method. The dialog cannot be
        // cancelled, and its button moves the task to the back instead of finishing it.
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_unavailable_error_dialog_title)
                .setMessage(R.string.ma2_app_unavailable_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, which ->
                    dialog.dismiss()
                    activity.moveTaskToBack(true)
                }.setCancelable(false)
                .show()
        }
    }

    // アプリの利用が制限されている時に表示するダイアログ
    private fun showAppRestrictedDialog(activity: Activity, callback : () -> Unit) {
        // Same non-cancelable shape; the button dismisses the dialog and then runs the caller's
        // callback.
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                .setMessage(R.string.ma2_app_restricted_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_restricted_error_dialog_button) { dialog, which ->
                    dialog.dismiss()
                    callback.invoke()
                }.setCancelable(false)
                .show()
        }
    }

    // メンテナンスチェック
    private fun checkMaintenance(nextAction: () -> Unit = {}) {
        // The result goes to whichever FragmentActivity is current when it arrives; with none, or
        // a plain Activity, it is dropped and nextAction never runs. Non-null data means
        // maintenance, so the dialog is shown; null dismisses any open maintenance dialog and then
        // runs nextAction.
        CheckMaintenance.start { data: NautilusMaintenanceData? ->
            val activity: FragmentActivity = currentActivity?.let {
                it.get() as? FragmentActivity
            } ?: return@start
            if (data != null) {
                // メンテナンス中ならダイアログを表示
                MaintenanceDialogFragment.showDialog(data, activity.supportFragmentManager)
            } else {
                MaintenanceDialogFragment.dismissDialog(activity.supportFragmentManager)
                nextAction.invoke()
            }
        }
    }
    
    // Akamai BMP SDKの初期化
    private fun initAkamaiBMPSDK() {
        // The callback is set before initializeSDK so both outcomes get logged.
        CYFMonitor.setSDKInitCallBack(object : CYFMonitor.CYFSDKInitCallback {
            override fun onSDKInitSuccess() {
                Plank.d("initAkamaiBMPSDK onSDKInitSuccess")
            }
            override fun onSDKInitFailure(error: String) {
                Plank.e("initAkamaiBMPSDK onSDKInitFailure: $error")
            }
        })
        // The endpoint comes from the environment that AppEnvUtil loads.
        CYFMonitor.initializeSDK(this, AppEnvUtil.load().apiEndPoint)
    }

    companion object {
        const val INTENT_NOTIFICATION_LAUNCH_KEY: String = "__ma2_notification_launch"
    }
}
