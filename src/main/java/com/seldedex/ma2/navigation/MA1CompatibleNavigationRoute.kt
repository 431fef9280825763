/*
 * Maps older MA1-style paths onto existing handlers. Each nested object is a
 * CoreAppNavigationRoute built from a path in MA1CompatibleNavigation and the handler of a
 * CoreAppNavigationRoute object. A legacy path thus runs the same handling as its current
 * counterpart, and ScratchList reuses the LotteryList handler.
 */
package com.seldedex.ma2.navigation

import com.seldedex.ma2.appnavigation.NautilusNavigation

sealed class MA1CompatibleNavigationRoute(val path: String, val handler: NautilusNavigation.Handler) {
    object CommonContentDetail: CoreAppNavigationRoute(
        MA1CompatibleNavigation.COMMON_CONTENT_DETAIL.path,
        CoreAppNavigationRoute.CommonContentDetail.handler,
    )

    object ScratchList: CoreAppNavigationRoute(
        MA1CompatibleNavigation.SCRATCH_LIST.path,
        CoreAppNavigationRoute.LotteryList.handler,
    )

    object PersonalizedContentDetail: CoreAppNavigationRoute(
        MA1CompatibleNavigation.PERSONALIZED_CONTENT_DETAIL.path,
        CoreAppNavigationRoute.PersonalizedContentDetail.handler,
    )

    object ContentList: CoreAppNavigationRoute(
        MA1CompatibleNavigation.CONTENT_LIST.path,
        CoreAppNavigationRoute.ContentList.handler,
    )

    object ShopContentDetail: CoreAppNavigationRoute(
        MA1CompatibleNavigation.SHOP_CONTENT_DETAIL.path,
        CoreAppNavigationRoute.ShopContentDetail.handler,
    )
}
