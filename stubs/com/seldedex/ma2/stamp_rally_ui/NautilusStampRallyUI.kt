// Stand-in for the maker's platform SDK, stamp rally UI module: the stamp rally screens' router and their data (local server).
package com.seldedex.ma2.stamp_rally_ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.google.gson.JsonObject
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewActivity
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListViewActivity
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallySpotListViewActivity
import com.seldedex.ma2.view.browser.internal.SdkApi
import com.seldedex.ma2.view.browser.internal.date
import com.seldedex.ma2.view.browser.internal.dbl
import com.seldedex.ma2.view.browser.internal.int
import com.seldedex.ma2.view.browser.internal.objects
import com.seldedex.ma2.view.browser.internal.str

enum class NautilusStampRallyScreenType { STAMP_RALLY_LIST, STAMP_RALLY_DETAIL, QR_CODE_READER, STAMP_RALLY_SPOT_LIST }

/** Which activity shows each stamp rally screen: the app's registered one, else the SDK's own (none for the reader). */
class NautilusStampRallyRouter internal constructor() {
    private val screens = HashMap<NautilusStampRallyScreenType, Class<out Activity>>()

    fun register(screenType: NautilusStampRallyScreenType, activityClass: Class<out Activity>) {
        screens[screenType] = activityClass
    }

    fun routeStampRallyList(context: Context, navParams: Bundle): Intent =
        Intent(context, screens[NautilusStampRallyScreenType.STAMP_RALLY_LIST] ?: NautilusStampRallyListViewActivity::class.java).putExtras(navParams)

    fun routeStampRallyDetail(context: Context, navParams: Bundle): Intent =
        Intent(context, screens[NautilusStampRallyScreenType.STAMP_RALLY_DETAIL] ?: NautilusStampRallyDetailViewActivity::class.java).putExtras(navParams)

    internal fun routeStampRallySpotList(context: Context, navParams: Bundle): Intent =
        Intent(context, screens[NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST] ?: NautilusStampRallySpotListViewActivity::class.java).putExtras(navParams)

    /** The registered code reader; null when the app registered none. */
    internal fun routeCodeReader(context: Context): Intent? = screens[NautilusStampRallyScreenType.QR_CODE_READER]?.let {
        Intent(context, it).putExtras(NautilusCodeReaderNavParams.createBundle(NautilusCodeReaderSetting("スポットのコードを読み取る")))
    }
}

/** A spot of a stamp rally; stamped when the member read its code there. */
internal class StampRallySpot(val spotId: Int, val name: String?, val latitude: Double?, val longitude: Double?, val stampedDateTime: NautilusZonedDateTime?)

internal class StampRally(
    val stampRallyId: Int,
    val title: String?,
    val description: String?,
    val benefit: String?,
    val spots: List<StampRallySpot>,
    val startDateTime: NautilusZonedDateTime?,
    val endDateTime: NautilusZonedDateTime?,
) {
    val stamped get() = spots.count { it.stampedDateTime != null }

    companion object {
        fun from(o: JsonObject) = StampRally(
            o.int("stampRallyId")!!, o.str("title"), o.str("description"), o.str("benefit"),
            o.objects("spots").map { StampRallySpot(it.int("spotId")!!, it.str("name"), it.dbl("latitude"), it.dbl("longitude"), it.date("stampedDateTime")) },
            o.date("startDateTime"), o.date("endDateTime"),
        )
    }
}

object NautilusStampRallyUI {
    val router = NautilusStampRallyRouter()

    internal fun loadStampRallies(fail: (String) -> Unit, ok: (List<StampRally>) -> Unit) =
        SdkApi.ask("stamp_rallies", fail = fail, parse = { json -> json.objects("stampRallies").map { StampRally.from(it) } }, ok = ok)

    internal fun loadStampRally(stampRallyId: Int, fail: (String) -> Unit, ok: (StampRally) -> Unit) =
        SdkApi.ask("stamp_rallies/$stampRallyId", fail = fail, parse = { StampRally.from(it.getAsJsonObject("stampRally")) }, ok = ok)

    /** Stamps the spot whose code was read (where the member is, when known, is sent along). */
    internal fun stamp(stampRallyId: Int, code: String, location: Location?, fail: (String) -> Unit, ok: (StampRally) -> Unit) =
        SdkApi.ask("stamp_rallies/$stampRallyId/stamps", body = mapOf("code" to code, "latitude" to location?.latitude, "longitude" to location?.longitude),
            fail = fail, parse = { StampRally.from(it.getAsJsonObject("stampRally")) }, ok = ok)
}
