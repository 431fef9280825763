// Stand-in for the maker's platform SDK, lottery UI module: its own lottery screens (list, detail with the draw) built in code, data from the local server.
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.SdkScreenFragment
import com.seldedex.ma2.view.browser.internal.SdkTime
import com.seldedex.ma2.view.browser.internal.bool
import com.seldedex.ma2.view.browser.internal.date
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.objects
import com.seldedex.ma2.view.browser.internal.showScreen
import com.seldedex.ma2.view.browser.internal.str

/** Implemented by a host activity that opens lottery details itself. */
interface NautilusLotteryDetailActivityIntentCreator {
    fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent
}

/** A lottery (scratch card) and how many draws the member has left. */
internal class Lottery(
    val lotteryId: Int,
    val title: String?,
    val description: String?,
    val startDateTime: NautilusZonedDateTime?,
    val endDateTime: NautilusZonedDateTime?,
    val chancesLeft: Int,
) {
    companion object {
        fun from(o: JsonObject) = Lottery(
            o.int("lotteryId")!!, o.str("title"), o.str("description"), o.date("startDateTime"), o.date("endDateTime"), o.int("chancesLeft") ?: 0,
        )
    }
}

private fun lotteryLine(lottery: Lottery) = "${lottery.title ?: ""}\n残り${lottery.chancesLeft}回　${SdkTime.period(lottery.startDateTime, lottery.endDateTime)}"

/** The lotteries on offer; a tapped lottery opens the detail the host activity builds, else the SDK's own. */
class NautilusLotteryListViewFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): NautilusLotteryListViewFragment = NautilusLotteryListViewFragment()
    }

    override fun load() {
        SdkApi.ask("lotteries", fail = ::failed, parse = { json -> json.objects("lotteries").map { Lottery.from(it) } }) { lotteries ->
            if (!shown) return@ask
            clear()
            heading("くじ")
            if (lotteries.isEmpty()) text("開催中のくじはありません")
            lotteries.forEach { lottery -> row(lotteryLine(lottery)) { open(lottery.lotteryId) } }
        }
    }

    private fun open(lotteryId: Int) {
        val context = requireContext()
        start((activity as? NautilusLotteryDetailActivityIntentCreator)?.createLotteryDetailActivityIntent(context, lotteryId)
            ?: NautilusLotteryDetailViewActivity.createIntent(context, lotteryId))
    }
}

/** One lottery: its description and chances, and the draw, whose result the server decides. */
class NautilusLotteryDetailViewFragment : SdkScreenFragment() {
    companion object {
        internal const val LOTTERY_ID = "lotteryId"

        @JvmStatic
        fun newInstance(lotteryId: Int): NautilusLotteryDetailViewFragment =
            NautilusLotteryDetailViewFragment().apply { arguments = bundleOf(LOTTERY_ID to lotteryId) }
    }

    private var result: String? = null

    override fun load() {
        SdkApi.ask("lotteries/${navParams.getInt(LOTTERY_ID)}", fail = ::failed, parse = { Lottery.from(it.getAsJsonObject("lottery")) }) { show(it) }
    }

    private fun show(lottery: Lottery) {
        if (!shown) return
        clear()
        heading(lottery.title)
        result?.let { text(it, 20f, true) }
        lottery.description?.let { text(it) }
        text("期間: " + SdkTime.period(lottery.startDateTime, lottery.endDateTime))
        text("残り${lottery.chancesLeft}回")
        if (lottery.chancesLeft > 0) {
            button("くじを引く") {
                SdkApi.ask("lotteries/${lottery.lotteryId}/draw", body = emptyMap<String, Any>(), fail = ::failed,
                    parse = { it.getAsJsonObject("result") to Lottery.from(it.getAsJsonObject("lottery")) }) { (drawn, after) ->
                    result = (if (drawn.bool("win") == true) "当たり！ " else "はずれ ") + (drawn.str("message") ?: "")
                    show(after)
                }
            }
        }
    }
}

open class NautilusLotteryListViewActivity : FragmentActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, NautilusLotteryListViewActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "くじ") { NautilusLotteryListViewFragment() }
    }
}

open class NautilusLotteryDetailViewActivity : FragmentActivity() {
    companion object {
        private const val NOTIFICATION_PUSH_ID = "notificationPushId"

        @JvmStatic
        fun createIntent(context: Context, lotteryId: Int, notificationPushId: Int? = null): Intent =
            Intent(context, NautilusLotteryDetailViewActivity::class.java)
                .putExtras(bundleOf(NautilusLotteryDetailViewFragment.LOTTERY_ID to lotteryId, NOTIFICATION_PUSH_ID to notificationPushId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "くじ") { NautilusLotteryDetailViewFragment() }
    }
}
