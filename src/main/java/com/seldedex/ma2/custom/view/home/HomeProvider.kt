/*
 * Coordinates the home screen's banner, coupon, shop, content and push sub-providers as one view
 * model. init must run first. It fetches each sub-provider from ViewModelProvider(owner), so all
 * callers using the same owner share those instances. Until init runs, every other method does
 * nothing through its safe calls. loadData starts fetches on the banner, coupon and shop
 * providers. bindProviders hands the listener to them, starts badge checks and pushes whatever
 * data they already hold. release drops the listener and all five references, so init is needed
 * again before reuse.
 */
package com.seldedex.ma2.custom.view.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class HomeProvider(app: Application) : AndroidViewModel(app) {
    private var homeListener: HomeListener? = null
    private var homeBannerProvider : HomeBannerProvider? = null
    private var homeCouponProvider : HomeCouponProvider? = null
    private var homeShopProvider : HomeShopProvider? = null
    private var homeContentProvider : HomeContentProvider? = null
    private var homePushProvider : HomePushProvider? = null

    fun init(owner: ViewModelStoreOwner) {
        homeBannerProvider = ViewModelProvider(owner).get(HomeBannerProvider::class.java)
        homeCouponProvider = ViewModelProvider(owner).get(HomeCouponProvider::class.java)
        homeShopProvider = ViewModelProvider(owner).get(HomeShopProvider::class.java)
        homeContentProvider = ViewModelProvider(owner).get(HomeContentProvider::class.java)
        homePushProvider = ViewModelProvider(owner).get(HomePushProvider::class.java)
    }

    /**
     * Only the banner, coupon and shop providers get release(). The content and push providers are
     * only dropped here, and they stay in the owner's store, so a later init returns the same
     * instances.
     */
    fun release() {
        homeBannerProvider?.release()
        homeCouponProvider?.release()
        homeShopProvider?.release()
        homeBannerProvider = null
        homeCouponProvider = null
        homeShopProvider = null
        homeContentProvider = null
        homePushProvider = null
        homeListener = null
    }

    //各providerのデータの取得
    fun loadData() {
        homeBannerProvider?.loadData()
        homeCouponProvider?.loadData()
        homeShopProvider?.loadData()
    }

    private fun setListener(listener: HomeListener) {
        homeListener = listener
        homeBannerProvider?.setListener(listener)
        homeCouponProvider?.setListener(listener)
        homeShopProvider?.setListener(listener)
    }

    //各providerのデータをlistenerに渡す
    fun bindProviders(listener: HomeListener) {
        setListener(listener)
        // Each list is passed only if its provider already holds it, so a null list, as before the
        // first load, is skipped. Data that arrives later has to come through the listener given
        // to each provider in setListener.
        homeListener?.let { listener ->
            homeCouponProvider?.checkBadge(listener)
            homeContentProvider?.checkBadge(listener)
            homePushProvider?.checkBadge(listener)

            val bannerList = homeBannerProvider?.getData()
            bannerList?.let {
                listener.setBannerList(it)
            }

            val couponList = homeCouponProvider?.data
            couponList?.let {
                listener.setCouponList(it)
            }

            val categoryList = homeCouponProvider?.categoryData
            categoryList?.let {
                listener.setCouponCategoryList(it)
            }

            val shopList = homeShopProvider?.getData()
            shopList?.let {
                listener.setShopList(it)
            }
        }
    }

    /**
     * Does nothing before bindProviders or after release, since homeListener is then null.
     */
    fun popPointPanel() {
        homeListener?.popPointPanel()
    }
}
