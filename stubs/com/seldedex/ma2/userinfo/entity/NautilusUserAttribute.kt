// Stand-in for the maker's platform SDK (userinfo.entity): the user's attributes as the platform keeps them.
package com.seldedex.ma2.userinfo.entity

data class NautilusUserAttribute(
    val gender: NautilusUserGenderType?,
    /** "yyyy/MM/dd", or null when not given. */
    val birthday: String?,
    /** By NautilusUserOptionalAttributeKey.key. */
    val options: Map<String, String>
)
