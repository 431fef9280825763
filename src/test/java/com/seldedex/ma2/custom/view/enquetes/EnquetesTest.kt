/*
 * Checks the survey screen: it shows a member's stored answers and attributes, stores new ones on
 * the platform, and leaves them unchanged when skipped. user reads the current user's record
 * straight from the platform core data. survey opens the screen, waits for the category list's
 * adapter, then lets 700 ms pass. The spinner helpers find dropdowns by walking the view tree. The
 * test opens the survey twice and ends by measuring two category panels.
 */
package com.seldedex.ma2.custom.view.enquetes

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.CustomConstraintLayout
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.navigation.NautilusOnboardingNavigationAdapter
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.Platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AndroidProcessRunner::class)
class EnquetesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    /**
     * The record is looked up by the current user's pId, so NautilusIdentify must already hold a
     * user; !! fails the test otherwise.
     */
    private fun user(): JsonObject = Platform.core().getAsJsonObject("users").getAsJsonObject(NautilusIdentify.currentUser!!.pId)

    private fun survey(intent: android.content.Intent): EnquetesActivity {
        val s = Platform.open<EnquetesActivity>(intent).get()
        assertTrue(AppDriver.waitUntil { s.findViewById<RecyclerView?>(R.id.interested_category_recyclerview)?.adapter != null })
        Platform.pass(700)
        return s
    }

    /** Gender, birth year, birth month, residence. */
    private fun EnquetesActivity.spinner(i: Int) = spinners(window.decorView)[i]
    /**
     * Walks the view tree depth-first, so spinners come back in layout order. The index meanings
     * listed for spinner rely on that order.
     */
    private fun spinners(v: View): List<Spinner> =
        if (v is Spinner) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { spinners(v.getChildAt(it)) } else emptyList()
    private fun EnquetesActivity.categories() = findViewById<RecyclerView>(R.id.interested_category_recyclerview)

    /**
     * Job 4: the survey, opened as the onboarding registration step, shows the member's stored
     * answers; the new answers (gender, birth year and month, residence, interests) are stored on
     * the platform.
     */
    @Test
    fun theSurveyShowsTheStoredAnswersAndStoresTheNewOnes() {
        Platform.ready()
        // Gender 2 and birthday 1990/03/01 are expected back as 女性, 1990 and 03. The answers under
        // 1/1 and 1/2 set the residence and the checked categories.
        user().add("attributes", JsonParser.parseString("""{"gender":2,"birthday":"1990/03/01","options":{}}"""))
        user().add("enqueteAnswers", JsonParser.parseString("""{"1/1":{"selectedItem":2},"1/2":{"selectedItems":[1,3]}}"""))
        // The MainActivity is only built, not created, and serves as the context the registration
        // intent is made from.
        val host = Robolectric.buildActivity(MainActivity::class.java).get()
        val s = survey(NautilusOnboardingNavigationAdapter.Registration.createIntent(host, emptyMap()))
        assertTrue(AppDriver.visibleTexts(s).toString(), AppDriver.visibleTexts(s).containsAll(listOf("アンケート", "女性", "1990", "03", "マンション・アパート")))
        // selectedItems [1,3] map to positions counted from 1, so the first (家具) and third (収納用品)
        // boxes are checked.
        val boxes = Platform.cells(s.categories()).map { it.findViewById<CheckBox>(R.id.checkbox) }
        assertEquals(listOf("家具" to true, "寝具" to false, "収納用品" to true, "キッチン用品" to false, "インテリア雑貨" to false),
            boxes.map { it.text.toString() to it.isChecked })

        // Gender goes to position 1, birth year to 1985, month to position 12 and residence to
        // position 1. Clicking cells 0 and 3 unchecks 家具 and checks キッチン用品, turning [1,3] into
        // [3,4].
        s.spinner(0).setSelection(1)
        val years = s.spinner(1)
        years.setSelection((0 until years.count).first { years.getItemAtPosition(it) == "1985" })
        s.spinner(2).setSelection(12)
        s.spinner(3).setSelection(1)
        Platform.cells(s.categories()).let { it[0].performClick(); it[3].performClick() }
        Platform.pass(100)
        AppDriver.click(s, "回答する")
        // The answers are compared as a JSON string, so key order and array order must match
        // exactly.
        assertTrue(AppDriver.waitUntil { user().getAsJsonObject("enqueteAnswers").toString() == """{"1/1":{"selectedItem":1},"1/2":{"selectedItems":[3,4]}}""" })
        assertTrue(AppDriver.waitUntil { user().getAsJsonObject("attributes").get("gender").asInt == 1 })
        assertEquals("1985/12/01", user().getAsJsonObject("attributes").get("birthday").asString)
        assertTrue(s.isFinishing)

        // Opened again (as the others menu does), skipping leaves the answers as they are.
        val again = survey(EnquetesActivity.createIntent(RuntimeEnvironment.getApplication()))
        assertTrue(AppDriver.visibleTexts(again).containsAll(listOf("男性", "1985", "12", "一戸建て")))
        AppDriver.click(again, "スキップ")
        assertTrue(again.isFinishing)
        assertEquals(1, user().getAsJsonObject("attributes").get("gender").asInt)

        // two category panels at once keep the heights each was given
        val panels = listOf(CustomConstraintLayout(again), CustomConstraintLayout(again))
        // Heights in dp are 20 plus 44 per category: 20 + 44*5 = 240 and 20 + 44*2 = 108. Both are
        // set before either is measured, so each panel must keep its own height.
        panels[0].setDpHeight(20 + 44 * 5)
        panels[1].setDpHeight(20 + 44 * 2)
        panels.forEach { it.measure(0, 0) }
        val density = again.resources.displayMetrics.density
        // Expected pixels are dp times density, truncated to Int. For example, 240 dp at density
        // 1.5 gives 360.
        assertEquals(listOf(240, 108).map { (it * density).toInt() }, panels.map { it.measuredHeight })
    }
}
