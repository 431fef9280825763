/*
 * Parses header and footer button identifiers into separate enums for the list, editor and viewer
 * screens. Each from does an exact, case-sensitive match on the raw string and throws
 * NoSuchElementException when nothing matches.
 */
package com.seldedex.measarnote.utility

object HeaderFooterButtonType {
    enum class List(private val rawValue: String) {
        CLOSE("close"),
        SHOW_HELP("show_help"),
        IMPORT("import"),
        AR_MEASURE("ar_measure"),
        CAMERA("camera"),
        PHOTO_LIBRARY("photo_library");

        companion object {
            fun from(value: String): List {
                return entries.first { it.rawValue == value }
            }
        }
    }

    /**
     * The same raw string, such as "close", maps to a different enum type on each screen, so
     * callers must parse with the enum for their screen.
     */
    enum class Editor(private val rawValue: String) {
        CLOSE("close"),
        SAVE("save"),
        SHOW_HELP("show_help"),
        ADD_ARROW("add_arrow"),
        ADD_NOTE("add_note");

        companion object {
            fun from(value: String): Editor {
                return entries.first { it.rawValue == value }
            }
        }
    }

    enum class Viewer(private val rawValue: String) {
        CLOSE("close"),
        EXPORT("export"),
        SHOW_HELP("show_help"),
        EDIT("edit"),
        REMOVE("remove");

        companion object {
            fun from(value: String): Viewer {
                return entries.first { it.rawValue == value }
            }
        }
    }
}
