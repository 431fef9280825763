/*
 * Fetches banners in the background and hands a non-empty result to a HomeListener. loadData
 * starts a request, and the callback copies its result into the shared bannerList. getData returns
 * that list, which stays empty until the response comes. release clears both the listener and the
 * list so that a late response does nothing.
 */
package com.seldedex.ma2.custom.view.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.NautilusBanner
import java.util.ArrayList

class HomeBannerProvider (app: Application): AndroidViewModel(app) {

    /**
     * Null before loadData and after release; otherwise the list the callback fills.
     */
    private var bannerList: ArrayList<Banner>? = null
    private var homeListener: HomeListener? = null

    fun getData(): ArrayList<Banner>? {
        return bannerList
    }

    fun loadData() {
        // Created before the request so that the callback finds a non-null list to fill.
        bannerList = ArrayList()
        val privateBannerList = ArrayList<Banner>()
        NautilusBanner.getBannerList(0, object: NautilusBanner.BannerListResponseListener {
            override fun onSuccess(result: List<Banner>) {
                privateBannerList.addAll(result)
                // If release() ran before the response arrived, bannerList is null and the result
                // is dropped. An answer to an earlier loadData is replaced, not added to.
                bannerList?.let { bList ->
                    bList.clear()
                    bList.addAll(privateBannerList)
                    // An empty result leaves the listener unnotified.
                    if (bList.isNotEmpty()) {
                        homeListener?.setBannerList(bList)
                    }
                }
            }
            // Failures are ignored, so bannerList stays empty.
            override fun onApiProcessFailure(error: BannerApiError) { }
            override fun onFailure(exception: Exception) { }
        })
    }

    fun setListener(listener: HomeListener) {
        homeListener = listener
    }

    fun release() {
        homeListener = null
        bannerList = null
    }
}
