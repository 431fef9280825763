// Stand-in for the maker's platform SDK (core): the listener told how NautilusApp.initialize ended.
package com.seldedex.ma2.core

interface NautilusGlobalEventListener {
    fun onNautilusInitialized()
    fun onNautilusInitializeFailed(throwable: Throwable)
}
