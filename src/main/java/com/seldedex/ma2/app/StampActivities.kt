/*
 * Gives five SDK stamp screens a location source. Each activity owns one GpsLocationRequester and
 * forwards every location request from its SDK screen to it. The requester checks the two location
 * permissions and asks for them when neither is held. It then reads the fused provider's last
 * location and answers the pending callback at most once.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewActivity
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListViewActivity
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallySpotListViewActivity
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewActivity
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewActivity

/**
 * The stamp card and stamp rally screens, registered in MAApplication.addRoutesFromApp. Each tells
 * its SDK screen where the member is (stamping with a code, spot distances).
 */
class StampCardListWithGpsActivity : NautilusStampCardListViewActivity(), NautilusLocationProvider {
    private val gps = GpsLocationRequester(this)
    /**
     * The five classes differ only in their SDK base screen, so changes to location handling
     * belong in GpsLocationRequester.
     */
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) = gps.request(callback)
}

class StampCardDetailWithGpsActivity : NautilusStampCardDetailViewActivity(), NautilusLocationProvider {
    private val gps = GpsLocationRequester(this)
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) = gps.request(callback)
}

class StampRallyListWithGpsActivity : NautilusStampRallyListViewActivity(), NautilusLocationProvider {
    private val gps = GpsLocationRequester(this)
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) = gps.request(callback)
}

class StampRallyDetailWithGpsActivity : NautilusStampRallyDetailViewActivity(), NautilusLocationProvider {
    private val gps = GpsLocationRequester(this)
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) = gps.request(callback)
}

class BasicStampRallySpotListViewActivity : NautilusStampRallySpotListViewActivity(), NautilusLocationProvider {
    private val gps = GpsLocationRequester(this)
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) = gps.request(callback)
}

/**
 * Asks for the location permission when neither fine nor coarse is granted, then reads the fused
 * provider's last known location. Holds one pending request; a new one replaces it. No location
 * (permission denied, none cached, failure) is reported as a failure.
 */
private class GpsLocationRequester(private val activity: ComponentActivity) {
    private var callback: NautilusLocationProvider.Callback? = null
    // Registered while the activity is being constructed, as registerForActivityResult requires.
    private val permissionLauncher =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            if (grants.values.any { it }) requestLocation() else done(null)
        }

    fun request(callback: NautilusLocationProvider.Callback) {
        // Overwrites any pending callback; the replaced one is never answered.
        this.callback = callback
        // Holding either permission skips the dialog. After the dialog, any grant is also enough:
        // FINE false with COARSE true still reads the location. An empty result map gives a
        // failure.
        if (PERMISSIONS.any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            requestLocation()
        } else {
            permissionLauncher.launch(PERMISSIONS)
        }
    }

    /**
     * Only reached after a permission check or a grant, which the lint suppression relies on.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        // Asks for no new fix; it only reads the cached last location.
        LocationServices.getFusedLocationProviderClient(activity).lastLocation
            .addOnSuccessListener { done(it) }
            .addOnFailureListener { done(null) }
    }

    private fun done(location: Location?) {
        val callback = callback ?: return
        // Cleared before the callback runs, so a second answer finds null and returns. The
        // callback may also start a new request without that request being wiped afterwards.
        this.callback = null
        if (location != null) callback.onSuccessUpdateLocation(location) else callback.onFailureUpdateLocation()
    }

    companion object {
        /**
         * Both permissions are requested together, and the user may grant either one.
         */
        private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
