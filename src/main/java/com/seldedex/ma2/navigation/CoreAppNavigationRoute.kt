/*
 * Binds each path from CoreAppNavigation to a handler that turns a string parameter map into an
 * embeddable Fragment, a navigation-graph destination, or an Intent for an Activity. Each nested
 * object pairs one path with one anonymous NautilusNavigation.Handler. A caller picks a route by
 * its path and then calls whichever of the three handler methods suits the screen it is building.
 * Routes whose createFragment returns null and whose addFragmentDestination is empty can be opened
 * only through createIntent. Numeric ids arrive as strings and are parsed inside the handlers, so
 * a missing required key or a non-numeric value throws instead of yielding null.
 */
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.content.view.CommonContentListPagerFragment
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.FavoriteContentListActivity
import com.seldedex.ma2.content.view.FavoriteContentListFragment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CommonCouponPagerFragment
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.coupon.view.FavoriteCouponListFragment
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewFragment
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryListViewActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryListViewFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationDisasterDetailActivity
import com.seldedex.ma2.notification_ui.view.NautilusNotificationDisasterDetailFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationDisasterDetailNavParams
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListPagerActivity
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListPagerFragment
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.NautilusFavoriteShopListFragment
import com.seldedex.ma2.shop.view.NautilusFavoriteShopListNavParams
import com.seldedex.ma2.shop.view.NautilusShopDetailFragment
import com.seldedex.ma2.shop.view.NautilusShopDetailNavParams
import com.seldedex.ma2.shop.view.NautilusShopListFragment
import com.seldedex.ma2.shop.view.NautilusShopListNavParams
import com.seldedex.ma2.shop.view.NautilusShopSearchViewFragment
import com.seldedex.ma2.shop.view.NautilusShopSearchViewNavParams
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailNavParams
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListContainerFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListNavParams
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailNavParams
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewFragment
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListContainerFragment
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListNavParams
import com.seldedex.ma2.view.InAppBrowserContainerFragment
import com.seldedex.ma2.view.NautilusInAppBrowserFragment
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting

/**
 * Every subclass is a singleton object, so each route's path and handler are fixed and one handler
 * instance is shared by all callers. The handlers hold no fields, so the only per-call inputs are
 * the parameters map and the Context passed in.
 */
