/*
 * Shows each PrimaryCardMenuItems constant as one row, in declaration order, and passes the tapped
 * constant to callback. The adapter holds no list of its own: both the item count and the binding
 * read the enum's values.
 */
package com.seldedex.ma2.custom.view.membership

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.databinding.ItemPrimaryCardMenuBinding

class PrimaryCardMenuAdapter(
    private val callback: (item: PrimaryCardMenuItems) -> Unit
): RecyclerView.Adapter<PrimaryCardMenuAdapter.PrimaryCardMenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrimaryCardMenuViewHolder {
        val binding = ItemPrimaryCardMenuBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PrimaryCardMenuViewHolder(binding)
    }


    override fun onBindViewHolder(holder: PrimaryCardMenuViewHolder, position: Int) {
        // Position equals ordinal, so position 3 binds the fourth constant; getItemCount keeps
        // every position inside the array.
        val item = PrimaryCardMenuItems.values()[position]
        holder.binding.run {
            text.setText(item.stringRes)
            // The listener is set again on each bind, so a recycled holder reports the item it now
            // shows.
            root.setOnClickListener {
                callback(item)
            }
        }
    }

    override fun getItemCount(): Int = PrimaryCardMenuItems.values().size

    inner class PrimaryCardMenuViewHolder(
        val binding: ItemPrimaryCardMenuBinding
    ): RecyclerView.ViewHolder(binding.root)
}
