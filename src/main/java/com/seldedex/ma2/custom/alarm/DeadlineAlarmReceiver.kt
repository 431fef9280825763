/*
 * Handles the deadline alarm broadcast. When a trigger date-time is stored, it marks the temporary
 * limit as over through CustomUtility and posts a high-priority notification that reopens the app
 * at SplashActivity. If the stored trigger date-time is empty, the broadcast is ignored. The
 * channel is created on every broadcast before notify, because on Android 8 and later a
 * notification posted to a channel ID that was never created is not shown.
 */
package com.seldedex.ma2.custom.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import com.seldedex.ma2.R
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.custom.CustomUtility

class DeadlineAlarmReceiver: BroadcastReceiver() {
    /**
     * Assigned in onReceive before use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager

    companion object {
        private  val TAG = "DeadlineAlarmReceiver"
        /**
         * A fixed ID, so a later alarm replaces the earlier notification instead of adding a
         * second one.
         */
        const val NOTIFICATION_ID = 0
        const val CHANNEL_ID = "deadline_alarm_receiver_notification_channel_id"
        const val CHANNEL_NAME = "deadline_alarm_receiver_notification_channel_id"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if(CustomUtility.getTriggerDateTime().isNotEmpty()){

            // Set before the notification is posted, so the flag holds even if the user never taps
            // it.
            CustomUtility.setIsTemporaryLimitOver(true)

            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            channel.description = CHANNEL_ID
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            channel.enableLights(true)
            notificationManager.createNotificationChannel(channel)

            val launchIntent = Intent(context, SplashActivity::class.java)
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK makes
            // the splash screen the only activity in the task.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            launchIntent.putExtra("PREF_KEY_IS_LOCAL_PUSH", "PREF_KEY_IS_LOCAL_PUSH")

            notificationManager.notify(NOTIFICATION_ID, NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ma2_push_notification_icon_small)
                    .setContentTitle(context.getString(R.string.local_push_message_title))
                    .setContentText(context.getString(R.string.local_push_message_description))
                    .setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_MUTABLE))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL) // 効果音・バイブレーション・LEDの通知をスマホの設定に従う
                    .setAutoCancel(true) // ユーザーが通知をタップしたときに自動的に消す
                    .build()
            )
        }
    }
}
