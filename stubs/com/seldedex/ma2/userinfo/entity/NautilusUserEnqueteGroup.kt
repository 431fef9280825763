// Stand-in for the maker's platform SDK (userinfo.entity): one survey: its questions (items), their
// choices and the user's answer to each.
package com.seldedex.ma2.userinfo.entity

data class NautilusUserEnqueteGroup(
    val groupId: Int,
    val alias: String?,
    val displayIndex: Int,
    val items: List<Item>
) {
    data class Item(
        val itemId: Int,
        val displayIndex: Int,
        val title: String?,
        val selectionItems: List<SelectionItem>?,
        /** The chosen choice id of a single-choice question. */
        val selectedItem: Int?,
        /** The chosen choice ids of a multiple-choice question. */
        val selectedItems: List<Int>?
    )

    data class SelectionItem(val id: Int?, val name: String?)
}
