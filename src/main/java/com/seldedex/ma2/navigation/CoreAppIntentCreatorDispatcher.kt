/*
 * Builds launch intents for content detail and lottery detail screens by forwarding to the target
 * activities' createIntent factories. Callers reach both screens through this one object via the
 * two creator interfaces.
 */
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewActivity
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator

object CoreAppIntentCreatorDispatcher: ContentDetailActivityIntentCreator, NautilusLotteryDetailActivityIntentCreator {
    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent? {
        val contentId = content.contentId
        // Content without a type cannot be opened, so the caller gets a null intent instead of one
        // with missing data.
        val contentType = content.contentType ?: return null

        return ContentDetailActivity.createIntent(
            context,
            contentId,
            contentType,
        )
    }

    override fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent {
        return NautilusLotteryDetailViewActivity.createIntent(context, lotteryId)
    }
}
