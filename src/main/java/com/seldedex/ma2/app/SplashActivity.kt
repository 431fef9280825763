/*
 * Runs at app launch. It records push or URL-scheme launch parameters, then starts the version
 * check once the application reports itself initialized. Onboarding then goes through three result
 * launchers, introduction, terms of use and user info, and each one saves a new running state
 * before handing off. resumeOnboarding reads that saved state to decide whether to open the user
 * info screen or finish onboarding. Finishing runs logicStart, which refreshes the token and
 * fetches member points before doNext forwards to MainActivity with the launch extras.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.app.maintenance.CheckFailedAction
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.launchType
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.DialogUtil
import com.seldedex.ma2.custom.api.AppApiException
import com.seldedex.ma2.custom.logic.GetNitoriPoint
import com.seldedex.ma2.custom.logic.TokenRefresh
import com.seldedex.ma2.custom.logic.isNetworkError
import com.seldedex.ma2.custom.view.update.UpdateAppGuidanceActivity
import com.seldedex.ma2.introduction.view.IntroductionResultContract
import com.seldedex.ma2.navigation.navigate
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.ShopApiError
import com.seldedex.ma2.tools.logging.Plank
import com.lv.imanara.core.base.manager.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity(), SplashActivityInterface, IntroductionActivityLauncher, TermsOfUseActivityLauncher, UserInfoActivityLauncher, NautilusOnboardingNavigation.NautilusOnboardingNavigationListener {

    /**
     * Set once the required-update guidance screen has been started and never cleared here, so
     * every later onResume starts that guidance screen again.
     */
    private var isShowUpdateRequiredDialog = false

    /**
     * Registered in a property initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires. A false result finishes the splash; if
     * navigate returns null, nothing is launched and the splash stays up.
     */
    override val startIntroductionForResult: ActivityResultLauncher<Intent> = registerForActivityResult(IntroductionResultContract()) { shouldContinue ->
        if (shouldContinue) {
            NautilusOnboardingNavigation.navigate(AppRunningState.INTRODUCTION_SHOWING)?.also { intent -> // 次の画面へ遷移
                Plank.d("step:startIntroductionForResult finish")
                // The finished step is saved before the terms screen opens, so a later
                // resumeOnboarding continues from the introduction step rather than from the
                // start.
                AppSettings.setRunningState(AppRunningState.INTRODUCTION_SHOWING)
                startTermsOfUseForResult.launch(intent)
            }
        } else {
            finish()
        }
    }

    /**
     * The result code and data are ignored, so both an OK and a cancel from the terms screen move
     * on to user info.
     */
    override val startTermsOfUseForResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        NautilusOnboardingNavigation.navigate(AppRunningState.TERMS_OF_USE_SHOWING)?.also { intent -> // 次の画面へ遷移
            Plank.d("step:startTermsOfUseForResult finish")
            AppSettings.setRunningState(AppRunningState.TERMS_OF_USE_SHOWING)
            startUserInfoForResult.launch(intent)
        }
    }

    /**
     * navigate's return value is dropped here. After the state is set to
     * MEMBER_REGISTRATION_SHOWING, resumeOnboarding matches that case, stores NORMAL_LAUNCH and
     * completes onboarding.
     */
    override val startUserInfoForResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        NautilusOnboardingNavigation.navigate(AppRunningState.MEMBER_REGISTRATION_SHOWING)
        Plank.d("step:startUserInfoForResult finish")
        AppSettings.setRunningState(AppRunningState.MEMBER_REGISTRATION_SHOWING)
        this.resumeOnboarding()
    }

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Because this activity is the lifecycle owner, a choice from the update-check-failed
        // dialog is delivered only while the activity is at least STARTED. Retry reruns the same
        // guarded version check, and other parsed values are ignored.
        supportFragmentManager.setFragmentResultListener(
            "UpdateCheckFailed",
            this
        ) { _, bundle ->
            when (CheckFailedAction.parse(bundle)) {
                CheckFailedAction.RETRY_UPDATE_CHECK -> {
                    checkVersionIfInitialized()
                }

                CheckFailedAction.FINISH_APP -> {
                    finishAndRemoveTask()
                }

                else -> {

                }
            }
        }

        // Any non-null value under this extra marks the launch as coming from a local push; its
        // content is not read.
        intent?.let {
            if (it.getStringExtra("PREF_KEY_IS_LOCAL_PUSH") != null) {
                CustomUtility.setIsLocalPush(true)
                // アプリ起動時には、ローカルプッシュ通知の配信予約を解除しておく
                CustomUtility.cancelDeadlineAlarm(this)
            }
        }

        // Back on the splash kills the whole process instead of returning to a previous screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                android.os.Process.killProcess(android.os.Process.myPid())
                finishAndRemoveTask()
            }
        })

        // The dialog is shown only when the pair's first element is true, and fixed() is then
        // called on the view model.
        viewModel.errorState.observe(this) { error ->
            if (error != null && error.first) {
                UpdateCheckFailedDialogFragment.newInstance()
                    .show(supportFragmentManager, UpdateCheckFailedDialogFragment.TAG)
                viewModel.fixed()
            }
        }

        // Onboardingの準備
        NautilusOnboardingNavigation.registerActivity(this)
        // Settings are prepared before the launch parameters below are saved through AppSettings.
        AppSettings.prepare(this.applicationContext)

        // パラメータがある場合は起動パラメータに基づいた処理が行われる
        val uri = this.intent?.data
        val urlScheme = getString(R.string.ma2_app_url_scheme_name)
        // This block runs on every onCreate, including recreation, because it comes before the
        // savedInstanceState return.
        when (launchType(this.intent, urlScheme)) {
            AppLaunchType.PUSH_NOTIFICATION -> { // Push通知からの起動
                val params = LaunchedParams.parse(getIntent().extras)
                AppSettings.saveAppLaunchParamsFromPush(params.appLaunchPushId, params.appLaunchPushIdType, params.appLaunchPushTitle, params.appLaunchPushCommand)
            }
            AppLaunchType.URL_SCHEME -> { // URL Schemeからの起動
                AppSettings.saveAppLaunchParamsFromScheme(uri)
            }
            else -> { // 何もなし
            }
        }
        // A recreated activity returns here so that it does not start a second version check.
        if (savedInstanceState != null) return

        checkVersionIfInitialized()
    }

    override fun onResume() {
        super.onResume()
        // This only acts when the required-update guidance was already started in an earlier pass.
        showUpdateRequiredDialogIfAlreadyShown()

        // お気に入り店舗リストの移行が未完了の場合は、移行処理を行う
        if (!CustomUtility.isNetworkAvailable(this)) {
            networkError()
        } else if (CustomUtility.isNeedFavoriteShopMigration()) {
            // Migration runs only when an install id exists. A failure leaves the migration flag
            // unset, so it is attempted again on the next resume with network.
            PreferencesManager.getInstallId()?.let {
                NautilusShop.migrateFavoriteShops(installId = it, listener = object : NautilusShop.MigrateFavoriteShopsResponseListener {
                    override fun onSuccess(result: Unit) {
                        CustomUtility.doneFavoriteShopMigration()
                    }

                    override fun onFailure(exception: Exception) {
                        // NOP
                    }

                    override fun onApiProcessFailure(error: ShopApiError) {
                        // NOP
                    }
                })
            }
        }
    }

    override fun transitFromSplash() {
        logicStart()
    }

    /**
     * For REQUIRED, onboarding is not resumed, so the flow stops at the guidance screen.
     */
    override fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.REQUIRED -> {
                showUpdateRequiredDialog()
            }
            NautilusAppUpdateType.AVAILABLE -> {
                // 案内後は処理再開させる
                AppSettings.showUpdateAvailableDialog(this, object : AppSettings.UpdateAvailableDialogListener {
                    override fun onOpenStorePage() {
                        AppSettings.openStorePage(this@SplashActivity)
                    }

                    override fun onCancel() {
                        resumeOnboarding()
                    }
                })
            }
            else -> {
                // アップデートが不要な場合は処理再開させる
                resumeOnboarding()
            }
        }
    }

    /**
     * For example, INITIAL_LAUNCH and INTRODUCTION_SHOWING both go straight to the user info
     * launcher, and nextIntent!! throws if navigate returned null for them. The other listed
     * states store NORMAL_LAUNCH, except NORMAL_LAUNCH itself which is already stored, and then
     * complete. Any unlisted state does nothing.
     */
    override fun resumeOnboarding() {
        // Onboarding実施処理を再開
        val runningState = AppSettings.getRunningState()
        val nextIntent = NautilusOnboardingNavigation.navigate(runningState)

        when (runningState) {
            AppRunningState.INITIAL_LAUNCH -> {
                startUserInfoForResult.launch(nextIntent!!) // ユーザー情報入力へ飛ばす
            }
            AppRunningState.INTRODUCTION_SHOWING -> {
                startUserInfoForResult.launch(nextIntent!!)
            }
            AppRunningState.TERMS_OF_USE_SHOWING -> {
                AppSettings.setRunningState(AppRunningState.NORMAL_LAUNCH)
                completeOnboarding()
            }
            AppRunningState.MEMBER_REGISTRATION_SHOWING -> {
                AppSettings.setRunningState(AppRunningState.NORMAL_LAUNCH)
                completeOnboarding()
            }
            AppRunningState.VERSION_UP -> {
                AppSettings.setRunningState(AppRunningState.NORMAL_LAUNCH)
                completeOnboarding()
            }
            AppRunningState.NORMAL_LAUNCH -> {
                completeOnboarding()
            }
            AppRunningState.CUSTOM_INITIAL_ENTRY_1,
            AppRunningState.CUSTOM_INITIAL_ENTRY_2,
            AppRunningState.CUSTOM_VERSION_UP_ENTRY_1,
            AppRunningState.CUSTOM_VERSION_UP_ENTRY_2 -> {
                AppSettings.setRunningState(AppRunningState.NORMAL_LAUNCH)
                completeOnboarding()
            }
            else -> {
                // Nothing
            }
        }
    }

    // オンボーディング(アップデート対応実施後も含む)完了後に呼ばれる
    override fun completeOnboarding() {
        transitFromSplash()
    }

    // オンボーディング中断時に呼ばれる
    override fun abortOnboaring() {
        finish()
    }

    // バージョンチェックが失敗した時に表示するダイアログを設定
    override fun showUpdateCheckFailedDialog(message: String) {
        viewModel.onError(message)
    }

    // アプリのバージョンチェックを行う
    private fun checkVersionIfInitialized() {
        (this.application as? MAApplication)?.takeIf { it.isInitialized().get() }?.run {
            val context = applicationContext
            if (CustomUtility.isNetworkAvailable(context)) {
                NautilusVersioning.checkVersion(this.onboardingVersioningCheckCallback)
            }
        }
    }

    /**
     * A separate guidance activity is started rather than a dialog, and the flag makes onResume
     * start it again.
     */
    private fun showUpdateRequiredDialog() {
        val intent = Intent(this, UpdateAppGuidanceActivity::class.java)
        startActivity(intent)
        isShowUpdateRequiredDialog = true
    }

    private fun showUpdateRequiredDialogIfAlreadyShown() {
        if (isShowUpdateRequiredDialog) showUpdateRequiredDialog()
    }

    /**
     * Push extras are copied whole, and getExtras()!! throws if a push launch arrives without
     * extras. URL-scheme launches pass the URI string through LaunchedParams.createBundle instead.
     */
    private fun doNext() {
        val intent = MainActivity.createIntent(this@SplashActivity)
        val urlScheme = getString(R.string.ma2_app_url_scheme_name)
        when (launchType(getIntent(), urlScheme)) {
            AppLaunchType.PUSH_NOTIFICATION -> { // Push通知からの起動
                intent.putExtras(getIntent().getExtras()!!)
            }
            AppLaunchType.URL_SCHEME -> { // URL Schemeからの起動
                getIntent().data?.let {
                    intent.putExtras(LaunchedParams.createBundle(it.toString()))
                }
            }
            else -> {
            }
        }

        // CLEAR_TOP together with NEW_TASK clears any activities above an existing MainActivity in
        // its task. The splash then finishes, so it never stays behind MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    // スプラッシュ後の処理を定義
    private fun logicStart() {
        // A MainActivity that is already running skips the token refresh and point fetch.
        if (MainActivity.isActivityRunning()) {
            // 既にMainActivityが動いていたらそのまま次の処理へ
            doNext()
        } else {
            // This scope is not tied to the activity's lifecycle, which is why the coroutine
            // checks whether the splash is finishing or destroyed after the network calls.
            CoroutineScope(Dispatchers.Main).launch {
                // The calls run in order inside one runCatching, so if the token refresh throws,
                // the point fetch is skipped and that exception is handled below.
                val result = runCatching {
                    TokenRefresh.refresh(this@SplashActivity)
                    GetNitoriPoint.getMemberPoint(this@SplashActivity)
                }
                // A splash left or recreated meanwhile goes no further.
                if (isFinishing || isDestroyed) return@launch
                val exception = result.exceptionOrNull()
                if (exception == null) {
                    // エラーなし → 次の処理へ
                    doNext()
                } else {
                    when {
                        exception.isNetworkError() -> {
                            // 通信エラーダイアログを表示
                            networkError()
                        }
                        // The OK dialog, and doNext behind it, appear only when the exception's
                        // message is non-null.
                        exception is AppApiException -> {
                             exception.message?.let {
                                 DialogUtil.showOKDialog(this@SplashActivity, it) { _, _ -> doNext() }
                             }
                        }
                        else -> {
                            // その他のエラーでも次の処理へ
                            doNext()
                        }
                    }
                }
            }
        }
    }

    private fun networkError() {
        // The no-network dialog is posted from lifecycleScope on the main thread, and its button
        // ends the whole process the same way the back press does.
        lifecycleScope.launch {
            DialogUtil.showNoNetworkDialog(this@SplashActivity) { _, _ ->
                android.os.Process.killProcess(android.os.Process.myPid())
                finishAndRemoveTask()
            }
        }
    }
}
