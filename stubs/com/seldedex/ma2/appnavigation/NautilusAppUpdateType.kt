// Stand-in for the maker's platform SDK (appnavigation): the outcome of the version check shown to the user.
package com.seldedex.ma2.appnavigation

enum class NautilusAppUpdateType {
    REQUIRED,
    AVAILABLE,
    NONE
}
