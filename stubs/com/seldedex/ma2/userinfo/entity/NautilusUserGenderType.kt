// Stand-in for the maker's platform SDK (userinfo.entity): the user's gender attribute and its platform code.
package com.seldedex.ma2.userinfo.entity

enum class NautilusUserGenderType(val typeValue: Int) {
    MALE(1),
    FEMALE(2),
    OTHER(3);

    companion object {
        fun of(typeValue: Int?): NautilusUserGenderType? = values().firstOrNull { it.typeValue == typeValue }
    }
}
