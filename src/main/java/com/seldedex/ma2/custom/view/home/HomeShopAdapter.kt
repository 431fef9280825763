/*
 * Shows favorite shops as cards in a RecyclerView, each with the shop's first image, its name and
 * a leaflet button. A shop whose shopId and shopType are both -20 is drawn as the empty cell
 * instead; HomeShopProvider appends such an entry after a non-empty favorite list. Taps on the
 * card and on the leaflet button go to the one OnShopItemClickListener given through
 * setOnShopItemClickListener. That listener must be set before the first tap, because the lateinit
 * field is read only inside the click handlers.
 */
package com.seldedex.ma2.custom.view.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.shop.Shop
import com.squareup.picasso.Picasso

class HomeShopAdapter(private val shopList: List<Shop>) : RecyclerView.Adapter<HomeShopAdapter.HomeShopViewHolder>() {
    /**
     * Reading this before it is set throws UninitializedPropertyAccessException; binding alone
     * never reads it, only a tap does.
     */
    private lateinit var listener: OnShopItemClickListener

    interface OnShopItemClickListener {
        fun onShopItemClick(shop: Shop)
        fun onLeafletButtonClick(shop: Shop)
    }

    /**
     * Looks up the views once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class HomeShopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shopImage: ImageView = itemView.findViewById(R.id.shop_image);
        val shopName: TextView = itemView.findViewById(R.id.shop_name);
        val cellLayout = itemView.findViewById<CardView>(R.id.content_cell_layout);
        val normalCell = itemView.findViewById<FrameLayout>(R.id.cell_layout);
        val emptyCell = itemView.findViewById<FrameLayout>(R.id.empty_cell_layout);
        val leafletButton = itemView.findViewById<ImageButton>(R.id.button_leaflet);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeShopAdapter.HomeShopViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rowdata_home_shop_cell, parent, false);
        return HomeShopViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeShopViewHolder, position: Int) {
        val shopImageList = shopList[position].shopImageList
        // Only the first image is shown. A null or empty image list, or a null or empty path,
        // shows the no-image drawable.
        if(shopImageList?.isNotEmpty() == true) {
            shopImageList.get(0).imagePath.let { path->
                if(!path.isNullOrEmpty()) {
                    Picasso.get().load(path).into(holder.shopImage);
                } else {
                    holder.shopImage.setImageResource(R.drawable.favorite_shop_cell_no_image);
                }
            }
        } else {
            holder.shopImage.setImageResource(R.drawable.favorite_shop_cell_no_image);
        }

        holder.shopName.text = shopList[position].shopName

        holder.cellLayout.setOnClickListener {
            listener.onShopItemClick(shopList[position])
        }

        // Both branches set both visibilities because holders are recycled. A row reused after
        // showing the empty cell would otherwise keep its normal cell hidden.
        if(shopList[position].shopId == -20 && (shopList[position].shopType == -20)) {
            //お気に入り店舗追加ボタンの場合
            holder.normalCell.visibility = View.GONE;
            holder.emptyCell.visibility = View.VISIBLE;
        }
        else {
            //通常のお気に入り店舗セルの場合
            holder.normalCell.visibility = View.VISIBLE;
            holder.emptyCell.visibility = View.GONE;
        }
        holder.leafletButton.setOnClickListener {
            listener.onLeafletButtonClick(shopList[position])
        }
    }

    override fun getItemCount(): Int {
        return shopList.size
    }

    fun setOnShopItemClickListener(listener: OnShopItemClickListener) {
        this.listener = listener;
    }
}
