/*
 * Lists the primary card menu entries in display order, each with the string resource that labels
 * its row.
 */
package com.seldedex.ma2.custom.view.membership

import com.seldedex.ma2.R

enum class PrimaryCardMenuItems(
    val stringRes: Int
) {
    POINT_HISTORY(R.string.shimaho_nitori_membership_point_history),
    PURCHASE_HISTORY(R.string.shimaho_nitori_membership_purchase_history),
    UPDATE_MEMBER_INFO(R.string.shimaho_webview_title_update_member_info),
    LOGOUT(R.string.shimaho_nitori_membership_logout),
}
