/*
 * Binds a list of Shop items to rowdata_favorite_shop_list rows. getView either reuses convertView
 * and the ShopListViewHolder stored in its tag, or inflates a new row and stores a new holder
 * there. It then fills in the name, a rounded distance, the opening time and the first shop image.
 * There is only one view type, so any recycled row can be rebound.
 */
package com.seldedex.ma2.custom.view.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.seldedex.ma2.R
import com.seldedex.ma2.shop.Shop
import com.squareup.picasso.Picasso
import kotlin.math.roundToInt

class ShopListViewAdapter(context: Context?, val list: List<Shop>) :
    ArrayAdapter<Shop>(context!!, 0, list) {

    /**
     * Like the superclass call, this throws if context is null.
     */
    private val layoutInflater: LayoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (convertView?.run { Pair(tag, this) }
            ?: layoutInflater
                .inflate(R.layout.rowdata_favorite_shop_list, parent, false)
                ?.run { Pair(ShopListViewHolder(this).also { this.tag = it }, this) }
        )!!.let { pair ->
            val viewHolder = pair.first as ShopListViewHolder
            val view = pair.second
            val item = getItem(position)

            // 店舗名
            viewHolder.shopName?.text = item?.shopName

            // 曖昧距離
            viewHolder.shopDistance?.text = getDistanceString(item?.distance)

            // 営業時間
            viewHolder.shopOpenTime?.text = item?.openTime

            // 店舗イメージ
            item?.shopImageList?.apply {
                // Loads only the first image through Picasso; an empty or null image list shows
                // shop_no_image.
                if (this.isNotEmpty())
                    Picasso.get()
                            .load(this[0].imagePath)
                            .into(viewHolder.shopImage)
                else
                    viewHolder.shopImage?.setImageResource(R.drawable.shop_no_image)
            } ?: viewHolder.shopImage?.setImageResource(R.drawable.shop_no_image)

            return@let view
        }

    /* 距離を表す文字列を生成 */
    private fun getDistanceString(distance: Double?): String =
        if (distance != null) {
            // 850.4 rounds to "850" in metres; 1234 becomes 12.34, rounds to 12 and shows as 1.2
            // km; a null distance gives "".
            if(distance < 1000)
                context.getString(R.string.shop_distance_m, Math.rint(distance).toInt())
            else {
                context.getString(
                    R.string.shop_distance_km,
                    ((distance / 1000 * 10.0).roundToInt()).toDouble() / 10.0
                )
            }
        } else
            ""

    /**
     * Uses the position as the id, so ids change whenever the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
