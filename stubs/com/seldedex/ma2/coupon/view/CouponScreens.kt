// Stand-in for the maker's platform SDK, coupon module: its own coupon screens (list pager, favourites, detail), built in code.
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.CouponSortKey
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.CouponUseType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.view.browser.internal.SdkScreenFragment
import com.seldedex.ma2.view.browser.internal.SdkTime
import com.seldedex.ma2.view.browser.internal.showScreen

/** What the coupon detail screen is asked to show. */
class CouponDetailNavParams(val couponId: Int, val exchangeId: Int?, val couponType: CouponType, val notificationPushId: Int?) {
    companion object {
        private const val COUPON_ID = "couponId"
        private const val EXCHANGE_ID = "exchangeId"
        private const val COUPON_TYPE = "couponType"
        private const val NOTIFICATION_PUSH_ID = "notificationPushId"

        @JvmStatic
        fun createBundle(couponId: Int, exchangeId: Int?, couponType: CouponType, notificationPushId: Int? = null): Bundle = bundleOf(
            COUPON_ID to couponId,
            EXCHANGE_ID to exchangeId,
            COUPON_TYPE to couponType.name,
            NOTIFICATION_PUSH_ID to notificationPushId,
        )

        /** The parameters in a bundle made by createBundle (an activity's extras); null when it holds none. */
        @JvmStatic
        fun fromBundle(bundle: Bundle?): CouponDetailNavParams? {
            if (bundle == null || !bundle.containsKey(COUPON_ID)) return null
            return CouponDetailNavParams(
                bundle.getInt(COUPON_ID),
                bundle.get(EXCHANGE_ID) as Int?,
                CouponType.valueOf(bundle.getString(COUPON_TYPE) ?: CouponType.COMMON.name),
                bundle.get(NOTIFICATION_PUSH_ID) as Int?,
            )
        }
    }
}

private val SORT = listOf(
    CouponSortKey(CouponSortKey.KeyName.SORT_NUMBER, CouponSortKey.Order.ASCENDING),
    CouponSortKey(CouponSortKey.KeyName.PUBLISH_START_DATE_TIME, CouponSortKey.Order.DESCENDING),
)

/** A coupon's state at this moment, as the lists and the detail show it. */
internal fun couponState(coupon: Coupon): String {
    val now = SdkTime.now()
    val start = SdkTime.parse((coupon.useStartDateTime ?: coupon.publishStartDateTime).dateTimeString)
    val end = SdkTime.parse((coupon.useEndDateTime ?: coupon.publishEndDateTime)?.dateTimeString)
    val validAfterUse = SdkTime.parse(NautilusCoupon.calculateUsedCouponValidEndDate(coupon)?.dateTimeString)
    val maxSheet = coupon.maxSheet ?: 0
    return when {
        start != null && now < start -> "公開前"
        coupon.couponUseDateTime != null && validAfterUse != null && now < validAfterUse -> "使用中"
        coupon.couponUseDateTime != null -> "使用済み"
        end != null && end < now -> "期限切れ"
        maxSheet != 0 && (coupon.useCount ?: 0) >= maxSheet -> "使用済み"
        else -> "利用可能"
    }
}

private fun couponLine(coupon: Coupon) =
    "${coupon.couponTitle ?: ""}\n${couponState(coupon)}　${SdkTime.period(coupon.useStartDateTime ?: coupon.publishStartDateTime, coupon.useEndDateTime ?: coupon.publishEndDateTime)}"

/** A tapped coupon opens the detail screen the coupon router names (the app's, when it registered one). */
private fun SdkScreenFragment.openCoupon(coupon: Coupon) = startActivity(
    NautilusCoupon.router.routeCouponDetail(requireContext(), CouponDetailNavParams.createBundle(coupon.couponId, coupon.exchangeId, coupon.couponType))
)

/** Every coupon on offer, one tab per coupon category; the tab named by the arrival source comes first. */
class CommonCouponPagerFragment : SdkScreenFragment() {
    companion object {
        internal const val ARRIVAL_SOURCE_TRACKER = "arrivalSourceTracker"

        @JvmStatic
        fun newInstance(): CommonCouponPagerFragment = CommonCouponPagerFragment()
    }

    private var categories: List<CouponCategory>? = null
    private var coupons: List<Coupon> = emptyList()
    private var page = 0

