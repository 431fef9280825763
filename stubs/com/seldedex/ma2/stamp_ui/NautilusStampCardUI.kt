// Stand-in for the maker's platform SDK, stamp card UI module: the stamp card screens' router and their data (local server).
package com.seldedex.ma2.stamp_ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.google.gson.JsonObject
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewActivity
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewActivity
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.date
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.objects
import com.seldedex.ma2.view.browser.internal.str

enum class NautilusStampCardScreenType { QR_CODE_READER, STAMP_CARD_LIST, STAMP_CARD_DETAIL }

/** Which activity shows each stamp card screen: the app's registered one, else the SDK's own (none for the reader). */
class NautilusStampCardRouter internal constructor() {
    private val screens = HashMap<NautilusStampCardScreenType, Class<out Activity>>()

    fun register(screenType: NautilusStampCardScreenType, activityClass: Class<out Activity>) {
        screens[screenType] = activityClass
    }

    fun routeStampCardList(context: Context, navParams: Bundle): Intent =
        Intent(context, screens[NautilusStampCardScreenType.STAMP_CARD_LIST] ?: NautilusStampCardListViewActivity::class.java).putExtras(navParams)

    fun routeStampCardDetail(context: Context, navParams: Bundle): Intent =
        Intent(context, screens[NautilusStampCardScreenType.STAMP_CARD_DETAIL] ?: NautilusStampCardDetailViewActivity::class.java).putExtras(navParams)

    /** The registered code reader; null when the app registered none. */
    internal fun routeCodeReader(context: Context): Intent? = screens[NautilusStampCardScreenType.QR_CODE_READER]?.let {
        Intent(context, it).putExtras(NautilusCodeReaderNavParams.createBundle(NautilusCodeReaderSetting("スタンプを読み取る")))
    }
}

/** A stamp card and the stamps the member has on it. */
internal class StampCard(
    val stampCardId: Int,
    val title: String?,
    val description: String?,
    val benefit: String?,
    val maxStamps: Int,
    val stampDateTimes: List<NautilusZonedDateTime?>,
    val startDateTime: NautilusZonedDateTime?,
    val endDateTime: NautilusZonedDateTime?,
) {
    companion object {
        fun from(o: JsonObject) = StampCard(
            o.int("stampCardId")!!, o.str("title"), o.str("description"), o.str("benefit"), o.int("maxStamps") ?: 0,
            o.objects("stamps").map { it.date("dateTime") }, o.date("startDateTime"), o.date("endDateTime"),
        )
    }
}

object NautilusStampCardUI {
    val router = NautilusStampCardRouter()

    internal fun loadStampCards(fail: (String) -> Unit, ok: (List<StampCard>) -> Unit) =
        SdkApi.ask("stamp_cards", fail = fail, parse = { json -> json.objects("stampCards").map { StampCard.from(it) } }, ok = ok)

    internal fun loadStampCard(stampCardId: Int, fail: (String) -> Unit, ok: (StampCard) -> Unit) =
        SdkApi.ask("stamp_cards/$stampCardId", fail = fail, parse = { StampCard.from(it.getAsJsonObject("stampCard")) }, ok = ok)

    /** Stamps the card with a code read at the shop (and where the member is, when known). */
    internal fun stamp(stampCardId: Int, code: String, location: Location?, fail: (String) -> Unit, ok: (StampCard) -> Unit) =
        SdkApi.ask("stamp_cards/$stampCardId/stamps", body = mapOf("code" to code, "latitude" to location?.latitude, "longitude" to location?.longitude),
            fail = fail, parse = { StampCard.from(it.getAsJsonObject("stampCard")) }, ok = ok)
}
