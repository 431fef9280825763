// Stand-in for the maker's platform SDK, notification UI module: its own notification screens (list, detail), built in code.
package com.seldedex.ma2.notification_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.view.browser.internal.SdkScreenFragment
import com.seldedex.ma2.view.browser.internal.SdkTime
import com.seldedex.ma2.view.browser.internal.showScreen

/** A notification as the list shows it and hands it to the app's tap listener. */
class RemoteMessageForView(
    val pushId: Int,
    val title: String?,
    val message: String?,
    val transitionParameter: String?,
    val deliveryDateTime: NautilusZonedDateTime?,
    val isDisaster: Boolean,
) {
    internal constructor(m: NautilusRemoteMessage) : this(m.pushId, m.title, m.message, m.transitionParameter, m.deliveryDateTime, m.isDisaster)
}

/** Returns true when it handled the tap; otherwise the SDK opens the notification itself. */
interface NautilusNotificationListItemOnClickListener {
    fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean
}

/** The member's notifications: ordinary ones and disaster alerts on two tabs. */
class NautilusNotificationListPagerFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): NautilusNotificationListPagerFragment = NautilusNotificationListPagerFragment()
    }

    private var messages: List<RemoteMessageForView> = emptyList()
    private var page = 0

    override fun load() {
        NautilusNotification.loadNotifications(NautilusNotification.answer(::failed) { result ->
            messages = result.map { RemoteMessageForView(it) }
            show()
        })
    }

    private fun show() {
        if (!shown) return
        clear()
        heading("お知らせ")
        tabs(listOf("お知らせ", "災害情報"), page) { page = it; show() }
        val onPage = messages.filter { it.isDisaster == (page == 1) }
        if (onPage.isEmpty()) text("お知らせはありません")
        onPage.forEach { message -> row("${message.title ?: ""}\n${SdkTime.shown(message.deliveryDateTime)}") { open(message) } }
    }

    private fun open(message: RemoteMessageForView) {
        if (NautilusNotificationUi.listItemOnClickListener?.onClickNotification(message) == true) return
        start(NautilusNotificationDisasterDetailActivity.createIntent(requireContext(), message.pushId))
    }
}

/** The notification list screen. */
open class NautilusNotificationListViewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "お知らせ") { NautilusNotificationListPagerFragment() }
    }
}

class NautilusNotificationListPagerActivity : NautilusNotificationListViewActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, NautilusNotificationListPagerActivity::class.java)
    }
}

object NautilusNotificationDisasterDetailNavParams {
    internal const val PUSH_ID = "pushId"

    @JvmStatic
    fun createBundle(pushId: Int): Bundle = bundleOf(PUSH_ID to pushId)
}

/** One notification (a disaster alert, or any notification opened from the list): its title, time and text. */
class NautilusNotificationDisasterDetailFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusNotificationDisasterDetailFragment =
            NautilusNotificationDisasterDetailFragment().apply { arguments = navParams }
    }

    override fun load() {
        NautilusNotification.loadNotification(navParams.getInt(NautilusNotificationDisasterDetailNavParams.PUSH_ID, -1), NautilusNotification.answer(::failed) { message ->
            if (!shown) return@answer
            clear()
            heading(message.title)
            text(SdkTime.shown(message.deliveryDateTime))
            text(message.message)
        })
    }
}

class NautilusNotificationDisasterDetailActivity : FragmentActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, pushId: Int): Intent =
            Intent(context, NautilusNotificationDisasterDetailActivity::class.java).putExtras(NautilusNotificationDisasterDetailNavParams.createBundle(pushId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "お知らせ詳細") { NautilusNotificationDisasterDetailFragment() }
    }
}
