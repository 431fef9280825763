// Stand-in for the maker's platform SDK, notification UI module: what the app sets for its notification screens.
package com.seldedex.ma2.notification_ui

import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener

object NautilusNotificationUi {
    /** Asked first when a notification of the list is tapped; the latest one set counts. */
    internal var listItemOnClickListener: NautilusNotificationListItemOnClickListener? = null
        private set

    fun setNotificationListItemOnClickListener(listener: NautilusNotificationListItemOnClickListener) {
        listItemOnClickListener = listener
    }
}
