// Stand-in for the maker's platform SDK (userinfo): builds the answers of the given surveys for
// NautilusUserInfo to send (null when there is no survey), with the answers set since in place of
// the loaded ones.
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteGroup

class NautilusUserEnqueteUpdater(private val groups: List<NautilusUserEnqueteGroup>) {
    private val answers = mutableMapOf<Pair<Int, Int>, NautilusUserEnqueteAnswers.Answer>()

    /** Answers one question: the chosen choice of a single-choice one, or the chosen choices of a multiple-choice one. */
    fun setAnswer(groupId: Int, itemId: Int, selectedItem: Int?, selectedItems: List<Int>?) {
        answers[groupId to itemId] = NautilusUserEnqueteAnswers.Answer(groupId, itemId, selectedItem, selectedItems)
    }

    fun build(): NautilusUserEnqueteAnswers? {
        if (groups.isEmpty()) return null
        return NautilusUserEnqueteAnswers(groups.flatMap { group ->
            group.items.map {
                answers[group.groupId to it.itemId] ?: NautilusUserEnqueteAnswers.Answer(group.groupId, it.itemId, it.selectedItem, it.selectedItems)
            }
        })
    }
}

/** One answer per question of each survey. */
class NautilusUserEnqueteAnswers internal constructor(val answers: List<Answer>) {
    data class Answer(val groupId: Int, val itemId: Int, val selectedItem: Int?, val selectedItems: List<Int>?)
}
