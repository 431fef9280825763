/*
 * Each constant carries its path in the path property. MA1CompatibleNavigation reads these strings
 * as the targets of its old paths, so changing a path here changes those mappings too. All paths
 * are lower snake_case and no two are equal.
 */
package com.seldedex.ma2.navigation

/**
 * The screen paths NautilusNavigation knows: the values of config "app_tab_bar_item_n_screen",
 * of notification transition parameters and of in-app message transitions.
 */
enum class CoreAppNavigation(val path: String) {
    /**
     * Detail screens come as separate paths per kind, such as common, personalized and shop.
     */
    COMMON_CONTENT_DETAIL("common_content_detail"),
    PERSONALIZED_CONTENT_DETAIL("personalized_content_detail"),
    SHOP_CONTENT_DETAIL("shop_content_detail"),
    CONTENT_LIST("content_list"),
    COUPON_DETAIL("coupon_detail"),
    PRIZE_COUPON_DETAIL("prize_coupon_detail"),
    PERSONALIZED_COUPON_DETAIL("personalized_coupon_detail"),
    SHOP_COUPON_DETAIL("shop_coupon_detail"),
    COUPON_LIST("coupon_list"),
    FAVORITE_COUPON_LIST("favorite_coupon_list"),
    LOTTERY_LIST("lottery_list"),
    LOTTERY_DETAIL("lottery_detail"),
    FAVORITE_CONTENT_LIST("favorite_content_list"),
    NOTIFICATION_LIST("notification_list"),
    OSS_LICENSES("oss_licenses"),
    FAVORITE_SHOP("favorite_shop"),
    SHOP_LIST("shop_list"),
    SHOP_DETAIL("shop_detail"),
    SHOP_SEARCH("shop_search"),
    STAMP_LIST("stamp_list"),
    STAMP_DETAIL("stamp_detail"),
    STAMP_RALLY_LIST("stamp_rally_list"),
    STAMP_RALLY_DETAIL("stamp_rally_detail"),
    URL("url"),
    REDIRECTOR("redirector"),
    L_ALERT("l_alert"),
}
