/*
 * Shows one coupon. onCreate reads the coupon id, puts a fresh DetailFragment in the container and
 * has the DetailProvider view model load the coupon lists; the provider answers through done(),
 * which picks the coupon by id on the UI thread and hands it to the fragment or shows an error
 * dialog. The detail-shown analytics event goes out on the first match only, and onDestroy
 * releases the provider so a late done() has nothing left to show.
 */
package com.seldedex.ma2.custom.view.coupon

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.custom.DialogUtil
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.BaseActivity

/**
 * クーポン詳細画面
 *
 * Registered as the coupon-detail screen of NautilusCoupon.router. It reads the coupon id from
 * the navigation parameters, loads the coupon lists through DetailProvider and shows the coupon
 * with that id in DetailFragment.
 */
class DetailActivity : BaseActivity(), DetailListener {

    /** The id of the coupon this screen shows, taken from the navigation parameters. */
    var detailCouponId: Int = 0
        private set

    private var detailProvider: DetailProvider? = null
    private var fragment: DetailFragment? = null
    private var isShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaseActivity stops early when the SDK config is not ready; there is no container then.
        viewBinding ?: return

        // When fromBundle returns null or carries no id, the id falls back to 0, so done()
        // searches for couponId 0 and shows the load error when no coupon has it.
        detailCouponId = CouponDetailNavParams.fromBundle(intent.extras)?.couponId ?: 0

        val detailFragment = DetailFragment.newInstance()
        fragment = detailFragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, detailFragment)
            .commit()

        // ViewModelProvider returns the same DetailProvider after a rotation, so setListener runs
        // again to point it at this new activity.
        detailProvider = ViewModelProvider(this).get(DetailProvider::class.java).also {
            it.setListener(this)
        }
        refresh()
    }

    override fun onDestroy() {
        // Cleared first, so lists that arrive later are dropped instead of reaching this screen.
        detailProvider?.release()
        detailProvider = null
        fragment = null
        super.onDestroy()
    }

    /**
     * Loads the coupon lists again; done() then shows the coupon in its current state.
     */
    fun refresh() {
        showProgress(true)
        detailProvider?.loadData()
    }

    /**
     * DetailListener: called from an IO thread once the lists have been gathered.
     */
    override fun done() {
        runOnUiThread {
            showProgress(false)
            // Null both when the provider has been released and when no listed coupon has the id;
            // either way couponGetError runs.
            val coupon = detailProvider?.getData()?.firstOrNull { it.couponId == detailCouponId }
            if (coupon != null) {
                fragment?.setData(coupon)
                // isShown stops repeat events from refresh(), but being an unsaved field it starts
                // at false again in a recreated activity, which then sends the event once more.
                if (!isShown) {
                    isShown = true
                    NautilusAnalytics.sendEvent(
                        CustomAnalyticsEvent.ShowCouponDetail(
                            coupon.couponId.toString(),
                            coupon.couponTitle.toString(),
                            couponCategoryIds(coupon),
                            coupon.couponType.toString()
                        )
                    )
                }
            } else {
                couponGetError()
            }
        }
    }

    /**
     * The coupon's category ids joined with ",", as the analytics events record them.
     */
    fun couponCategoryIds(coupon: Coupon): String {
        return coupon.categoryIds?.joinToString(",") ?: ""
    }

    fun couponGetError() {
        if (isFinishing) return
        DialogUtil.showOKDialog(this, "クーポン情報の取得に失敗しました。", null)
    }

    fun couponUseError() {
        if (isFinishing) return
        DialogUtil.showOKDialog(this, "クーポンの利用に失敗しました。", null)
    }
}
