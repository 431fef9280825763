/*
 * Chooses the next onboarding screen from the app's running state. Initial launch and the
 * introduction screen both lead to terms of use. Every other state returns null, meaning no
 * navigation happens here.
 */
package com.seldedex.ma2.navigation

import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppRunningState

fun NautilusOnboardingNavigation.navigate(state: AppRunningState) = when(state) {
    AppRunningState.INITIAL_LAUNCH,
    AppRunningState.INTRODUCTION_SHOWING -> navigateTermsOfUse()

    // Terms of use and the later states produce null, so registration is never reached through
    // this function.
    AppRunningState.TERMS_OF_USE_SHOWING -> null
    AppRunningState.MEMBER_REGISTRATION_SHOWING,
    AppRunningState.VERSION_UP,
    AppRunningState.NORMAL_LAUNCH,
    AppRunningState.CUSTOM_INITIAL_ENTRY_1,
    AppRunningState.CUSTOM_INITIAL_ENTRY_2,
    AppRunningState.CUSTOM_VERSION_UP_ENTRY_1,
    AppRunningState.CUSTOM_VERSION_UP_ENTRY_2 -> null
}
