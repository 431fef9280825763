// Stand-in for the maker's platform SDK (appnavigation): a screen with bottom tabs that can show a path itself.
package com.seldedex.ma2.appnavigation

interface NautilusBottomNavigationViewHost {
    /** Shows [path] in one of the host's tabs; false when no tab shows it. */
    fun navigate(path: String): Boolean
}
