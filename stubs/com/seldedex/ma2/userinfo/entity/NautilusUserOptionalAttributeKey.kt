// Stand-in for the maker's platform SDK (userinfo.entity): the free attributes an app may store per user.
package com.seldedex.ma2.userinfo.entity

enum class NautilusUserOptionalAttributeKey(val key: String) {
    OPTION1("option1"),
    OPTION2("option2")
}