sealed class CoreAppNavigationRoute(
    val path: String,
    val handler: NautilusNavigation.Handler
) {
    /**
     * Opens a content item of ContentType.COMMON as an Activity only. The three content-detail
     * routes are identical apart from the ContentType they pass to ContentDetailActivity.
     */
    object CommonContentDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.COMMON_CONTENT_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            /**
             * Returning null here and registering nothing in addFragmentDestination means no
             * fragment form of this route exists.
             */
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            /**
             * content_id is required. A missing key throws NullPointerException from !!, and a
             * value such as "12a" throws NumberFormatException from toInt. The push id is
             * optional: if the key is absent it becomes null, but a present non-numeric value
             * still throws.
             */
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = ContentDetailActivity.createIntent(
                context = context,
                contentId = parameters["content_id"]!!.toInt(),
                contentType = ContentType.COMMON,
                notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
            )
        }
    )

    /**
     * Same parameter rules as CommonContentDetail, but passes ContentType.PRIVATE to the detail
     * Activity.
     */
    object PersonalizedContentDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.PERSONALIZED_CONTENT_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = ContentDetailActivity.createIntent(
                context = context,
                contentId = parameters["content_id"]!!.toInt(),
                contentType = ContentType.PRIVATE,
                notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
            )
        }
    )

    /**
     * Same parameter rules as the other content-detail routes, but passes
     * ContentType.FAVORITE_SHOP.
     */
    object ShopContentDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_CONTENT_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = ContentDetailActivity.createIntent(
                context = context,
                contentId = parameters["content_id"]!!.toInt(),
                contentType = ContentType.FAVORITE_SHOP,
                notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
            )
        }
    )

    /**
     * This list route needs no parameters, so every method ignores the map. It can be embedded,
     * registered in a graph, or launched as an Activity.
     */
    object ContentList : CoreAppNavigationRoute(
        path = CoreAppNavigation.CONTENT_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = CommonContentListPagerFragment.newInstance()
            // Registers a fragment destination under the caller-supplied destId whose class is the
            // same one createFragment returns, so graph navigation and direct embedding give the
            // same screen. getNavigator throws IllegalStateException if the graph's provider has
            // no FragmentNavigator.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        CommonContentListPagerFragment::class
                    )
                )
            }
            // Activity form used when the caller is not hosting a navigation graph. The parameters
            // are ignored here as well.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = CommonContentListPagerActivity.createIntent(context)
        }
    )

    /**
     * Coupon detail routes go through NautilusCoupon.router rather than an Activity factory, so
     * this route only builds the navigation bundle and the router decides which Intent comes back.
     */
    object CouponDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.COUPON_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            // coupon_id is required and throws if it is missing or non-numeric. exchangeId is
            // always null on this route; only PrizeCouponDetail reads exchange_id.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusCoupon.router.routeCouponDetail(
                context = context,
                navParams = CouponDetailNavParams.createBundle(
                    couponId = parameters["coupon_id"]!!.toInt(),
                    exchangeId = null,
                    couponType = CouponType.COMMON,
                    notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                )
            )
        }
    )

    /**
     * The only coupon route that forwards exchange_id. The coupon type is CouponType.PRIZE.
     */
    object PrizeCouponDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.PRIZE_COUPON_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            // exchange_id is optional: an absent key gives null, while coupon_id is still
            // required. For example, a map with coupon_id "5" and no exchange_id builds a bundle
            // with couponId 5 and exchangeId null.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusCoupon.router.routeCouponDetail(
                context = context,
                navParams = CouponDetailNavParams.createBundle(
                    couponId = parameters["coupon_id"]!!.toInt(),
                    exchangeId = parameters["exchange_id"]?.toInt(),
                    couponType = CouponType.PRIZE,
                    notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                )
            )
        }
    )

    /**
     * Same as CouponDetail, except that the coupon type is CouponType.PRIVATE.
     */
    object PersonalizedCouponDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.PERSONALIZED_COUPON_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusCoupon.router.routeCouponDetail(
                context = context,
                navParams = CouponDetailNavParams.createBundle(
                    couponId = parameters["coupon_id"]!!.toInt(),
                    exchangeId = null,
                    couponType = CouponType.PRIVATE,
                    notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                )
            )
        }
    )

    /**
     * Same as CouponDetail, except that the coupon type is CouponType.FAVORITE_SHOP.
     */
    object ShopCouponDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_COUPON_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusCoupon.router.routeCouponDetail(
                context = context,
                navParams = CouponDetailNavParams.createBundle(
                    couponId = parameters["coupon_id"]!!.toInt(),
                    exchangeId = null,
                    couponType = CouponType.FAVORITE_SHOP,
                    notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                )
            )
        }
    )

    /**
     * The embedded fragment and the graph destination both use CommonCouponPagerFragment. The
     * Activity path delegates to the coupon router's list pager, and no parameters are read.
     */
    object CouponList : CoreAppNavigationRoute(
        path = CoreAppNavigation.COUPON_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = CommonCouponPagerFragment.newInstance()
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        CommonCouponPagerFragment::class
                    )
                )
            }
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusCoupon.router.routeCouponListPager(context)
        }
    )

    /**
     * Parameter-free list route. The fragment, the destination class and the router call all point
     * at the favourite coupon list.
     */
    object FavoriteCouponList : CoreAppNavigationRoute(
        path = CoreAppNavigation.FAVORITE_COUPON_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = FavoriteCouponListFragment.newInstance()
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        FavoriteCouponListFragment::class
                    )
                )
            }
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusCoupon.router.routeFavoriteCouponList(context)
        }
    )

    /**
     * Parameter-free lottery list route. createFragment and the registered destination use the
     * same fragment class.
     */
    object LotteryList : CoreAppNavigationRoute(
        path = CoreAppNavigation.LOTTERY_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = NautilusLotteryListViewFragment.newInstance()
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusLotteryListViewFragment::class
                    )
                )
            }
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusLotteryListViewActivity.createIntent(context)
        }
    )

    /**
     * A fragment can be created for this route, but addFragmentDestination registers nothing. The
     * fragment is therefore reachable only when a caller embeds createFragment's result directly.
     */
    object LotteryDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.LOTTERY_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            // lottery_id is parsed separately in each method and is required in both. The fragment
            // takes no notification push id, so that key reaches only the Activity.
            override fun createFragment(parameters: Map<String, String>): Fragment? = NautilusLotteryDetailViewFragment.newInstance(
                lotteryId = parameters["lottery_id"]!!.toInt()
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusLotteryDetailViewActivity.createIntent(
                context = context,
                lotteryId = parameters["lottery_id"]!!.toInt(),
                notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
            )
        }
    )

    /**
     * Parameter-free route for favourite content. The fragment and the destination share
     * FavoriteContentListFragment, and the Activity is FavoriteContentListActivity.
     */
    object FavoriteContentList : CoreAppNavigationRoute(
        path = CoreAppNavigation.FAVORITE_CONTENT_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = FavoriteContentListFragment.newInstance()
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        FavoriteContentListFragment::class
                    )
                )
            }
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = FavoriteContentListActivity.createIntent(context)
        }
    )

    /**
     * Parameter-free notification list route. The same pager fragment class is used for embedding
     * and for the graph destination.
     */
    object NotificationList : CoreAppNavigationRoute(
        path = CoreAppNavigation.NOTIFICATION_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = NautilusNotificationListPagerFragment.newInstance()
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusNotificationListPagerFragment::class
                    )
                )
            }
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusNotificationListPagerActivity.createIntent(context)
        }
    )

    /**
     * Activity-only route with no parameters and no fragment form.
     */
    object OssLicenses : CoreAppNavigationRoute(
        path = CoreAppNavigation.OSS_LICENSES.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            // An explicit Intent to the Google Play Services open-source license menu screen,
            // built directly rather than through a router.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = Intent(context, OssLicensesMenuActivity::class.java)
        }
    )

    /**
     * This route and the other shop routes narrow createFragment's return type to the concrete
     * fragment class. Kotlin allows an override to return a subtype, and callers typed against the
     * handler still see Fragment?.
     */
    object FavoriteShopList : CoreAppNavigationRoute(
        path = CoreAppNavigation.FAVORITE_SHOP.path,
        handler = object : NautilusNavigation.Handler {
            // A fresh bundle with no arguments is built on every call, both here and in
            // createIntent. Nothing from the parameters map is forwarded on either path.
            override fun createFragment(parameters: Map<String, String>): NautilusFavoriteShopListFragment? = NautilusFavoriteShopListFragment.newInstance(
                navParams = NautilusFavoriteShopListNavParams.createBundle()
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusFavoriteShopListFragment::class
                    )
                )
            }
            // The Activity path goes through NautilusShop.router with its own newly created
            // bundle.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusShop.router.routeFavoriteShopList(
                context = context,
                navParams = NautilusFavoriteShopListNavParams.createBundle()
            )
        }
    )

    /**
     * Parameter-free shop list route. The fragment is registered as a destination, and the
     * Activity path goes through NautilusShop.router.
     */
    object ShopList : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): NautilusShopListFragment? = NautilusShopListFragment.newInstance(
                navParams = NautilusShopListNavParams.createBundle()
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusShopListFragment::class
                    )
                )
            }
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusShop.router.routeShopList(
                context = context,
                navParams = NautilusShopListNavParams.createBundle()
            )
        }
    )

    /**
     * Like the other detail routes, this one gives no graph destination. Its fragment is reachable
     * only by direct embedding.
     */
    object ShopDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            // Passes only the shop id, positionally. The notification push id is forwarded only by
            // createIntent.
            override fun createFragment(parameters: Map<String, String>): NautilusShopDetailFragment? = NautilusShopDetailFragment.newInstance(
                navParams = NautilusShopDetailNavParams.createBundle(parameters["shop_id"]!!.toInt())
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            // shop_id is required and parsed again here. A missing or non-numeric value throws
            // before the router is called.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusShop.router.routeShopDetail(
                context = context,
                navParams = NautilusShopDetailNavParams.createBundle(
                    shopId = parameters["shop_id"]!!.toInt(),
                    notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                )
            )
        }
    )

    /**
     * Unlike the other shop routes, the Activity path skips NautilusShop.router and opens
     * BasicShopSearchViewActivity directly. The fragment path uses NautilusShopSearchViewFragment
     * with default nav params.
     */
    object ShopSearch : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_SEARCH.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): NautilusShopSearchViewFragment? = NautilusShopSearchViewFragment.newInstance(
                navParams = NautilusShopSearchViewNavParams.createBundle()
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusShopSearchViewFragment::class
                    )
                )
            }
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = BasicShopSearchViewActivity.createIntent(context)
        }
    )

    /**
     * Parameter-free stamp card list route. The registered destination is the list container
     * fragment that createFragment also returns.
     */
    object StampList : CoreAppNavigationRoute(
        path = CoreAppNavigation.STAMP_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = NautilusStampCardListContainerFragment.newInstance(
                navParams = NautilusStampCardListNavParams.createBundle()
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusStampCardListContainerFragment::class
                    )
                )
            }
            // The Activity path goes through NautilusStampCardUI.router with a fresh bundle that
            // has no arguments.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusStampCardUI.router.routeStampCardList(
                context = context,
                navParams = NautilusStampCardListNavParams.createBundle()
            )
        }
    )

    /**
     * Stamp card detail route with no graph destination. The fragment is reachable only by direct
     * embedding.
     */
    object StampDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.STAMP_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            // The stamp_id key is required. Here it is passed positionally, and in createIntent it
            // is passed as stampCardId.
            override fun createFragment(parameters: Map<String, String>): Fragment? = NautilusStampCardDetailViewFragment.newInstance(
                navParams = NautilusStampCardDetailNavParams.createBundle(parameters["stamp_id"]!!.toInt())
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            // This path adds the optional notification push id, which the fragment path does not
            // forward.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusStampCardUI.router.routeStampCardDetail(
                context = context,
                navParams = NautilusStampCardDetailNavParams.createBundle(
                    stampCardId = parameters["stamp_id"]!!.toInt(),
                    notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                )
            )
        }
    )

    /**
     * Parameter-free stamp rally list route. The container fragment is used both for embedding and
     * for the graph destination.
     */
    object StampRallyList : CoreAppNavigationRoute(
        path = CoreAppNavigation.STAMP_RALLY_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = NautilusStampRallyListContainerFragment.newInstance(
                navParams = NautilusStampRallyListNavParams.createBundle()
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusStampRallyListContainerFragment::class
                    )
                )
            }
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusStampRallyUI.router.routeStampRallyList(
                context = context,
                navParams = NautilusStampRallyListNavParams.createBundle()
            )
        }
    )

    /**
     * Stamp rally detail route with no graph destination. The fragment and the Activity both
     * require stamp_rally_id.
     */
    object StampRallyDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.STAMP_RALLY_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createFragment(parameters: Map<String, String>): Fragment? = NautilusStampRallyDetailViewFragment.newInstance(
                navParams = NautilusStampRallyDetailNavParams.createBundle(parameters["stamp_rally_id"]!!.toInt())
            )
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
            // stamp_rally_id is parsed again here, and the optional push id is added. A missing or
            // non-numeric rally id throws before the router is called.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent = NautilusStampRallyUI.router.routeStampRallyDetail(
                context = context,
                navParams = NautilusStampRallyDetailNavParams.createBundle(
                    stampRallyId = parameters["stamp_rally_id"]!!.toInt(),
                    notificationPushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                )
            )
        }
    )

    /**
     * Both the fragment and the Intent depend on the url key. If it is absent, both methods return
     * null, which is why createIntent is declared Intent? here.
     */
    object Url : CoreAppNavigationRoute(
        path = CoreAppNavigation.URL.path,
        handler = object : NautilusNavigation.Handler {
            // Uri.parse does not validate its input, so any string under url reaches the in-app
            // browser as is. The setting uses defaults, no banner is passed, and useBackVKey is
            // false.
            override fun createFragment(parameters: Map<String, String>): Fragment? = parameters["url"]?.let { url ->
                NautilusInAppBrowserFragment.newInstanceForWebPage(
                    url = Uri.parse(url),
                    setting = NautilusInAppBrowserSetting(),
                    option = NautilusInAppBrowserOption(banner = null, useBackVKey = false)
                )
            }
            // The registered destination class is InAppBrowserContainerFragment, not the
            // NautilusInAppBrowserFragment that createFragment returns. Graph navigation and
            // direct embedding therefore instantiate different fragment classes.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        InAppBrowserContainerFragment::class
                    )
                )
            }
            // Builds the same setting and option as createFragment, so the Activity and the
            // embedded fragment open the page with matching configuration.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? = parameters["url"]?.let { url ->
                NautilusInAppBrowserActivity.createIntentForWebPage(
                    context = context,
                    url = Uri.parse(url),
                    setting = NautilusInAppBrowserSetting(),
                    option = NautilusInAppBrowserOption(banner = null, useBackVKey = false)
                )
            }
        }
    )

    /**
     * Opens the in-app browser from redirect_key instead of a URL and attaches the current
     * identity. If redirect_key is absent, both createFragment and createIntent return null.
     */
    object Redirector : CoreAppNavigationRoute(
        path = CoreAppNavigation.REDIRECTOR.path,
        handler = object : NautilusNavigation.Handler {
            // The setting is read from NautilusIdentify at call time, so it reflects the current
            // user when navigation runs. With no current user, userId is null while cardId is
            // still read. useBackVKey is true here, unlike the Url route.
            override fun createFragment(parameters: Map<String, String>): Fragment? = parameters["redirect_key"]?.let { redirectKey ->
                NautilusInAppBrowserFragment.newInstanceForRedirector(
                    redirectKey = redirectKey,
                    setting = NautilusInAppBrowserSetting(
                        userId = NautilusIdentify.currentUser?.pId,
                        cardId = NautilusIdentify.currentCId,
                        appliTag = NautilusApp
                    ),
                    option = NautilusInAppBrowserOption(banner = null, useBackVKey = true)
                )
            }
            // Like the Url route, this registers InAppBrowserContainerFragment as the destination
            // class, not the fragment that createFragment returns.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        InAppBrowserContainerFragment::class
                    )
                )
            }
            // Repeats the setting construction from createFragment. A change to one block must be
            // mirrored in the other to keep the fragment and the Activity consistent.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? = parameters["redirect_key"]?.let { redirectKey ->
                NautilusInAppBrowserActivity.createIntentForRedirector(
                    context = context,
                    redirectKey = redirectKey,
                    setting = NautilusInAppBrowserSetting(
                        userId = NautilusIdentify.currentUser?.pId,
                        cardId = NautilusIdentify.currentCId,
                        appliTag = NautilusApp
                    ),
                    option = NautilusInAppBrowserOption(banner = null, useBackVKey = true)
                )
            }
        }
    )

    /**
     * Reads push_id, which is a different key from KEY_NOTIFICATION_PUSH_ID.
     */
    object LAlert : CoreAppNavigationRoute(
        path = CoreAppNavigation.L_ALERT.path,
        handler = object : NautilusNavigation.Handler {
            // When push_id is absent, -1 is passed, so a missing key never throws. A present
            // non-numeric value still throws NumberFormatException.
            override fun createFragment(parameters: Map<String, String>): Fragment? = NautilusNotificationDisasterDetailFragment.newInstance(
                NautilusNotificationDisasterDetailNavParams.createBundle(parameters["push_id"]?.toInt() ?: -1)
            )
            // The expression body = Unit does the same as the empty blocks elsewhere: no
            // destination is registered, so the fragment is usable only when embedded directly.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) = Unit
            // Declared Intent? but never returns null, because the -1 default removes the only
            // case where the id could be missing.
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? = NautilusNotificationDisasterDetailActivity.createIntent(
                context,
                parameters["push_id"]?.toInt() ?: -1
            )
        }
    )

    /**
     * Holds the map key that the detail routes share for the optional notification push id.
     */
    companion object {
        // This key is camelCase while route-specific keys such as content_id are snake_case, so a
        // caller's map must use both styles. LAlert does not read this key; it uses push_id
        // instead.
        const val KEY_NOTIFICATION_PUSH_ID = "notificationPushId"
    }
}
