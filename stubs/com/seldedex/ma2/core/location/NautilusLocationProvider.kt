// Stand-in for the maker's platform SDK (core.location): a screen that can fetch the user's location.
package com.seldedex.ma2.core.location

import android.location.Location

interface NautilusLocationProvider {
    fun requestUpdateUserLocation(callback: Callback)

    interface Callback {
        fun onSuccessUpdateLocation(location: Location)
        fun onFailureUpdateLocation()
    }
}
