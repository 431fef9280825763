/*
 * Loads the user's favorite shops in ascending order and keeps them for the home screen. loadData
 * swaps in a new empty list at once, so getData returns an empty list rather than null while a
 * request is pending or after it fails. getData returns null only before the first load or after
 * release. On success, the listener given through setListener receives the filled list.
 */
package com.seldedex.ma2.custom.view.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.shop.NautilusFavoriteShopSortOrder
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.ShopApiError

class HomeShopProvider(app: Application) : AndroidViewModel(app) {
    private var shopList: ArrayList<Shop>? = null
    private var homeListener: HomeListener? = null

    /**
     * Returns the cached list itself, not a copy. A later loadData swaps in a new list, so a
     * caller holding this one keeps the old entries.
     */
    fun getData(): ArrayList<Shop>? {
        return shopList
    }

    fun loadData() {
        shopList = ArrayList()

        //お気に入り店舗を取得
        val list = ArrayList<Shop>()
        NautilusShop.getFavoriteShopList(
            sortOrder = NautilusFavoriteShopSortOrder.ASCENDING,
            listener = object : NautilusShop.ShopListResponseListener {
                override fun onSuccess(result: List<Shop>) {

                    //お気に入り店舗の一覧
                    val favoriteShopList = result;

                    //店舗がある場合、末尾にお気に入り追加ボタンを表示
                    if(favoriteShopList.isNotEmpty()) {
                        list.addAll(favoriteShopList)
                        list.add(bottomShop())
                    }

                    // If release() ran before this callback, shopList is null and the result is
                    // dropped. An answer to an earlier loadData is replaced, not added to.
                    shopList?.let {
                        it.clear()
                        it.addAll(list)
                        homeListener?.setShopList(it)
                    }
                }

                override fun onApiProcessFailure(error: ShopApiError) {

                }

                override fun onFailure(exception: java.lang.Exception) {

                }
            }
        )
    }

    //末尾にお気に入り店舗追加ボタンを表示するための空のshopデータ
    private fun bottomShop() : Shop{
        // The first two arguments are both -20, so whichever of them is id and which is type,
        // HomeShopAdapter's -20 check matches this entry.
        return Shop(-20, -20, null, null, null,
            NautilusZonedDateTime(""),
            null, null, null, null, null, null, null, null, null, null,
            0.0, 0.0,
            null, null, null, null, null, null, null,
            false
        )
    }

    fun setListener(listener: HomeListener) {
        homeListener = listener
    }

    fun release() {
        homeListener = null
        shopList = null
    }
}
