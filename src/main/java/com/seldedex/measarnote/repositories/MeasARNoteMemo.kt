package com.seldedex.measarnote.repositories

import com.seldedex.measarnote.edit.item.Task

/**
 * The annotations (scales and comments) stored per memo image.
 */
interface MeasARNoteMemo {
    /** Adds the annotations to those already stored for the image. */
    fun add(imageId: Int, measureList: List<Task>)

    /** Replaces every annotation stored for the image. */
    fun update(imageId: Int, measureList: List<Task>)

    /** The stored annotations in the order they were added; empty when there are none. */
    fun getItems(imageId: Int): List<Task>?

    fun remove(imageId: Int)
}
