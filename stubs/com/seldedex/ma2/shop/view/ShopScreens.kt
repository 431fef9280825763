// Stand-in for the maker's platform SDK, shop module: its own shop screens (list, favourites, search, detail), built in code.
package com.seldedex.ma2.shop.view

import android.location.Location
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.browser.internal.SdkScreenFragment
import com.seldedex.ma2.view.browser.internal.showScreen
import kotlin.math.roundToInt

object NautilusShopListNavParams {
    @JvmStatic
    fun createBundle(): Bundle = Bundle()
}

object NautilusFavoriteShopListNavParams {
    @JvmStatic
    fun createBundle(): Bundle = Bundle()
}

object NautilusShopSearchViewNavParams {
    @JvmStatic
    fun createBundle(): Bundle = Bundle()
}

object NautilusShopDetailNavParams {
    internal const val SHOP_ID = "shopId"
    private const val NOTIFICATION_PUSH_ID = "notificationPushId"

    @JvmStatic
    fun createBundle(shopId: Int, notificationPushId: Int? = null): Bundle = bundleOf(SHOP_ID to shopId, NOTIFICATION_PUSH_ID to notificationPushId)
}

private fun shopLine(shop: Shop) = listOfNotNull(
    shop.shopName,
    shop.address,
    listOfNotNull(shop.distance?.let { if (it < 1000) "${it.roundToInt()}m" else "${(it / 100).roundToInt() / 10.0}km" }, shop.openTime).joinToString("　"),
).joinToString("\n")

private fun SdkScreenFragment.openShop(shop: Shop) =
    startActivity(NautilusShop.router.routeShopDetail(requireContext(), NautilusShopDetailNavParams.createBundle(shop.shopId)))

/** Shops found by keyword, or near the member. */
abstract class ShopFinderFragment internal constructor(private val title: String, private val favoriteOnly: Boolean, private val searchable: Boolean) : SdkScreenFragment() {
    private var keyword: String? = null
    private var location: Location? = null
    private var shops: List<Shop>? = null

    override fun load() = find(keyword, location)

    private fun find(keyword: String?, location: Location?) {
        this.keyword = keyword
        this.location = location
        if (searchable && keyword == null && location == null) return show()
        NautilusShop.loadShops(keyword, location, favoriteOnly, NautilusShop.answer(::failed) { shops = it; show() })
    }

    private fun show() {
        if (!shown) return
        clear()
        heading(title)
        if (searchable) {
            val field = input("店舗名・住所")?.apply { setText(keyword) }
            button("検索") { find(field?.text?.toString()?.trim().orEmpty(), null) }
        }
        button("現在地から近い順") { whereAmI { find(keyword, it ?: return@whereAmI failed("現在地を取得できませんでした")) } }
        val found = shops ?: return
        if (found.isEmpty()) text(if (favoriteOnly) "お気に入りの店舗はありません" else "店舗が見つかりません")
        found.forEach { shop -> row(shopLine(shop)) { openShop(shop) } }
    }
}

class NautilusShopListFragment : ShopFinderFragment("店舗一覧", false, false) {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusShopListFragment = NautilusShopListFragment().apply { arguments = navParams }
    }
}

class NautilusFavoriteShopListFragment : ShopFinderFragment("お気に入り店舗", true, false) {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusFavoriteShopListFragment = NautilusFavoriteShopListFragment().apply { arguments = navParams }
    }
}

class NautilusShopSearchViewFragment : ShopFinderFragment("店舗検索", false, true) {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusShopSearchViewFragment = NautilusShopSearchViewFragment().apply { arguments = navParams }
    }
}

/** One shop: its details, the favourite switch, and its flyer and site. */
class NautilusShopDetailFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusShopDetailFragment = NautilusShopDetailFragment().apply { arguments = navParams }
    }

    override fun load() {
        NautilusShop.loadShop(navParams.getInt(NautilusShopDetailNavParams.SHOP_ID), NautilusShop.answer(::failed) { shop ->
            if (!shown) return@answer
            clear()
            heading(shop.shopName)
            listOf(
                "住所" to listOfNotNull(shop.postalCode?.let { "〒$it" }, shop.prefecture, shop.address).joinToString(" "),
                "電話番号" to shop.tel, "営業時間" to shop.openTime, "定休日" to shop.holiday,
                "駐車場" to shop.parking, "アクセス" to shop.access, "" to shop.description, "" to shop.note,
            ).filter { !it.second.isNullOrEmpty() }.forEach { (label, value) -> text(if (label.isEmpty()) value else "$label: $value") }
            val reload = NautilusShop.answer<Unit>(::failed) { load() }
            if (shop.isFavorite) button("お気に入りから外す") { NautilusShop.updateFavorite(shop.shopId, false, reload) }
            else button("お気に入りに追加") { NautilusShop.updateFavorite(shop.shopId, true, reload) }
            shop.flyerUrl?.let { url -> button("チラシを見る") { NautilusWebHelper.launchUrl(requireContext(), Uri.parse(url), URLBrowseType.CHROME_CUSTOM_TABS) } }
            shop.url?.let { url -> button("店舗のページ") { NautilusWebHelper.launchUrl(requireContext(), Uri.parse(url), URLBrowseType.CHROME_CUSTOM_TABS) } }
        })
    }
}

class NautilusShopListActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "店舗一覧") { NautilusShopListFragment() }
    }
}

class NautilusFavoriteShopListActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "お気に入り店舗") { NautilusFavoriteShopListFragment() }
    }
}

class NautilusShopDetailActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "店舗詳細") { NautilusShopDetailFragment() }
    }
}

/** The shop search screen; the app's subclass tells where the member is (NautilusLocationProvider). */
abstract class AbstractNautilusShopSearchViewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "店舗検索") { NautilusShopSearchViewFragment() }
    }
}
