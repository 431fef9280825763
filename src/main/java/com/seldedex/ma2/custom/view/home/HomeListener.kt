/*
 * Callbacks the home screen implements to receive its data. HomeCouponProvider calls only
 * setCouponCategoryList, setCouponList and setCouponBadge, and the last two come from background
 * coroutine threads.
 */
package com.seldedex.ma2.custom.view.home

import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.shop.Shop

interface HomeListener {
    fun setBannerList(bannerList : ArrayList<Banner>)
    fun setShopList(shopList : ArrayList<Shop>)
    fun setCouponCategoryList(couponCategoryList: ArrayList<CouponCategory>)
    fun setCouponList(couponList: List<Coupon>)
    fun setContentBadge(totalCount: Int)
    fun setPushBadge(result: List<NautilusRemoteMessage>)
    fun setCouponBadge(totalCount: Int)
    fun popPointPanel()
}
