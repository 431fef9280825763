/*
 * Pages are built per position from a private copy of the image list. removeImage edits that copy
 * and notifies the pager, and getItemPosition then places each existing page by its image id.
 */
package com.seldedex.measarnote.viewer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.seldedex.measarnote.adapter.MemoImage

/**
 * One MemoImageViewFragment page per memo image, in the order given.
 */
class MemoImageViewFragmentStatePagerAdapter(
    images: List<MemoImage>,
    fm: FragmentManager,
    behavior: Int
) : FragmentStatePagerAdapter(fm, behavior) {

    /**
     * toMutableList makes a new list, so removals leave the caller's list unchanged.
     */
    private val images = images.toMutableList()

    override fun getCount(): Int = images.size

    override fun getItem(position: Int): Fragment = MemoImageViewFragment.createInstance(images[position].imageId)

    fun getImageId(position: Int): Int = images[position].imageId

    /** A page whose image was removed is dropped; the others move to their new index. */
    override fun getItemPosition(`object`: Any): Int {
        val imageId = (`object` as MemoImageViewFragment).imageId
        val index = images.indexOfFirst { it.imageId == imageId }
        // With images A, B and C and B removed, C's page answers 1 and B's page answers
        // POSITION_NONE, so only B's page is destroyed.
        return if (index >= 0) index else POSITION_NONE
    }

    fun removeImage(imageId: Int) {
        images.removeAll { it.imageId == imageId }
        notifyDataSetChanged()
    }
}
