// Stand-in for the maker's platform SDK (identify): an error the platform answered an identify call with.
package com.seldedex.ma2.identify

data class IdentifyApiError(val errorMessage: String)
