/*
 * Collects coupons from four separate list requests into one list and tells a registered listener
 * when the merged list is ready. loadData puts a new empty list in couponList and then starts the
 * four requests, which all use the same sort keys. Each request fills its own temporary list and
 * counts down one shared latch, whether it succeeds or fails. A coroutine waits on that latch off
 * the main thread and then appends the four lists in a fixed order: common, private, prize and
 * favorite shop. setListener must run before the merge finishes, or done is missed, and release
 * clears both fields.
 */
package com.seldedex.ma2.custom.view.coupon

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponSortKey
import com.seldedex.ma2.coupon.NautilusCoupon
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launches the waiting coroutine in viewModelScope, so clearing the view model cancels the
 * coroutine.
 */
class DetailProvider(app: Application) : AndroidViewModel(app) {

    private var detailListener: DetailListener? = null
    /**
     * Null before the first loadData and again after release.
     */
    private var couponList: ArrayList<Coupon>? = null

    /**
     * Returns the live list. While the requests are still running this is the empty list created
     * by the latest load.
     */
    fun getData() = couponList

    fun loadData() {
        fetchCoupons()
    }

    private fun fetchCoupons() {
        val list = arrayListOf<Coupon>()
        // Assigned before any request starts, so the identity check after the wait can tell
        // whether this load is still the current one.
        couponList = list

        // 4つのクーポン取得が全て終わるまで待つ
        val latch = CountDownLatch(4)

        //共通
        val sortKeyList = listOf(
            CouponSortKey(
                CouponSortKey.KeyName.SORT_NUMBER,
                CouponSortKey.Order.ASCENDING
            ),
            CouponSortKey(
                CouponSortKey.KeyName.PUBLISH_START_DATE_TIME,
                CouponSortKey.Order.DESCENDING
            )
        )

        //1、共通クーポン
        val commonCouponList = arrayListOf<Coupon>()
        // Only the sort keys and the listener are given; every other argument is null.
        NautilusCoupon.getCommonCouponList(
            null,
            null,
            null,
            null,
            null,
            null,
            sortKeyList,
            null,
            object : NautilusCoupon.CouponListResponseListener {
                override fun onSuccess(result: List<Coupon>) {
                    commonCouponList.addAll(result)
                    // The wait depends on each request reporting through exactly one of its three
                    // callbacks, so that four countdowns happen in total.
                    latch.countDown()
                }

                // A failure adds nothing, so the coupons from the other requests are still merged
                // and shown.
                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }
            })
        //2、個別クーポン
        val privateCouponList = arrayListOf<Coupon>()
        NautilusCoupon.getPrivateCouponList(
            null,
            null,
            null,
            null,
            null,
            sortKeyList,
            null,
            object : NautilusCoupon.CouponListResponseListener {
                override fun onSuccess(result: List<Coupon>) {
                    privateCouponList.addAll(result)
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }
            })
        //3、交換所クーポン
        val prizeCouponList = arrayListOf<Coupon>()
        NautilusCoupon.getPrizeCouponList(
            null,
            null,
            null,
            null,
            null,
            sortKeyList,
            null,
            null
        ,object : NautilusCoupon.CouponListResponseListener {
                override fun onSuccess(result: List<Coupon>) {
                    prizeCouponList.addAll(result)
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }
            })
        //4、お気に入り店舗のクーポン
        val shopCouponList = arrayListOf<Coupon>()
        NautilusCoupon.getFavoriteShopCouponList(
            null,
            null,
            null,
            null,
            null,
            null,
            sortKeyList,
            null,
            object : NautilusCoupon.CouponListResponseListener {
                override fun onSuccess(result: List<Coupon>) {
                    shopCouponList.addAll(result)
                    latch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    latch.countDown()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    latch.countDown()
                }
            })

        // withContext(Dispatchers.IO) keeps the blocking latch.await() off the coroutine's default
        // thread.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                latch.await()
                // After release() the list is null, and after a newer loadData it is another list,
                // so the results are dropped and the listener is not called.
                couponList?.takeIf { it === list }?.apply {
                    //追加
                    addAll(commonCouponList)
                    // The append order sets the display order: common, then private, prize and
                    // favorite shop, each in its sorted order.
                    addAll(privateCouponList)
                    addAll(prizeCouponList)
                    addAll(shopCouponList)

                    // If all four requests fail or return nothing, the listener is never called,
                    // and getData still returns an empty list.
                    if (isNotEmpty()) {
                        detailListener?.done()
                    }
                }
            }
        }
    }

    fun setListener(listener: DetailListener) {
        detailListener = listener
    }

    fun release() {
        // Both fields are cleared, so a load still running finds couponList null after its wait
        // and discards its results.
        detailListener = null
        couponList = null
    }
}
