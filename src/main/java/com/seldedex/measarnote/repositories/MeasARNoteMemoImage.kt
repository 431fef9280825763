/*
 * Defines the image store: add assigns new IDs, sortedImages reports them newest first, and update
 * and remove act on images already stored.
 */
package com.seldedex.measarnote.repositories

import com.seldedex.measarnote.adapter.MemoImage

/**
 * The stored memo images.
 */
interface MeasARNoteMemoImage {
    /** Newest first: the image added last is at index 0. */
    val sortedImages: List<MemoImage>

    /**
     * Adds the images under new IDs. The passed objects keep their own imageId (the legacy
     * importer still needs the old one); read sortedImages to get the new ones.
     */
    fun add(images: List<MemoImage>)

    /** Writes path, thumbnail, update time and editable of an image that is already stored. */
    fun update(image: MemoImage)

    fun remove(imageId: Int)
}
