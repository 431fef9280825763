// Stand-in for the maker's platform SDK (identify): the platform user this device acts as.
package com.seldedex.ma2.identify

data class NautilusUser(val pId: String)
