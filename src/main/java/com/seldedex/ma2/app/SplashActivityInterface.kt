/*
 * Contracts for the splash flow's activity: leaving the splash screen, plus a launcher for each
 * onboarding step.
 */
package com.seldedex.ma2.app

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * The splash screen leaves for the main screen once onboarding is complete.
 */
interface SplashActivityInterface {
    fun transitFromSplash()
}

/** Starts the introduction step and gets back whether onboarding goes on. */
interface IntroductionActivityLauncher {
    /**
     * AndroidX requires launchers to be registered with registerForActivityResult before the
     * activity is started.
     */
    val startIntroductionForResult: ActivityResultLauncher<Intent>
}

/** Starts the terms-of-use step. */
interface TermsOfUseActivityLauncher {
    val startTermsOfUseForResult: ActivityResultLauncher<Intent>
}

/** Starts the user-info step. */
interface UserInfoActivityLauncher {
    val startUserInfoForResult: ActivityResultLauncher<Intent>
}
