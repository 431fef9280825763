/*
 * Loads coupon categories and the recommended coupons that follow from them for the home screen,
 * and separately sums four coupon counts into a badge. loadData starts a chain: a successful
 * category request looks up the category whose alias is "recommend_coupons" and, if one is found,
 * fires three coupon-list requests in parallel. Their results are merged once a latch has seen all
 * three answer. checkBadge uses the same latch pattern over four count requests. Results reach the
 * screen through the HomeListener given to setListener, and data and categoryData keep them
 * readable until release clears them.
 */
package com.seldedex.ma2.custom.view.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.custom.CustomUtility
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeCouponProvider(app: Application): AndroidViewModel(app) {

    /**
     * Set by setListener and cleared by release; while it is null, a finished coupon merge is
     * stored but nobody is told.
     */
    internal var homeListener: HomeListener? = null

    /**
     * Null before the first recommendation fetch and after release, an empty list while a fetch is
     * waiting, then the merged and sorted list.
     */
    internal var couponList: List<Coupon>? = null
    private var couponCategoryList: ArrayList<CouponCategory>? = null

    val data: List<Coupon>?
        get() = couponList
    val categoryData: ArrayList<CouponCategory>?
        get() = couponCategoryList

    /**
     * Only starts the chain, so categoryData becomes empty at once and data keeps its old value
     * until the categories arrive.
     */
    fun loadData() { fetchCouponCategory() }

    // 四種類のクーポン件数を合計してバッジに設定する
    fun checkBadge(listener: HomeListener) {
        // Each request counts down once, from whichever of its three callbacks fires, so a failure
        // still ends the wait and simply adds nothing. Example: counts of 2 and 5 plus two
        // failures give a badge of 7.
        val latch = CountDownLatch(4)
        var totalCount = 0
        NautilusCoupon.getCommonCouponCount(CustomUtility.lastDateShowCoupon,
            object : NautilusCoupon.CouponCountResponseListener {
                override fun onSuccess(result: Int) {
                    totalCount += result
                    latch.countDown()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }
            })
        NautilusCoupon.getFavoriteShopCouponCount(CustomUtility.lastDateShowCoupon,
            object : NautilusCoupon.CouponCountResponseListener {
                override fun onSuccess(result: Int) {
                    totalCount += result
                    latch.countDown()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }
            })
        NautilusCoupon.getPrivateCouponCount(CustomUtility.lastDateShowCoupon,
            object : NautilusCoupon.CouponCountResponseListener {
                override fun onSuccess(result: Int) {
                    totalCount += result
                    latch.countDown()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }
            })
        NautilusCoupon.getPrizeCouponCount(CustomUtility.lastDateShowCoupon,
            listener = object : NautilusCoupon.CouponCountResponseListener {
                override fun onSuccess(result: Int) {
                    totalCount += result
                    latch.countDown()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }
            })

        // The wait runs on a Dispatchers.Default thread, so launching it does not block the
        // caller, and setCouponBadge is called off the main thread.
        CoroutineScope(Job()+ Dispatchers.Default).launch {
            latch.await() //awaits until count comes to zero
            listener.setCouponBadge(totalCount)
        }
    }

    /**
     * クーポンカテゴリの取得
     */
    private fun fetchCouponCategory() {
        // A fresh empty list is made before the request so that onSuccess has a list to fill;
        // release sets this field to null, which is what the safe call below tests.
        couponCategoryList = ArrayList()

        NautilusCoupon.getCouponCategoryList(object : NautilusCoupon.CategoryListResponseListener {
            override fun onSuccess(result: List<CouponCategory>) {
                // The safe call drops results that arrive after release() has cleared the list. An
                // answer to an earlier loadData is replaced, not added to.
                couponCategoryList?.apply {
                    clear()
                    addAll(result)
                    // The screen is told only when at least one category came back; an empty
                    // result leaves categoryData empty and makes no callback.
                    if (isNotEmpty()) {
                        homeListener?.setCouponCategoryList(this)
                    }
                }
                // Only the first category with this alias is used; if none matches, no coupon
                // fetch starts and couponList keeps its previous value.
                result.firstOrNull { category ->
                    //1. カテゴリ取得後、おすすめカテゴリを取得
                    return@firstOrNull category.alias == "recommend_coupons"
                }?.also { category ->
                    fetchRecommendCoupons(category)
                }
            }

            override fun onApiProcessFailure(error: CouponApiError) {
                //TODO: error
            }

            override fun onFailure(exception: Exception) {
                //TODO:error
            }
        })
    }

    /**
     * おすすめクーポンの取得
     */
    private fun fetchRecommendCoupons(category: CouponCategory) {
        // From here until the merge below replaces it, data reads as an empty list.
        couponList = ArrayList()

        // Three requests, each counting down once on success or failure; a failed request just
        // leaves its list empty in the merge.
        val latch = CountDownLatch(3)

        val commonCouponList = ArrayList<Coupon>()
        // Each request is narrowed to the one recommended category ID, with the other filters
        // passed as null.
        NautilusCoupon.getCommonCouponList(
            null, null, null, null, listOf(category.categoryId), null, null,
            object : NautilusCoupon.CouponListResponseListener {
                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onSuccess(result: List<Coupon>) {
                    commonCouponList.addAll(result)
                    latch.countDown()
                }
            })

        val privateCouponList = ArrayList<Coupon>()
        NautilusCoupon.getPrivateCouponList(
            null, null, null, null, listOf(category.categoryId), null, null,
            object : NautilusCoupon.CouponListResponseListener {
                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onSuccess(result: List<Coupon>) {
                    privateCouponList.addAll(result)
                    latch.countDown()
                }
            })

        val prizeCouponList = ArrayList<Coupon>()
        NautilusCoupon.getPrizeCouponList(null, null, null, listOf(category.categoryId), null, null, null, null,
            object : NautilusCoupon.CouponListResponseListener {
                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onSuccess(result: List<Coupon>) {
                    prizeCouponList.addAll(result)
                    latch.countDown()
                }
            })

        // The three lists are read only after all three count-downs, and setCouponList is then
        // called from this background coroutine.
        GlobalScope.launch {
            latch.await() //awaits until count comes to zero

            val attachList = ArrayList<Coupon>()

            attachList.addAll(commonCouponList)
            attachList.addAll(privateCouponList)
            attachList.addAll(prizeCouponList)

            // sortBy is stable, so sorting by ID first and then by layout order keeps ID order
            // among coupons with equal sortNumber; swapping these two lines would change which key
            // wins. Example: (sort 1, id 9), (sort 0, id 4), (sort 1, id 3) ends as ids 4, 3, 9.
            attachList.sortBy { coupon -> coupon.couponId } // "ID" が小さい順
            attachList.sortBy { coupon -> coupon.sortNumber } // "レイアウト順" が小さい順

            // The listener gets the lowest layout order first, ties by smaller ID first.
            couponList = attachList
            couponList?.let {
                homeListener?.setCouponList(it)
            }
        }
    }

    fun setListener(listener: HomeListener) {
        homeListener = listener
    }

    /**
     * Drops the listener and both cached lists. A coupon merge still waiting on its latch will set
     * couponList again afterwards, but it has no listener to call unless setListener was called in
     * between.
     */
    fun release() {
        homeListener = null
        couponList = null
        couponCategoryList = null
    }
}
