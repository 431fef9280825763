// Stand-in for the maker's platform SDK (core): the failures NautilusApp.initialize reports.
package com.seldedex.ma2.core

/** The SDK's stored data could not be read back. */
class NautilusCryptoException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The SDK could not reach a usable state (no config and no identity could be obtained). */
class NautilusIllegalStateException(message: String, cause: Throwable? = null) : Exception(message, cause)
