// Stand-in for the maker's platform SDK, stamp card UI module: its own stamp card screens (list, detail), built in code.
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.StampCard
import com.seldedex.ma2.view.browser.internal.SdkCodeReadingFragment
import com.seldedex.ma2.view.browser.internal.SdkScreenFragment
import com.seldedex.ma2.view.browser.internal.SdkTime
import com.seldedex.ma2.view.browser.internal.showScreen

object NautilusStampCardListNavParams {
    @JvmStatic
    fun createBundle(): Bundle = Bundle()
}

object NautilusStampCardDetailNavParams {
    internal const val STAMP_CARD_ID = "stampCardId"
    private const val NOTIFICATION_PUSH_ID = "notificationPushId"

    @JvmStatic
    fun createBundle(stampCardId: Int, notificationPushId: Int? = null): Bundle =
        bundleOf(STAMP_CARD_ID to stampCardId, NOTIFICATION_PUSH_ID to notificationPushId)
}

private fun progress(card: StampCard) = "スタンプ ${card.stampDateTimes.size} / ${card.maxStamps}"

/** The stamp cards; a tapped card opens the detail screen the router names. */
class NautilusStampCardListContainerFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusStampCardListContainerFragment =
            NautilusStampCardListContainerFragment().apply { arguments = navParams }
    }

    override fun load() {
        NautilusStampCardUI.loadStampCards(::failed) { cards ->
            if (!shown) return@loadStampCards
            clear()
            heading("スタンプカード")
            if (cards.isEmpty()) text("スタンプカードはありません")
            cards.forEach { card ->
                row("${card.title ?: ""}\n${progress(card)}") {
                    start(NautilusStampCardUI.router.routeStampCardDetail(requireContext(), NautilusStampCardDetailNavParams.createBundle(card.stampCardId)))
                }
            }
        }
    }
}

/** One stamp card: its stamps, its benefit, and stamping with a code read by the app's code reader. */
class NautilusStampCardDetailViewFragment : SdkCodeReadingFragment() {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusStampCardDetailViewFragment =
            NautilusStampCardDetailViewFragment().apply { arguments = navParams }
    }

    private var message: String? = null

    override fun load() {
        NautilusStampCardUI.loadStampCard(navParams.getInt(NautilusStampCardDetailNavParams.STAMP_CARD_ID), ::failed) { show(it) }
    }

    private fun show(card: StampCard) {
        if (!shown) return
        clear()
        heading(card.title)
        message?.let { text(it, bold = true) }
        text(progress(card), 18f)
        text((1..card.maxStamps).joinToString("") { if (it <= card.stampDateTimes.size) "●" else "○" }, 24f)
        card.description?.let { text(it) }
        card.benefit?.let { text("特典: $it") }
        text("期間: " + SdkTime.period(card.startDateTime, card.endDateTime))
        card.stampDateTimes.forEachIndexed { index, time -> text("${index + 1}. ${SdkTime.shown(time)}") }
        val reader = NautilusStampCardUI.router.routeCodeReader(requireContext())
        if (reader != null && card.stampDateTimes.size < card.maxStamps) {
            button("QRコードを読み取ってスタンプを押す") {
                readCode(reader) { code, location ->
                    NautilusStampCardUI.stamp(card.stampCardId, code, location, { message = it; load() }) {
                        message = if (it.stampDateTimes.size >= it.maxStamps) "スタンプがすべて集まりました" else "スタンプを押しました"
                        show(it)
                    }
                }
            }
        }
    }
}

open class NautilusStampCardListViewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "スタンプカード") { NautilusStampCardListContainerFragment() }
    }
}

open class NautilusStampCardDetailViewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "スタンプカード詳細") { NautilusStampCardDetailViewFragment() }
    }
}
