/*
 * Shows coupons in a RecyclerView as cards, each with the first coupon image, a title and an
 * overlay marking used coupons. Picasso loads the image, and a placeholder shows when the coupon
 * has no usable URL. Taps go to a single listener set through setOnCouponItemClickListener, which
 * must be called before any cell is clicked.
 */
package com.seldedex.ma2.custom.view.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.Coupon
import com.squareup.picasso.Picasso

class HomeCouponAdapter (private val couponList: List<Coupon>)  : RecyclerView.Adapter<HomeCouponAdapter.HomeCouponViewHolder>() {

    /**
     * Set only through setOnCouponItemClickListener; a tap before that call finds this property
     * uninitialised.
     */
    private lateinit var listener: OnCouponItemClickListener

    class HomeCouponViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {

        val couponImage : ImageView = itemView.findViewById(R.id.content_image)
        val couponTitle : TextView = itemView.findViewById(R.id.content_title)
        val cellLayout : CardView = itemView.findViewById(R.id.content_cell_layout)
        /**
         * This overlay is shown on top of a coupon that has already been used.
         */
        val usedLayout : FrameLayout = itemView.findViewById(R.id.content_used_layout)

    }

    interface OnCouponItemClickListener {
        fun onCouponItemClick(coupon: Coupon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeCouponViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.rowdata_home_coupon_cell,parent,false)

        return HomeCouponViewHolder(v)

    }

    override fun onBindViewHolder(holder: HomeCouponViewHolder, position: Int) {
        val couponImageList = couponList[position].couponImages
        // Only the first image is shown. A null or empty list, or a null or empty URL, shows the
        // placeholder.
        if (couponImageList != null && couponImageList.isNotEmpty() && !couponImageList[0].imageUrl.isNullOrEmpty()) {
            Picasso.get().load(couponImageList[0].imageUrl).into(holder.couponImage)
        }
        else {
            // Setting the placeholder explicitly also replaces any image left in a recycled
            // holder.
            holder.couponImage.setImageResource(R.drawable.ma_coupon_list_cell_no_image)
        }

        holder.couponTitle.text = couponList[position].couponTitle

        // The position is captured at bind time, so the listener gets the coupon bound to this
        // holder.
        holder.cellLayout.setOnClickListener {
            listener.onCouponItemClick(couponList[position])
        }

        // The visibility is set in both branches, so a recycled holder never keeps the previous
        // coupon's overlay.
        if (alreadyUsed(couponList[position])) {
            holder.usedLayout.visibility = View.VISIBLE
        }
        else {
            // INVISIBLE, unlike GONE, keeps the overlay's space in the layout.
            holder.usedLayout.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return couponList.size
    }

    /**
     * A coupon counts as used only when it has a non-empty use-date string. A null date, a null
     * string or an empty string all give false.
     */
    private fun alreadyUsed(coupon: Coupon): Boolean {
        return coupon.couponUseDateTime?.dateTimeString?.isNotEmpty() ?: false
    }

    fun setOnCouponItemClickListener(listener: OnCouponItemClickListener) {
        this.listener = listener
    }

}
