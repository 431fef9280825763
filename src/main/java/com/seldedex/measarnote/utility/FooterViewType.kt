/*
 * Maps footer setting strings to List entries. from throws NoSuchElementException for unknown
 * text, and an empty string yields NONE.
 */
package com.seldedex.measarnote.utility

object FooterViewType {
    enum class List(private val rawValue: String) {
        NONE(""),
        IMAGE_COUNT("image_count"),
        BUTTONS("buttons");

        companion object {
            fun from(value: String): List {
                return List.entries.first { it.rawValue == value }
            }
        }
    }
}
