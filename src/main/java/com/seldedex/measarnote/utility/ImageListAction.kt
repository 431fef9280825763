/*
 * Maps the stored setting string to the action cell shown at either end of the memo list.
 */
package com.seldedex.measarnote.utility

/**
 * メモ一覧の先頭・末尾に置くアクションセルの種別
 */
enum class ImageListAction(private val rawValue: String) {
    NONE(""),
    SHOW_HELP("show_help"),
    IMPORT("import");

    /**
     * from("import") gives IMPORT.
     */
    companion object {
        /**
         * Matching is exact; an unknown value throws NoSuchElementException, as the sibling
         * button types do.
         */
        fun from(value: String): ImageListAction = entries.first { it.rawValue == value }
    }
}
