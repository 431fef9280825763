/*
 * Checks whether the home screen's push mark should light, and holds no state of its own. Each
 * checkBadge call sends a fresh request with CustomUtility.lastDateShowNotification and passes the
 * resulting message list to the listener.
 */
package com.seldedex.ma2.custom.view.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError

class HomePushProvider(app: Application) : AndroidViewModel(app) {

    /**
     * プッシュマーク点灯のチェック
     */
    fun checkBadge(listener: HomeListener) {
        NautilusNotification.getRemoteNotifications(
            0,
            1,
            CustomUtility.lastDateShowNotification,
            listener = object : NautilusNotification.RemoteMessageListListener {
                override fun onSuccess(result: List<NautilusRemoteMessage>) {

                    listener.setPushBadge(result)
                }

                // Both failure paths are ignored, so the listener gets no call and the badge keeps
                // whatever state it had.
                override fun onApiProcessFailure(error: NotificationApiError) {
                    //何もしない
                }

                override fun onFailure(exception: java.lang.Exception) {
                    //何もしない
                }
            }
        )

    }

}
