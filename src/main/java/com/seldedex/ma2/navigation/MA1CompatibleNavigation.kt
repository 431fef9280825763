/*
 * Old paths are camelCase and map onto current snake_case ones read straight from
 * CoreAppNavigation; the names need not match, since scratchList maps to lottery_list. ma2Path is
 * nullable, though every entry sets it.
 */
package com.seldedex.ma2.navigation

/**
 * Screen paths of the previous app generation and the current path each one stands for.
 */
enum class MA1CompatibleNavigation(val path: String, val ma2Path: String?) {
    COMMON_CONTENT_DETAIL("contentDetail", CoreAppNavigation.COMMON_CONTENT_DETAIL.path),
    SCRATCH_LIST("scratchList", CoreAppNavigation.LOTTERY_LIST.path),
    PERSONALIZED_CONTENT_DETAIL("personalContentDetail", CoreAppNavigation.PERSONALIZED_CONTENT_DETAIL.path),
    CONTENT_LIST("contentList", CoreAppNavigation.CONTENT_LIST.path),
    SHOP_CONTENT_DETAIL("shopContentDetail", CoreAppNavigation.SHOP_CONTENT_DETAIL.path),
}
