/*
 * Fills the home screen from what MainActivity's providers push through HomeListener: banner,
 * favourite-shop and recommended-coupon rows plus the push, coupon-tab and content-tab badges.
 * onViewCreated wires the header buttons and asks MainActivity to reload, and each onResume binds
 * this fragment to the providers again. Every setter copies its list on the calling thread and
 * defers the view work to onView, which skips it once the binding is gone. Taps record an
 * analytics event, then open coupon or shop detail, a flyer page, shop search or a navigation
 * path.
 */
package com.seldedex.ma2.custom.view.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.others.OthersActivity
import com.seldedex.ma2.databinding.FragmentHomeBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.view.NautilusShopDetailNavParams
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import kotlinx.coroutines.launch

/**
 * ホーム画面
 *
 * Shows what the home providers of MainActivity deliver through HomeListener: banners, the
 * recommended coupons, the favourite shops and the badges. The listener calls can come from
 * background threads, so every view change is moved to the main thread through lifecycleScope.
 */
class HomeFragment : Fragment(), HomeListener {

    /**
     * Non-null only between onCreateView and onDestroyView; onView reads it when its block runs,
     * so data arriving with no view is dropped.
     */
    private var viewBinding: FragmentHomeBinding? = null

    /** Tab positions of the coupon list and the content list, as MainActivity clears them. */
    private val couponTabPosition = 2
    private val contentTabPosition = 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here: the fragment manager adds the returned root to the container itself.
        viewBinding = FragmentHomeBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, e.g. on the back stack; clearing the binding lets the
        // views be freed and turns later onView calls into no-ops.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.apply {
            // その他メニュー
            menuButton.setOnClickListener {
                // activity is null once the fragment is detached, so a late tap opens nothing.
                activity?.let { startActivity(OthersActivity.createIntent(it)) }
            }
            // お知らせ履歴
            pushHistoryButton.setOnClickListener {
                NautilusNavigation.navigate(CoreAppNavigation.NOTIFICATION_LIST.path)
            }
            // おすすめクーポン一覧
            couponButtonMore.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapCouponFromTop())
                NautilusNavigation.navigate(RECOMMEND_COUPON_LIST_PATH)
            }
            // お気に入り店舗の追加 (taps outside the shop cells, e.g. while there is none yet)
            favoriteShopPanel.setOnClickListener {
                addFavoriteShop()
            }
        }

        // 各providerのデータを取得する
        (activity as? MainActivity)?.reLoad()
    }

    override fun onResume() {
        super.onResume()
        // Binding replays the lists already loaded and runs the badge checks again.
        (activity as? MainActivity)?.bindProviders(this)
    }

    /**
     * Runs the block on the main thread while the view exists.
     */
    private fun onView(block: (FragmentHomeBinding) -> Unit) {
        // lifecycleScope uses Dispatchers.Main.immediate: called on the main thread the block runs
        // at once, from a background thread it is posted, and it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            // Read inside the coroutine, not before launch, so a view destroyed while the block
            // waited is seen as null and skipped.
            viewBinding?.let(block)
        }
    }

    //
    // HomeListener
    //

    override fun setBannerList(bannerList: ArrayList<Banner>) {
        // Copied before the thread hop, so a provider that later clears or reuses its list cannot
        // change what the adapter holds.
        val list = ArrayList(bannerList)
        onView { binding ->
            binding.bannerLayout.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            // Each call installs a new adapter, so the lists replayed by bindProviders on every
            // onResume replace the row instead of adding to it.
            binding.bannerRecyclerview.adapter = HomeBannerAdapter(list).also {
                it.setOnBannerItemClickListener(object : HomeBannerAdapter.OnBannerItemClickListener {
                    override fun onBannerItemClick(banner: Banner) {
                        openBanner(banner)
                    }
                })
            }
        }
    }

    override fun setShopList(shopList: ArrayList<Shop>) {
        val list = ArrayList(shopList)
        onView { binding ->
            binding.favoriteShopRecyclerview.adapter = HomeShopAdapter(list).also {
                it.setOnShopItemClickListener(object : HomeShopAdapter.OnShopItemClickListener {
                    override fun onShopItemClick(shop: Shop) {
                        // Only a shop whose shopId and shopType are both -20 goes to
                        // addFavoriteShop; shopId -20 with shopType 1, for example, still opens
                        // shop detail.
                        if (shop.shopId == -20 && shop.shopType == -20) {
                            addFavoriteShop()
                        } else {
                            openShop(shop)
                        }
                    }

                    override fun onLeafletButtonClick(shop: Shop) {
                        openLeaflet(shop)
                    }
                })
            }
        }
    }

    override fun setCouponCategoryList(couponCategoryList: ArrayList<CouponCategory>) {
        // The home screen shows no category list of its own.
    }

    override fun setCouponList(couponList: List<Coupon>) {
        // Copied for the same reason as in setBannerList; an empty list likewise hides
        // recommendedCouponLayout.
        val list = ArrayList(couponList)
        onView { binding ->
            binding.recommendedCouponLayout.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            binding.couponRecyclerview.adapter = HomeCouponAdapter(list).also {
                it.setOnCouponItemClickListener(object : HomeCouponAdapter.OnCouponItemClickListener {
                    override fun onCouponItemClick(coupon: Coupon) {
                        openCoupon(coupon)
                    }
                })
            }
        }
    }

    override fun setContentBadge(totalCount: Int) {
        // Only totalCount > 0 reaches the tab: 0 or a negative count hides the badge, while 1 and
        // 99 show the same badge; MainActivity is looked up inside the block, so a detached
        // fragment changes nothing.
        onView { (activity as? MainActivity)?.showTabBadge(contentTabPosition, totalCount > 0) }
    }

    override fun setPushBadge(result: List<NautilusRemoteMessage>) {
        // The list is neither copied nor shown, only tested for emptiness: one message or many
        // gives the same visible badge.
        onView { binding ->
            binding.pushBadge.visibility = if (result.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun setCouponBadge(totalCount: Int) {
        onView { (activity as? MainActivity)?.showTabBadge(couponTabPosition, totalCount > 0) }
    }

    override fun popPointPanel() {
        // The home layout has no point panel.
    }

    //
    // Transitions
    //

    private fun openBanner(banner: Banner) {
        // A banner carries only its id and image, so the title, category and destination are empty.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapBannerItem(banner.bannerId.toString(), "", "", ""))
    }

    private fun openCoupon(coupon: Coupon) {
        // Sent before the context check, so a tap is recorded even when a detached fragment then
        // opens nothing.
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.TapCouponDetailFromTopConstructor(
                coupon.couponId.toString(),
                coupon.couponTitle.toString(),
                coupon.categoryIds?.joinToString(",") ?: "",
                coupon.couponType.toString()
            )
        )
        val context = context ?: return
        // DetailActivity, the route's screen, gets the coupon id back through
        // CouponDetailNavParams.fromBundle and finds the coupon by it after loading the lists.
        startActivity(
            NautilusCoupon.router.routeCouponDetail(
                context,
                CouponDetailNavParams.createBundle(coupon.couponId, coupon.exchangeId, coupon.couponType, null)
            )
        )
    }

    private fun openShop(shop: Shop) {
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.TapStoreDetailFromTopConstructor(shop.shopId.toString(), shop.shopName.toString())
        )
        val context = context ?: return
        startActivity(NautilusShop.router.routeShopDetail(context, NautilusShopDetailNavParams.createBundle(shop.shopId)))
    }

    private fun openLeaflet(shop: Shop) {
        // Without a flyerUrl the tap sends no event and opens nothing.
        val flyerUrl = shop.flyerUrl ?: return
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.TapFlyerFromTopConstructor(shop.shopId.toString(), shop.shopName.toString(), flyerUrl)
        )
        val context = context ?: return
        // Uri.parse does not validate, so flyerUrl is passed on as given.
        NautilusWebHelper.launchUrl(context, Uri.parse(flyerUrl), URLBrowseType.WEB_VIEW)
    }

    private fun addFavoriteShop() {
        // Shared by the panel tap and the -20 shop cell, so both record the same event before
        // opening shop search.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapAddFavoriteStore())
        NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
    }

    companion object {
        /** The recommended coupon list route that MAApplication registers. */
        private const val RECOMMEND_COUPON_LIST_PATH = "coupon_list_recommend_tab"
    }
}
