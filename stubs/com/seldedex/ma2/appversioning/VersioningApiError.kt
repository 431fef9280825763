// Stand-in for the maker's platform SDK (appversioning): an error the platform answered the version check with.
package com.seldedex.ma2.appversioning

data class VersioningApiError(val errorMessage: String)