    override fun load() {
        NautilusCoupon.loadCategories(NautilusCoupon.answer(::failed) { result ->
            if (categories == null) page = result.indexOfFirst { it.alias == navParams.getString(ARRIVAL_SOURCE_TRACKER) } + 1
            categories = result
            NautilusCoupon.loadCoupons(null, NautilusCoupon.answer(::failed) { coupons = it; show() }, sortKeys = SORT)
        })
    }

    private fun show() {
        if (!shown) return
        val categories = categories.orEmpty()
        clear()
        heading("クーポン")
        tabs(listOf("すべて") + categories.map { it.categoryName ?: it.alias ?: it.categoryId.toString() }, page) { page = it; show() }
        val category = categories.getOrNull(page - 1)
        val onPage = coupons.filter { category == null || category.categoryId in it.categoryIds.orEmpty() }
        if (onPage.isEmpty()) text("クーポンはありません")
        onPage.forEach { coupon -> row(couponLine(coupon)) { openCoupon(coupon) } }
    }
}

class CommonCouponListPagerActivity : FragmentActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, arrivalSourceTracker: String? = null): Intent =
            Intent(context, CommonCouponListPagerActivity::class.java).putExtra(CommonCouponPagerFragment.ARRIVAL_SOURCE_TRACKER, arrivalSourceTracker)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "クーポン") { CommonCouponPagerFragment() }
    }
}

/** The member's favourite coupons. */
class FavoriteCouponListFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): FavoriteCouponListFragment = FavoriteCouponListFragment()
    }

    override fun load() {
        NautilusCoupon.loadCoupons(null, NautilusCoupon.answer(::failed) { coupons ->
            if (!shown) return@answer
            clear()
            heading("お気に入りクーポン")
            if (coupons.isEmpty()) text("お気に入りのクーポンはありません")
            coupons.forEach { coupon -> row(couponLine(coupon)) { openCoupon(coupon) } }
        }, sortKeys = SORT, favoriteOnly = true)
    }
}

class FavoriteCouponListActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "お気に入りクーポン") { FavoriteCouponListFragment() }
    }
}

/** One coupon: its text, period and barcode, the favourite switch and, for a coupon used at the counter, the use button. */
class CouponDetailFragment : SdkScreenFragment() {
    override fun load() {
        val params = CouponDetailNavParams.fromBundle(navParams) ?: return failed("クーポンが指定されていません")
        NautilusCoupon.loadCoupons(params.couponType, NautilusCoupon.answer(::failed) { found ->
            val coupon = found.firstOrNull() ?: return@answer failed("クーポンが見つかりません")
            if (shown) show(coupon)
        }, couponIds = listOf(params.couponId), exchangeIds = params.exchangeId?.let { listOf(it) })
    }

    private fun show(coupon: Coupon) {
        val state = couponState(coupon)
        clear()
        heading(coupon.couponTitle)
        text(state, bold = true)
        text("利用期間: " + SdkTime.period(coupon.useStartDateTime ?: coupon.publishStartDateTime, coupon.useEndDateTime ?: coupon.publishEndDateTime))
        coupon.couponText?.let { text(Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)) }
        coupon.noticeText?.let { text("注意事項\n$it") }
        coupon.barcodeText?.let { text("バーコード: $it", 18f) }
        val id = listOf(NautilusCouponIdInfo(coupon.couponId, coupon.exchangeId))
        val reload = NautilusCoupon.answer<Unit>(::failed) { load() }
        if (coupon.isFavorited == true) {
            button("お気に入りから外す") { NautilusCoupon.updateFavorite(null, id, reload) }
        } else {
            button("お気に入りに追加") { NautilusCoupon.updateFavorite(id, null, reload) }
        }
        if (coupon.useType == CouponUseType.EXCHANGE && state == "利用可能") {
            button("クーポンを使う") { NautilusCoupon.useCoupon(useInfo(coupon), null, null, reload) }
        }
    }

    private fun useInfo(coupon: Coupon): CouponUseInfo = when (coupon.couponType) {
        CouponType.PRIZE -> coupon.exchangeId?.let { CouponUseInfo.PrizeShopCouponUseInfo(coupon, it) } ?: CouponUseInfo.CommonCouponUseInfo(coupon)
        CouponType.FAVORITE_SHOP -> CouponUseInfo.FavoriteShopCouponUseInfo(coupon)
        CouponType.PRIVATE -> CouponUseInfo.PrivateCouponUseInfo(coupon)
        CouponType.COMMON -> CouponUseInfo.CommonCouponUseInfo(coupon)
    }
}

class CouponDetailActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "クーポン詳細") { CouponDetailFragment() }
    }
}
