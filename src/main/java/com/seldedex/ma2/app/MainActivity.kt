/*
 * Hosts the main screen: a bottom navigation bar whose tabs, icons and target screens are read
 * from NautilusConfig keys, backed by a navigation graph built in code. onCreate builds the tab
 * bar and graph, parses the launch extras and starts the notification permission flow. onResume
 * then acts once on any URL-scheme or push-notification launch data and clears it. Path-based
 * navigate requests select the tab configured for that screen path. Location requests pass through
 * PermissionsDispatcher-generated checks and report through one stored callback, and a
 * HomeProvider ViewModel is created in onCreate and released in onDestroy.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.PermitNotificationRequest
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.home.HomeProvider
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.databinding.ActivityMainBinding
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.navigation.CoreAppIntentCreatorDispatcher
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.MA1CompatibleNavigation
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification.PushOpenType
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import java.util.Date
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates requestLocationWithPermissionCheck and the two-argument
 * onRequestPermissionsResult helper from the annotated location methods below.
 */
@RuntimePermissions
class MainActivity : AppCompatActivity(),
    NautilusLocationProvider,
    ContentDetailActivityIntentCreator,
    NautilusLotteryDetailActivityIntentCreator,
    NautilusBottomNavigationViewHost {

    /**
     * Hand-assigned ids for the graph built in setUpBottomNavigation: id is the graph itself, and
     * each dest value is both a fragment destination id and a bottom menu item id, so setting
     * selectedItemId to one of them selects that tab's destination.
     */
    object nav_graph {
        const val id = 1

        object dest {
            const val tab1 = 2
            const val tab2 = 3
            const val tab3 = 4
            const val tab4 = 5
            const val tab5 = 6
            const val tab6 = 7
        }
    }

    companion object {
        private const val TAG = "MainActivity"

        // MainActivity実行中か否かを判断する
        private var isActivityRunning: Boolean = false

        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        /**
         * Set to true in onCreate; in this class it becomes false only through setActivityRunning.
         */
        fun isActivityRunning(): Boolean = isActivityRunning
        fun setActivityRunning(isRunning: Boolean) {
            isActivityRunning = isRunning
        }
    }

    private lateinit var binding: ActivityMainBinding
    /**
     * Parsed from the intent extras in onCreate and nulled at the end of onResume, so deep-link
     * and push handling runs only on the first resume after a parse.
     */
    private var launchedParams: LaunchedParams? = null
    /**
     * True only when the launch extras carried a push command; reset by
     * clearAppLaunchPushNotification.
     */
    private var launchedFromNotification = false

    /**
     * Only one pending location request is tracked: a new request overwrites it, and each result
     * path nulls it after reporting.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null
    private var homeProvider: HomeProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActivityRunning = true
        // Returning here leaves binding uninitialized and homeProvider null, so methods that read
        // binding must not run on this path.
        if (!NautilusConfig.isReady()) {
            // 設定が準備できていない場合はアプリの再起動を依頼する
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        // Create the NotificationChannel
        NautilusNotificationHandler.createNotificationChannel(applicationContext)

        // 下部ナビゲーションの作成
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val bottomNavigation = binding.homeNavigation
        bottomNavigation.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        setUpBottomNavigation(bottomNavigation)

        // 通知からの起動なのかを判断する
        launchedParams = LaunchedParams.parse(intent.extras)
        launchedFromNotification = launchedParams?.appLaunchPushCommand != null

        // 通知の許可がONだった場合、apiへのデバイス登録を実行する
        val notificationHandler = PermitNotificationRequest(
            this,
            onPermitted = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Device registration happens here only on API 33 and above, and the listener
                    // ignores both outcomes.
                    NautilusNotification.registerNotificationDevice(
                        object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
                            override fun onSuccess() {
                            }

                            override fun onFailure() {
                            }
                        }
                    )
                }
            },
            onDenied = {
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(applicationContext)
            }
        )
        // ライフサイクルオーナーとして登録
        lifecycle.addObserver(notificationHandler)
        lifecycleScope.launch {
            // The block starts once the activity is at least CREATED and is cancelled on destroy;
            // CREATED holds until then, so the request is made once per activity instance.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                notificationHandler.requestNotificationPermission()
            }
        }

        setProviders()
        // When the flag is set, the second tab is selected after setup and the flag is cleared, so
        // later creations open on the start tab.
        if(CustomUtility.getIsLocalPush()){
            val item = findViewById<BottomNavigationView>(R.id.home_navigation)
            item?.selectedItemId = nav_graph.dest.tab2
            CustomUtility.setIsLocalPush(false)
        }
    }

    override fun onDestroy() {
        releaseProviders()
        super.onDestroy()
    }

    /**
     * Maps a 1-based tab position to its destination id; positions outside 1..6 give null, which
     * ends the setup loops.
     */
    private fun destId(position: Int): Int? {
        return when(position) {
            1 -> nav_graph.dest.tab1
            2 -> nav_graph.dest.tab2
            3 -> nav_graph.dest.tab3
            4 -> nav_graph.dest.tab4
            5 -> nav_graph.dest.tab5
            6 -> nav_graph.dest.tab6
            else -> {
                null
            }
        }
    }

    /**
     * Inverse of destId: destination id back to its 1-based position, or null for any other id.
     */
    private fun tabIndex(destId: Int): Int? {
        return when(destId) {
            nav_graph.dest.tab1 -> 1
            nav_graph.dest.tab2 -> 2
            nav_graph.dest.tab3 -> 3
            nav_graph.dest.tab4 -> 4
            nav_graph.dest.tab5 -> 5
            nav_graph.dest.tab6 -> 6
            else -> {
                null
            }
        }
    }

    // 下部ナビゲーションの振る舞いを設定する
    private fun setUpBottomNavigation(bottomNavigation: BottomNavigationView) {
        // Menu items come only from config, so any items from the layout are removed first.
        bottomNavigation.menu.clear()
        for (position in 1..6) {
            // Tabs are read in order, and the loop stops at the first position whose title or
            // image is null, or whose title and image are both blank. A gap therefore ends the
            // bar: if position 3 is blank, positions 4 to 6 are not added even when configured.
            val title = tabBarItemTitle(position) ?: break
            val image = tabBarItemImage(position) ?: break
            if (title.isBlank() && image.isBlank()) {
                break
            }
            val selectedImage = tabBarItemSelectedImage(position)
            val destId = destId(position) ?: break
            // The item id equals the destination id added for the same position below, which links
            // the tab to its screen.
            val item = bottomNavigation.menu.add(0, destId, 0, title)
            // The small notification icon drawable is passed as the fallback for an image name
            // from config.
            val imageResId = ImagingUtil.getDrawableFromConfig(
                this,
                R.drawable::class.java,
                image, R.drawable.ma2_push_notification_icon_small
            )
            // With a selected image, a StateListDrawable shows it in state_selected and the normal
            // image otherwise; without one, or if it does not resolve, the normal image is used in
            // both states.
            if (!selectedImage.isNullOrBlank()) {
                val selectedImageResId = ImagingUtil.getDrawableFromConfig(
                    this,
                    R.drawable::class.java,
                    selectedImage, R.drawable.ma2_push_notification_icon_small
                )
                if (selectedImageResId != null) {
                    val state = StateListDrawable().apply {
                        addState(intArrayOf(android.R.attr.state_selected), selectedImageResId)
                        addState(intArrayOf(-android.R.attr.state_selected), imageResId)
                    }
                    item.setIcon(state)
                } else {
                    item.setIcon(imageResId)
                }
            } else {
                item.setIcon(imageResId)
            }
        }
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.home_main_content_view)
                    as NavHostFragment
        val navController = navHostFragment.navController

        // The graph is built in code with tab1 as its start destination.
        val builder = NavGraphBuilder(
            navController.navigatorProvider,
            nav_graph.id,
            nav_graph.dest.tab1
        )
        // タブのトップ画面への遷移を登録
        for (position in 1..6) {
            // Only consecutive non-empty screen types from position 1 become fragment
            // destinations. This loop reads the screen keys while the menu loop reads title and
            // image keys, so the two loops can stop at different positions.
            val screen = tabBarItemScreenType(position) ?: break
            val destId = destId(position) ?: break
            if (screen.isNotEmpty()) {
                Plank.d(TAG, "screen:$screen destId:$destId")
                NautilusNavigation.addFragmentDestination(builder, screen, destId)
            } else {
                break
            }
        }

        // The graph must be assigned before setupWithNavController and navigate calls use it.
        navController.graph = builder.build()

        // 下部タブナビゲーションを設定
        bottomNavigation.setupWithNavController(navHostFragment.navController)
        // Replaces the selection listener installed by setupWithNavController, so navigation
        // happens through the explicit navigate call here. tab6 sends no analytics event.
        bottomNavigation.setOnItemSelectedListener {
            when(it.itemId){
                nav_graph.dest.tab1 -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapHomeTab())
                }
                nav_graph.dest.tab2 -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapNitoriMembershipTab())
                }
                nav_graph.dest.tab3 -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapCouponTab())
                }
                nav_graph.dest.tab4 -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapNoticeTab())
                }
                nav_graph.dest.tab5 -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapShimahoNetTab())
                }
            }
            navHostFragment.navController.navigate(it.itemId)
            false
        }

        // 表示された画面に応じてタブのバッジ表示を制御する
        navHostFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
            for (position in 1..6) {
                val screen = tabBarItemScreenType(position) ?: break
                val destId = destId(position) ?: break
                // For the position whose destination is now shown, a coupon list screen hides the
                // badge at menu index 2 and a content list screen hides the one at index 3, each
                // recording the current time as last viewed. The indices are zero-based menu
                // positions, so index 2 is the third tab.
                if (destId == destination.id) {
                    // ScreenTypeで識別
                    if(screen == CoreAppNavigation.COUPON_LIST.path){
                        showTabBadge(2, false)
                        CustomUtility.setLastDateShowCoupon(Date())
                    } else if(screen == CoreAppNavigation.CONTENT_LIST.path){
                        showTabBadge(3, false)
                        CustomUtility.setLastDateShowContent(Date())
                    }
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When popBackStack finds nothing to pop, the else branch ends the process and
                // removes the task.
                val isPopNavigation = navHostFragment.navController.popBackStack()
                if (isPopNavigation) {
                    val destinationId = navHostFragment.navController.currentDestination?.id
                    destinationId?.let {
                        binding.homeNavigation.selectedItemId = 0
                    }
                } else {
                    // 戻るべきバックスタックがない場合はアプリを終了する
                    android.os.Process.killProcess(android.os.Process.myPid())
                    finishAndRemoveTask()
                }
            }
        })
    }

    // タブにバッジを表示するメソッド
    fun showTabBadge(tabPos: Int, isShow: Boolean){
        // tabPos is a zero-based index into the menu, not a 1-based position or destination id,
        // and it must be below the number of tabs added.
        val itemId = binding.homeNavigation.menu.getItem(tabPos).itemId
        val badge = binding.homeNavigation.getOrCreateBadge(itemId)
        badge.isVisible = isShow
        badge.backgroundColor = getColor(R.color.dark_red)
        badge.badgeTextColor = getColor(R.color.dark_red)
        badge.number = 0
        badge.verticalOffset = 8
    }

    fun isShowingTabBadge(tabPos: Int): Boolean{
        val itemId = binding.homeNavigation.menu.getItem(tabPos).itemId
        // getOrCreateBadge creates a badge if none exists yet, so this also covers tabs that never
        // had one.
        val badge = binding.homeNavigation.getOrCreateBadge(itemId)
        return badge.isVisible
    }

    private fun tabBarItemTitle(index: Int): String? {
        // Each tab reader defaults to an empty string and may still return null from stringValue;
        // the setup loops treat either one as the end of configuration.
        return NautilusConfig.getValueForKey("app_tab_bar_item_${index}_title", "").stringValue
    }

    private fun tabBarItemImage(index: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${index}_image", "").stringValue
    }

    private fun tabBarItemSelectedImage(index: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${index}_selected_image", "").stringValue
    }

    private fun tabBarItemScreenType(index: Int): String? {
        return NautilusConfig.getValueForKey("app_tab_bar_item_${index}_screen", "").stringValue
    }

    //
    // NautilusLocation
    //
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        // The callback is stored before the check because every permission outcome reports through
        // this field.
        this.locationCallback = callback
        requestLocationWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwards to the generated handler, which routes the grant result to requestLocation,
        // onLocationDenied or onLocationNeverAskAgain.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()

        launchedParams?.let {
            it.appLaunchUrlScheme?.let { appLaunchUrlScheme ->
                Uri.parse(appLaunchUrlScheme)?.run {
                    navigateFromScheme("${host}${path?.replace("/", ":")}")
                }
            }
        }

        if (launchedFromNotification) {
            // Pushから起動された場合
            // Push開封情報を送信
            launchedParams?.let {
                it.appLaunchPushCommand?.let { command ->
                    if (URLUtil.isHttpUrl(command) || URLUtil.isHttpsUrl(command)) {
                        Uri.parse(command)?.let { url ->
                            val browseType = when {
                                // Only commands with this prefix open in an external app; every
                                // other web command opens in Chrome Custom Tabs.
                                command.startsWith("https://www.store.example/chirashi") -> URLBrowseType.EXTERNAL_APP
                                else -> URLBrowseType.CHROME_CUSTOM_TABS
                            }
                            NautilusWebHelper.launchUrl(this, url, browseType)
                        }
                    } else {
                        // A command that is not an http or https URL is treated as a screen path.
                        NautilusNavigation.navigate(command)
                    }
                }
            }
            // This must run before launchedParams is nulled below, since it reads the push id and
            // id type from it.
            registerOpenPushMessage()
            clearAppLaunchPushNotification()
        }
        launchedParams = null
    }

    private fun registerOpenPushMessage() {
        // The open event is sent only when both the push id and the id type parse as Int;
        // otherwise nothing is sent.
        launchedParams?.appLaunchPushId?.toIntOrNull()?.let { id ->
            launchedParams?.appLaunchPushIdType?.toIntOrNull()?.let { idType ->
                NautilusNotification.registerOpenPushMessage(id, idType, PushOpenType.NOTIFICATION, NautilusApp.latestLocation)
            }
        }
    }

    private fun clearAppLaunchPushNotification() {
        // Emptying the extras means that if onCreate parses this intent again after recreation,
        // the push command is not replayed.
        intent.replaceExtras(Bundle())
        launchedFromNotification = false
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestLocation() {
        val client = LocationServices.getFusedLocationProviderClient(this)

        client.lastLocation?.apply {
            // A non-null location is reported as success and nulls the callback, so the failure
            // call that follows does nothing. A null last location reaches that failure call
            // instead.
            addOnSuccessListener {
                if (it != null) {
                    locationCallback?.onSuccessUpdateLocation(it)
                    locationCallback = null
                }
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
            addOnFailureListener {
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
            }
        }
            ?: locationCallback?.onFailureUpdateLocation().also { locationCallback = null }
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // On API 31 and above the user may grant approximate location only; in that case the
        // location is fetched without asking again.
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }

        // The dialog cannot be dismissed, so the user must choose: proceed re-requests the
        // permission, while cancel ends the request as denied.
        AlertDialog.Builder(this, R.style.baseAlertDialogStyle)
            .setPositiveButton("許可") { _, _ ->
                request.proceed()
            }
            .setNegativeButton("拒否") { _, _ ->
                request.cancel()
            }
            .setCancelable(false)
            .setTitle("位置情報許諾")
            .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
            .create()
            .show()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        // Same coarse-grant shortcut as the rationale path; otherwise the pending caller gets a
        // failure.
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }

        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }

        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    private fun isAccessCoarseLocationGranted(): Boolean {
        // Below API 31 this always returns false, so the denial paths report failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    override fun navigate(path: String): Boolean {
        // hackable compatibilities for navigation v1
        val backwardCompatibleScreenType = path
        // A path ending in a colon matches an MA1 entry whose path plus a colon equals it. If that
        // entry has an ma2Path, it replaces the whole path: an entry with path x and ma2Path y
        // turns x: into y. Without a match or an ma2Path, the path is used as given.
        var resolvedPath = path
        (MA1CompatibleNavigation.values().find { if (backwardCompatibleScreenType.endsWith(":")) { it.path + ":" == backwardCompatibleScreenType } else { it.path == backwardCompatibleScreenType } })?.let { resolvedNavigation ->
            resolvedNavigation.ma2Path?.let {
                // コンパチレイヤーによってMA2用のパスが発見された場合は変数を差し替える
                resolvedPath = it
            }
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.home_main_content_view)
                    as NavHostFragment
        navHostFragment.navController.graph.forEach {
            Plank.d("path:${tabBarItemScreenType(it.id)}, id:${it.id}")
        }
        // Keeps the graph nodes whose tab position, found through tabIndex, has a configured
        // screen equal to the resolved path.
        val destinations =
            navHostFragment.navController.graph.filter { tabIndex(it.id)?.let { index -> tabBarItemScreenType(index) } == resolvedPath }
        // Returns true after selecting the first matching tab, and false when no tab shows this
        // path, leaving the caller to handle it.
        return if (destinations.isNotEmpty()) {
            binding.homeNavigation.selectedItemId = destinations.first().id
            true
        } else {
            false
        }
    }

    private fun navigateFromScheme(scheme: String) {
        // home and member are handled here; any other scheme string goes to NautilusNavigation.
        when (scheme) {
            "home" -> {
                //ホーム画面へ遷移
                val item = findViewById<BottomNavigationView>(R.id.home_navigation)
                item?.selectedItemId = nav_graph.dest.tab1
            }
            "member" -> {
                //会員タブ遷移(ログイン無条件)
                val item = findViewById<BottomNavigationView>(R.id.home_navigation)
                item?.selectedItemId = nav_graph.dest.tab2
                // member always opens the login screen over the second tab, whether or not a user
                // is already logged in.
                startActivity(LoginActivity.createIntent(this@MainActivity))
            }

        else -> {
            NautilusNavigation.navigate(scheme)
        }
    }
    }

    private fun setProviders() {
        // The activity-scoped ViewModelProvider returns the same HomeProvider across configuration
        // changes, but init runs on every onCreate that passes the config check.
        homeProvider = ViewModelProvider(this).get(HomeProvider::class.java).also {
            it.init(this)
        }
    }

    private fun releaseProviders() {
        // Called from onDestroy; nulling the field makes bindProviders and reLoad do nothing
        // afterwards.
        homeProvider?.release()
        homeProvider = null
    }

    fun bindProviders(listener: HomeListener) {
        // Does nothing before setProviders or after releaseProviders, because homeProvider is null
        // then.
        homeProvider?.bindProviders(listener)
    }

    fun reLoad(){
        // Posting defers loadData until the root view's queued message runs, after the current
        // main-thread work, and the null check happens at that later time.
        binding.root.post{
            homeProvider?.loadData()
        }
    }

    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent? {
        // Both intent creators delegate to CoreAppIntentCreatorDispatcher, so content and lottery
        // detail screens are built there, not in this activity.
        return CoreAppIntentCreatorDispatcher.createContentDetailActivityIntent(context, content)
    }

    override fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent {
        return CoreAppIntentCreatorDispatcher.createLotteryDetailActivityIntent(context, lotteryId)
    }

}
