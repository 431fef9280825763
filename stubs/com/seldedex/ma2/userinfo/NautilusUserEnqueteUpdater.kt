// Stand-in for the maker's platform SDK (userinfo): builds the answers of the given surveys for
// NautilusUserInfo to send (null when there is no survey).
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteGroup

class NautilusUserEnqueteUpdater(private val groups: List<NautilusUserEnqueteGroup>) {

    fun build(): NautilusUserEnqueteAnswers? {
        if (groups.isEmpty()) return null
        return NautilusUserEnqueteAnswers(groups.flatMap { group ->
            group.items.map { NautilusUserEnqueteAnswers.Answer(group.groupId, it.itemId, it.selectedItem, it.selectedItems) }
        })
    }
}

/** One answer per question of each survey. */
class NautilusUserEnqueteAnswers internal constructor(val answers: List<Answer>) {
    data class Answer(val groupId: Int, val itemId: Int, val selectedItem: Int?, val selectedItems: List<Int>?)
}
