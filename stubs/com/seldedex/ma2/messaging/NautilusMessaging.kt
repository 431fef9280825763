// Stand-in for the maker's platform SDK (messaging): holds the app's listeners for in-app messages.
package com.seldedex.ma2.messaging

object NautilusMessaging {
    internal var transaction: NautilusTransactionListener? = null
        private set
    internal var events: NautilusMessagingEventListener? = null
        private set

    fun setTransactionListener(listener: NautilusTransactionListener) {
        transaction = listener
    }

    fun setEventListener(listener: NautilusMessagingEventListener) {
        events = listener
    }
}
