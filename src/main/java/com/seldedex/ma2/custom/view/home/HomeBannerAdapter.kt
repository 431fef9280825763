/*
 * Shows a list of banners in a RecyclerView and reports which banner the user taps. Each cell is a
 * card whose image Glide loads from the banner's image path. A small loading animation shows while
 * the image loads, and a placeholder image shows on failure. Taps go to a single listener, so the
 * listener must be set before any cell can be clicked.
 */
package com.seldedex.ma2.custom.view.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.seldedex.ma2.R
import com.seldedex.ma2.banner.Banner

class HomeBannerAdapter (private val bannerList: List<Banner>)
    : RecyclerView.Adapter<HomeBannerAdapter.HomeBannerViewHolder>() {

    /**
     * Set only through setOnBannerItemClickListener; a tap before that call finds this property
     * uninitialised.
     */
    private lateinit var listener: OnBannerItemClickListener

    class HomeBannerViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {

        val bannerImage : ImageView = itemView.findViewById(R.id.banner_image)
        val cellLayout : CardView = itemView.findViewById(R.id.content_cell_layout)

    }

    interface OnBannerItemClickListener {
        fun onBannerItemClick(banner: Banner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBannerViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.rowdata_home_banner_cell,parent,false)
        return HomeBannerViewHolder(v)
    }

    override fun onBindViewHolder(holder: HomeBannerViewHolder, position: Int) {
        // This value is the model Glide loads. When it is null, the fallback drawable is shown
        // instead of a request being made.
        val imagePath = bannerList[position].imagePath
        val context: Context? = holder.itemView.context
        context?.let {
            // The RESOURCE disk cache keeps the decoded and transformed image rather than the raw
            // download. The raw loading_mini resource shows as a thumbnail until the full image
            // arrives. The error drawable covers failed loads.
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).let { requestOptions ->
                Glide.with(context)
                    .load(imagePath)
                    .thumbnail(Glide.with(context).load(R.raw.loading_mini))
                    .apply(requestOptions)
                    .error(R.drawable.banner_cell_no_image)
                    .fallback(R.drawable.banner_cell_no_image)
                    .into(holder.bannerImage)
            }
        }
        // The position is captured at bind time, so the listener gets the banner that was bound to
        // this holder.
        holder.cellLayout.setOnClickListener {
            listener.onBannerItemClick(bannerList[position])
        }
    }

    override fun getItemCount(): Int {
        return bannerList.size
    }

    fun setOnBannerItemClickListener(listener: OnBannerItemClickListener) {
        this.listener = listener
    }

}
