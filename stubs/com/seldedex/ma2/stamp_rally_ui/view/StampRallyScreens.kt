// Stand-in for the maker's platform SDK, stamp rally UI module: its own stamp rally screens (list, detail, spot list), built in code.
package com.seldedex.ma2.stamp_rally_ui.view

import android.location.Location
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.StampRally
import com.seldedex.ma2.view.browser.internal.SdkCodeReadingFragment
import com.seldedex.ma2.view.browser.internal.SdkScreenFragment
import com.seldedex.ma2.view.browser.internal.SdkTime
import com.seldedex.ma2.view.browser.internal.showScreen
import kotlin.math.roundToInt

object NautilusStampRallyListNavParams {
    @JvmStatic
    fun createBundle(): Bundle = Bundle()
}

object NautilusStampRallyDetailNavParams {
    internal const val STAMP_RALLY_ID = "stampRallyId"
    private const val NOTIFICATION_PUSH_ID = "notificationPushId"

    @JvmStatic
    fun createBundle(stampRallyId: Int, notificationPushId: Int? = null): Bundle =
        bundleOf(STAMP_RALLY_ID to stampRallyId, NOTIFICATION_PUSH_ID to notificationPushId)
}

private fun progress(rally: StampRally) = "スポット ${rally.stamped} / ${rally.spots.size}"

/** The stamp rallies; a tapped rally opens the detail screen the router names. */
class NautilusStampRallyListContainerFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusStampRallyListContainerFragment =
            NautilusStampRallyListContainerFragment().apply { arguments = navParams }
    }

    override fun load() {
        NautilusStampRallyUI.loadStampRallies(::failed) { rallies ->
            if (!shown) return@loadStampRallies
            clear()
            heading("スタンプラリー")
            if (rallies.isEmpty()) text("スタンプラリーはありません")
            rallies.forEach { rally ->
                row("${rally.title ?: ""}\n${progress(rally)}") {
                    start(NautilusStampRallyUI.router.routeStampRallyDetail(requireContext(), NautilusStampRallyDetailNavParams.createBundle(rally.stampRallyId)))
                }
            }
        }
    }
}

/** One stamp rally: its spots and their stamps, the spot list, and stamping a spot with its code. */
class NautilusStampRallyDetailViewFragment : SdkCodeReadingFragment() {
    companion object {
        @JvmStatic
        fun newInstance(navParams: Bundle): NautilusStampRallyDetailViewFragment =
            NautilusStampRallyDetailViewFragment().apply { arguments = navParams }
    }

    private var message: String? = null

    override fun load() {
        NautilusStampRallyUI.loadStampRally(navParams.getInt(NautilusStampRallyDetailNavParams.STAMP_RALLY_ID), ::failed) { show(it) }
    }

    private fun show(rally: StampRally) {
        if (!shown) return
        clear()
        heading(rally.title)
        message?.let { text(it, bold = true) }
        text(progress(rally), 18f)
        rally.description?.let { text(it) }
        rally.benefit?.let { text("特典: $it") }
        text("期間: " + SdkTime.period(rally.startDateTime, rally.endDateTime))
        rally.spots.forEach { text("${if (it.stampedDateTime != null) "●" else "○"} ${it.name ?: ""}") }
        button("スポット一覧") {
            start(NautilusStampRallyUI.router.routeStampRallySpotList(requireContext(), NautilusStampRallyDetailNavParams.createBundle(rally.stampRallyId)))
        }
        val reader = NautilusStampRallyUI.router.routeCodeReader(requireContext())
        if (reader != null && rally.stamped < rally.spots.size) {
            button("スポットのQRコードを読み取る") {
                readCode(reader) { code, location ->
                    NautilusStampRallyUI.stamp(rally.stampRallyId, code, location, { message = it; load() }) {
                        message = if (it.stamped >= it.spots.size) "すべてのスポットを回りました" else "スタンプを押しました"
                        show(it)
                    }
                }
            }
        }
    }
}

/** The spots of one stamp rally, with how far each is when the host can tell where the member is (asked once per screen). */
class NautilusStampRallySpotListViewFragment : SdkScreenFragment() {
    private var locationAsked = false
    private var here: Location? = null

    override fun load() {
        NautilusStampRallyUI.loadStampRally(navParams.getInt(NautilusStampRallyDetailNavParams.STAMP_RALLY_ID), ::failed) { rally ->
            if (locationAsked) return@loadStampRally show(rally)
            locationAsked = true
            whereAmI { here = it; show(rally) }
        }
    }

    private fun show(rally: StampRally) {
        if (!shown) return
        clear()
        heading(rally.title)
        text(progress(rally))
        rally.spots.forEach { spot ->
            val from = here
            val far = if (from != null && spot.latitude != null && spot.longitude != null) {
                val result = FloatArray(1)
                Location.distanceBetween(from.latitude, from.longitude, spot.latitude, spot.longitude, result)
                "　${result[0].roundToInt()}m"
            } else ""
            text("${if (spot.stampedDateTime != null) "● 取得済み" else "○ 未取得"}　${spot.name ?: ""}$far")
        }
    }
}

open class NautilusStampRallyListViewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "スタンプラリー") { NautilusStampRallyListContainerFragment() }
    }
}

open class NautilusStampRallyDetailViewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "スタンプラリー詳細") { NautilusStampRallyDetailViewFragment() }
    }
}

open class NautilusStampRallySpotListViewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "スポット一覧") { NautilusStampRallySpotListViewFragment() }
    }
}
