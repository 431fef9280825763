/*
 * Shows each InterestedCategory as a checkbox row and toggles its checked state in place when the
 * row is tapped. Taps go to the cell layout, not the checkbox. The tap flips isChecked on the list
 * element passed in, updates the checkbox and posts the event to the registered listener. Because
 * elements are changed directly, getList reflects the current selections. The listener has to be
 * set before any tap.
 */
package com.seldedex.ma2.custom.view.enquetes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.enquetes.category.InterestedCategory

class EnquetesInterestedCategorysAdapter(
    private val interestedCategoryList: List<InterestedCategory>
) : RecyclerView.Adapter<EnquetesInterestedCategorysAdapter.InterestedCategorysViewHolder>() {

    /**
     * If a row is tapped before setOnInterestedCategoryItemClickListener is called, the posted
     * callback throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnInterestedCategoryItemClickListener

    interface OnInterestedCategoryItemClickListener {
        fun onInterestedCategoryItemClick(position: Int, interestedCategory: InterestedCategory)
    }

    class InterestedCategorysViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val cellLayout: ConstraintLayout = itemView.findViewById(R.id.content_cell_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestedCategorysViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.rowdata_interested_category_cell, parent, false)
        return InterestedCategorysViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: InterestedCategorysViewHolder, position: Int) {
        // Making the checkbox unclickable sends every tap to cellLayout, so the checked state
        // changes in just one place.
        holder.checkBox.isClickable = false
        holder.checkBox.isChecked = interestedCategoryList[position].isChecked
        holder.checkBox.text = interestedCategoryList[position].title
        holder.cellLayout.setOnClickListener {
            // Uses the position captured at bind time, so a row bound at position 3 toggles
            // element 3.
            val itemTmp = interestedCategoryList[position]
            itemTmp.isChecked = !itemTmp.isChecked
            holder.checkBox.isChecked = itemTmp.isChecked
            // post delays the listener call to a later message on the view's thread, after the
            // checkbox has been updated.
            holder.checkBox.post {
                listener.onInterestedCategoryItemClick(position, interestedCategoryList[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return interestedCategoryList.size
    }

    fun setOnInterestedCategoryItemClickListener(listener: OnInterestedCategoryItemClickListener) {
        this.listener = listener
    }

    fun getList(): List<InterestedCategory> {
        return interestedCategoryList
    }
}
