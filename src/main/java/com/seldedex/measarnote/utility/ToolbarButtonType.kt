/*
 * Maps string keys to button kinds for three toolbars: list, editor and viewer. Each enum's from
 * returns the constant whose raw string equals the given value.
 */
package com.seldedex.measarnote.utility

/**
 * ツールバーのボタン種別
 */
object ToolbarButtonType {
    enum class List(private val rawValue: String) {
        CLOSE("close"), SHOW_HELP("show_help"), IMPORT("import");

        companion object {
            /**
             * first throws NoSuchElementException when no raw string matches, e.g. from("save") on
             * List, which has no SAVE.
             */
            fun from(value: String): List = entries.first { it.rawValue == value }
        }
    }

    enum class Editor(private val rawValue: String) {
        CLOSE("close"), SAVE("save"), SHOW_HELP("show_help"), ADD_ARROW("add_arrow"), ADD_NOTE("add_note");

        companion object {
            fun from(value: String): Editor = entries.first { it.rawValue == value }
        }
    }

    enum class Viewer(private val rawValue: String) {
        CLOSE("close"), EXPORT("export"), SHOW_HELP("show_help"), EDIT("edit"), REMOVE("remove");

        companion object {
            fun from(value: String): Viewer = entries.first { it.rawValue == value }
        }
    }
}
