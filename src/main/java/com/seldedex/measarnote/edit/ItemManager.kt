/*
 * Holds one image's annotations in a single list that the editor view also draws, filled from the
 * memo database when the manager is built and again after each save. Removals and text edits raise
 * a flag, and every other change is found by asking the items themselves, so hasUnsavedChange
 * combines both. save writes the whole list, stamps the image's update time and reloads, which
 * replaces every item object in the list.
 */
package com.seldedex.measarnote.edit

import android.content.Context
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent
import com.seldedex.measarnote.edit.item.Scale
import com.seldedex.measarnote.edit.item.Task
import com.seldedex.measarnote.repositories.MeasARNoteMemo
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore
import javax.inject.Inject

/**
 * The editor's annotations of one memo image: loaded from and saved to the memo database.
 */
class ItemManager(context: Context, private val imageId: Int) {

    @Inject
    lateinit var mMeasARNoteMemoImage: MeasARNoteMemoImage

    @Inject
    lateinit var mMeasARNoteMemo: MeasARNoteMemo

    /** The list the editor's view draws; reloading refills this same list. */
    val items = ArrayList<Task>()

    /** A removal or a text change since the last load, which the items cannot tell. */
    private var isChanged = false

    val scaleCount: Int
        get() = items.count { it is Scale }

    init {
        // Injection has to come first, because load reads mMeasARNoteMemo.
        DaggerMeasARNoteComponent.builder().context(context).build().inject(this)
        load()
    }

    fun load() {
        items.clear()
        // A null result from getItems leaves the list empty instead of failing.
        items.addAll(mMeasARNoteMemo.getItems(imageId).orEmpty())
        // A load discards the flag, so changes made before it no longer count as unsaved.
        isChanged = false
    }

    fun add(item: Task) {
        items.add(item)
    }

    fun remove(item: Task) {
        items.remove(item)
        isChanged = true
    }

    fun markChanged() {
        isChanged = true
    }

    fun hasUnsavedChange(): Boolean = isChanged || items.any { it.hasUnsavedChange() }

    /**
     * Replaces the stored annotations with the current ones, updates the image's update time and
     * reloads, so the items are linked to their new records.
     */
    fun save() {
        mMeasARNoteMemo.update(imageId, items)
        // If no stored image has this ID, the annotations are still written, but no update time is
        // set.
        mMeasARNoteMemoImage.sortedImages.firstOrNull { it.imageId == imageId }?.let {
            it.updateTime = MeasARNoteMemoStore.now()
            mMeasARNoteMemoImage.update(it)
        }
        // After this reload, listeners that callers attached to the old item objects no longer
        // apply.
        load()
    }
}
