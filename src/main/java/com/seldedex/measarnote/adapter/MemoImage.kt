package com.seldedex.measarnote.adapter

/**
 * One stored memo image: the original file, its thumbnail and when it was last updated.
 */
class MemoImage {
    /** Assigned by the image database when the image is added. */
    var imageId: Int = 0

    /** Absolute path of the original image file. */
    var path: String = ""

    /** Absolute path of the thumbnail file. */
    var thumbnailPath: String = ""

    /** "yyyy/MM/dd HH:mm:ss" */
    var updateTime: String = ""

    /** Sample images are stored with false and cannot be opened in the editor. */
    @get:JvmName("isEditable")
    var editable: Boolean = true
}
