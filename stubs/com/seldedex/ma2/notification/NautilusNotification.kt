// Stand-in for the maker's platform SDK, notification module: push registration, open reports, notifications and held pushes (local server).
package com.seldedex.ma2.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.bool
import com.seldedex.ma2.view.browser.internal.date
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.objects
import com.seldedex.ma2.view.browser.internal.str
import java.util.UUID

enum class PushOpenType { NOTIFICATION }

class NotificationApiError(val statusCode: Int, val errorCode: String?, val errorMessage: String)

/** A notification (push message) sent to the member. */
class NautilusRemoteMessage(
    val pushId: Int,
    val pushIdType: Int,
    val title: String?,
    val message: String?,
    val transitionParameter: String?,
    val deliveryDateTime: NautilusZonedDateTime?,
    val isDisaster: Boolean,
) {
    internal companion object {
        fun from(o: JsonObject) = NautilusRemoteMessage(
            o.int("pushId")!!, o.int("pushIdType") ?: 0, o.str("title"), o.str("message"),
            o.str("transitionParameter"), o.date("deliveryDateTime"), o.bool("disaster") == true,
        )
    }
}

object NautilusNotification {
    private const val PREFERENCES = "nautilus_notification"
    private const val DEVICE_TOKEN = "device_token"

    /** Every answer comes on the main thread: the result, an API error, or a failure. */
    interface NotificationResponseListener<T> {
        fun onSuccess(result: T)
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(exception: Exception)
    }

    interface RemoteMessageListListener : NotificationResponseListener<List<NautilusRemoteMessage>>
    interface RegisterPushTargetResponseListener : NotificationResponseListener<Unit>

    interface NotificationDeviceRegistrationResponseListener {
        fun onSuccess()
        fun onFailure()
    }

    private fun <T> request(path: String, query: Map<String, Any?>, body: Any?, listener: NotificationResponseListener<T>, parse: (JsonObject) -> T) =
        SdkApi.call(path, query, body, parse,
            { status, code, message -> listener.onApiProcessFailure(NotificationApiError(status, code, message)) },
            listener::onFailure, listener::onSuccess)

    /** A listener for the SDK's own screens: an error becomes its message. */
    internal fun <T> answer(fail: (String) -> Unit, ok: (T) -> Unit) = object : NotificationResponseListener<T> {
        override fun onSuccess(result: T) = ok(result)
        override fun onApiProcessFailure(error: NotificationApiError) = fail(error.errorMessage)
        override fun onFailure(exception: Exception) = fail(exception.toString())
    }

    /** This installation's push token, made once and kept. */
    internal fun deviceToken(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(DEVICE_TOKEN, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(DEVICE_TOKEN, it).apply()
        }
    }

    /** Registers this device for pushes, then posts the pushes the server holds for it. */
    fun registerNotificationDevice(listener: NotificationDeviceRegistrationResponseListener) {
        val context = SdkApi.appContext ?: return listener.onFailure()
        val token = deviceToken(context)
        SdkApi.call("push/devices", body = mapOf(
            "deviceToken" to token,
            "os" to "android",
            "notificationPermitted" to NautilusNotificationHandler.hasNotificationPermission(context),
        ), parse = { }, onApiError = { _, _, _ -> listener.onFailure() }, onFailure = { listener.onFailure() }) {
            listener.onSuccess()
            SdkApi.call("push/pending", mapOf("deviceToken" to token), parse = { json -> json.objects("messages").map { NautilusRemoteMessage.from(it) } },
                onApiError = { _, _, _ -> }, onFailure = { }) { NautilusNotificationHandler.post(context, it) }
        }
    }

    /** Reports that a push was opened (and where the member was); the report has no answer. */
    fun registerOpenPushMessage(pushId: Int, pushIdType: Int, openType: PushOpenType, location: Location?) {
        val context = SdkApi.appContext ?: return
        SdkApi.call("push/open", body = mapOf(
            "deviceToken" to deviceToken(context),
            "pushId" to pushId,
            "pushIdType" to pushIdType,
            "openType" to openType.name.lowercase(),
            "latitude" to location?.latitude,
            "longitude" to location?.longitude,
        ), parse = { }, onApiError = { _, _, _ -> }, onFailure = { }) { }
    }

    /** Ties this device's pushes to the target (the member). */
    fun registerPushTarget(target: RegistrationTarget, listener: RegisterPushTargetResponseListener) {
        val context = SdkApi.appContext ?: return listener.onFailure(IllegalStateException("the SDK has not been initialized"))
        val pId = (target as? RegistrationTarget.PId)?.pId
        request("push/targets", emptyMap(), mapOf("deviceToken" to deviceToken(context), "pId" to pId), listener) { }
    }

    /** Notifications delivered after `since`, newest first, `limit` of them from `offset`. */
    fun getRemoteNotifications(offset: Int, limit: Int, since: NautilusZonedDateTime, listener: RemoteMessageListListener) =
        loadNotifications(listener, offset, limit, since)

    internal fun loadNotifications(listener: NotificationResponseListener<List<NautilusRemoteMessage>>, offset: Int? = null, limit: Int? = null, since: NautilusZonedDateTime? = null) =
        request("notifications", mapOf("offset" to offset, "limit" to limit, "since" to since?.dateTimeString), null, listener) { json ->
            json.objects("notifications").map { NautilusRemoteMessage.from(it) }
        }

    internal fun loadNotification(pushId: Int, listener: NotificationResponseListener<NautilusRemoteMessage>) =
        request("notifications/$pushId", emptyMap(), null, listener) { NautilusRemoteMessage.from(it.getAsJsonObject("notification")) }
}

/** Registers the device in the background, trying again a little later when it fails. */
object NautilusMessagingWorkerManager {
    private const val TRIES = 3
    private const val RETRY_MILLIS = 30_000L

    fun enqueueRegistrationWorker(context: Context) = register(TRIES)

    private fun register(triesLeft: Int) {
        NautilusNotification.registerNotificationDevice(object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
            override fun onSuccess() = Unit
            override fun onFailure() {
                if (triesLeft > 1) Handler(Looper.getMainLooper()).postDelayed({ register(triesLeft - 1) }, RETRY_MILLIS)
            }
        })
    }
}

object NautilusNotificationHandler {
    private const val CHANNEL_ID = "nautilus_notification"

    /** Builds what a tap on a posted push opens. */
    interface NotificationIntentProvider {
        fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent
    }

    private var intentProvider: NotificationIntentProvider? = null

    fun setNotificationIntentProvider(provider: NotificationIntentProvider) {
        intentProvider = provider
    }

    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(NotificationChannel(CHANNEL_ID, "お知らせ", NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    fun hasNotificationPermission(context: Context): Boolean =
        (Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) &&
            NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Posts pushes; a tap opens what the app's intent provider builds from the push's command. */
    internal fun post(context: Context, messages: List<NautilusRemoteMessage>) {
        val provider = intentProvider ?: return
        if (!hasNotificationPermission(context)) return
        createNotificationChannel(context)
        messages.forEach { message ->
            val intent = provider.provideIntent(message.transitionParameter ?: "", message.pushId.toString(), message.pushIdType.toString(), message.title)
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
                .setContentTitle(message.title)
                .setContentText(message.message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, message.pushId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
            NotificationManagerCompat.from(context).notify(message.pushId, notification)
        }
    }
}
