/*
 * Holds the image, name, opening-time and distance views of one shop row, so the row is searched
 * only once.
 */
package com.seldedex.ma2.custom.view.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seldedex.ma2.R

data class ShopListViewHolder(val shopImage: ImageView?, val shopName: TextView?, val shopOpenTime: TextView?, val shopDistance:TextView?)
{
    /**
     * A null field means the layout lacks that id.
     */
    constructor(view: View) : this(
        view.findViewById<ImageView>(R.id.shop_image),
        view.findViewById<TextView>(R.id.shop_name_text),
        view.findViewById<TextView>(R.id.shop_open_time_text),
        view.findViewById<TextView>(R.id.shop_distance_text)
    )
}
