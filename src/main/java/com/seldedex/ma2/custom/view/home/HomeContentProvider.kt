/*
 * Adds up three new-content counts and reports the total as a badge number. The common, private
 * and favorite-shop counts are each requested since the same last-shown date. All three callbacks
 * add to one local total and release a shared latch. A background coroutine waits on the latch and
 * then passes the sum to the listener.
 */
package com.seldedex.ma2.custom.view.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.custom.CustomUtility
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeContentProvider (app: Application): AndroidViewModel(app) {

    fun checkBadge(listener: HomeListener) {
        // Shared by all three callbacks; each success adds its count.
        var count = 0
        // There is one count per request. Success and both failure paths all count down, so the
        // wait ends only once every request has answered.
        val latch = CountDownLatch(3)
        NautilusContent.getCommonContentCount(
            CustomUtility.getLastDateShowContent(),
            object: NautilusContent.ContentCountResponseListener {
                // A failed request adds nothing. For example, results of 2, a failure and 5 give a
                // badge of 7.
                override fun onSuccess(result: Int) {
                    count += result
                    latch.countDown()
                }
                override fun onApiProcessFailure(error: ContentApiError) { latch.countDown() }
                override fun onFailure(exception: Exception) { latch.countDown() }
            })

        NautilusContent.getPrivateContentCount(
            CustomUtility.getLastDateShowContent(),
            object: NautilusContent.ContentCountResponseListener {
                override fun onSuccess(result: Int) {
                    count += result
                    latch.countDown()
                }
                override fun onApiProcessFailure(error: ContentApiError) { latch.countDown() }
                override fun onFailure(exception: Exception) { latch.countDown() }
            })

        NautilusContent.getFavoriteShopContentCount(
            CustomUtility.getLastDateShowContent(),
            object: NautilusContent.ContentCountResponseListener {
                override fun onSuccess(result: Int) {
                    count += result
                    latch.countDown()
                }
                override fun onApiProcessFailure(error: ContentApiError) { latch.countDown() }
                override fun onFailure(exception: Exception) { latch.countDown() }
            })

        // The wait runs on the Default dispatcher so the calling thread is not blocked. As a
        // result, setContentBadge runs on a background thread.
        CoroutineScope(Dispatchers.Default + Job()).launch {
            latch.await()
            listener.setContentBadge(count)
        }
    }

}
