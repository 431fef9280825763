/*
 * Builds the navigation tables at run time: nothing is registered until these two functions are
 * called. Routes for old-generation paths are registered in the same pass as the current ones, so
 * both spellings reach a handler. Both functions only hand references over; the handlers and
 * intent factories are not called here.
 */
package com.seldedex.ma2.navigation

import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation

/**
 * Registers every route of CoreAppNavigationRoute and MA1CompatibleNavigationRoute with
 * NautilusNavigation.
 */
fun addRoutesFromNautilus() {
    // Each route contributes its path and handler; registration follows this list's order, core
    // routes first, then the old-generation ones.
    listOf(
        CoreAppNavigationRoute.CommonContentDetail,
        CoreAppNavigationRoute.PersonalizedContentDetail,
        CoreAppNavigationRoute.ShopContentDetail,
        CoreAppNavigationRoute.ContentList,
        CoreAppNavigationRoute.CouponDetail,
        CoreAppNavigationRoute.PrizeCouponDetail,
        CoreAppNavigationRoute.PersonalizedCouponDetail,
        CoreAppNavigationRoute.ShopCouponDetail,
        CoreAppNavigationRoute.CouponList,
        CoreAppNavigationRoute.FavoriteCouponList,
        CoreAppNavigationRoute.LotteryList,
        CoreAppNavigationRoute.LotteryDetail,
        CoreAppNavigationRoute.FavoriteContentList,
        CoreAppNavigationRoute.NotificationList,
        CoreAppNavigationRoute.OssLicenses,
        CoreAppNavigationRoute.FavoriteShopList,
        CoreAppNavigationRoute.ShopList,
        CoreAppNavigationRoute.ShopDetail,
        CoreAppNavigationRoute.ShopSearch,
        CoreAppNavigationRoute.StampList,
        CoreAppNavigationRoute.StampDetail,
        CoreAppNavigationRoute.StampRallyList,
        CoreAppNavigationRoute.StampRallyDetail,
        CoreAppNavigationRoute.Url,
        CoreAppNavigationRoute.Redirector,
        CoreAppNavigationRoute.LAlert,
        MA1CompatibleNavigationRoute.CommonContentDetail,
        MA1CompatibleNavigationRoute.ScratchList,
        MA1CompatibleNavigationRoute.PersonalizedContentDetail,
        MA1CompatibleNavigationRoute.ContentList,
        MA1CompatibleNavigationRoute.ShopContentDetail,
    ).forEach { NautilusNavigation.register(it.path, it.handler) }
}

/**
 * Gives NautilusOnboardingNavigation the app's screen for each onboarding step.
 */
fun addOnboardingNavigation() {
    // One intent factory per onboarding step, for introduction, terms of use and registration;
    // each factory comes from the adapter object of the same name.
    NautilusOnboardingNavigation.register(NautilusOnboardingNavigation.Step.INTRODUCTION, NautilusOnboardingNavigationAdapter.Introduction.createIntent)
    NautilusOnboardingNavigation.register(NautilusOnboardingNavigation.Step.TERMS_OF_USE, NautilusOnboardingNavigationAdapter.TermsOfUse.createIntent)
    NautilusOnboardingNavigation.register(NautilusOnboardingNavigation.Step.REGISTRATION, NautilusOnboardingNavigationAdapter.Registration.createIntent)
}
