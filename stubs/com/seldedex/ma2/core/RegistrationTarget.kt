// Stand-in for the maker's platform SDK (core): whom a push registration is made for.
package com.seldedex.ma2.core

sealed class RegistrationTarget {
    /** The platform user, by its platform id. */
    data class PId(val pId: String) : RegistrationTarget()
}
