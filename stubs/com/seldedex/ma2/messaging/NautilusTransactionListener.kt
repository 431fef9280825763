// Stand-in for the maker's platform SDK (messaging): where the app takes over the transitions of in-app messages.
package com.seldedex.ma2.messaging

import java.net.URL

interface NautilusTransactionListener {
    /** A message's button asks for an app screen (a NautilusNavigation path). */
    fun invokeInAppTransition(transitionParams: String)

    /** A message's button asks for a web page the app opens itself. */
    fun transactUrl(url: URL)

    fun isAppHandlingTransactUrl(url: URL): Boolean
}
