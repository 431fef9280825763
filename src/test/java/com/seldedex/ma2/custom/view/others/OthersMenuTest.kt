/*
 * Opens the others menu the way a person would, from the main screen's menu button, and checks
 * where each row leads. Native screens are checked by component class, the inquiry row by URL, and
 * web page rows by title and redirect URL. The favourite shops row is checked in place, and the
 * licence list is checked with each library's dialog. Platform supplies readiness, taps and the
 * last started intent, while AppDriver launches those intents as activities.
 */
package com.seldedex.ma2.custom.view.others

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.ListView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.enquetes.EnquetesActivity
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.testing.AndroidProcessRunner
import com.seldedex.ma2.testing.AppDriver
import com.seldedex.ma2.testing.Platform
import com.seldedex.measarnote.MemoListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AndroidProcessRunner::class)
class OthersMenuTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppDriver.startServer() }
    }

    @After fun settle() = Platform.settle()

    /** Taps the row and gives the screen it starts. */
    private fun row(others: Activity, text: String): Intent {
        Platform.tap(others, text)
        // A row that starts nothing fails with its label in the message.
        return Platform.started() ?: error("$text started nothing")
    }

    /** The others menu as home's menu button opens it. */
    private fun openOthers(): Activity {
        Platform.ready()
        val main = Platform.open<MainActivity>(MainActivity.createIntent(RuntimeEnvironment.getApplication())).get()
        // The menu button appears only once the main screen has set itself up, so the test waits
        // for it.
        assertTrue(AppDriver.waitUntil { main.findViewById<android.view.View?>(R.id.menu_button) != null })
        main.findViewById<android.view.View>(R.id.menu_button).performClick()
        // A null from Platform.started stops the test here at the !!.
        return AppDriver.launch(Platform.started(OthersActivity::class.java)!!)
    }

    /** Job 5: the others menu (home's menu button) opens each of its screens and pages. */
    @Test
    fun theOthersMenuOpensItsScreensAndPages() {
        val others = openOthers()
        assertTrue(AppDriver.visibleTexts(others).containsAll(listOf("その他", "店舗検索", "サイズメモ", "オープンソースライセンス")))

        assertEquals(BasicShopSearchViewActivity::class.java.name, row(others, "店舗検索").component!!.className)
        assertEquals(MemoListActivity::class.java.name, row(others, "サイズメモ").component!!.className)
        assertEquals(EnquetesActivity::class.java.name, row(others, "アンケート").component!!.className)
        // The inquiry row opens a URL rather than a screen of the app.
        assertEquals("http://127.0.0.1:18080/web/contact", row(others, "お問い合わせ").dataString)
        val licences: Activity = AppDriver.launch(row(others, "オープンソースライセンス"))
        assertEquals("オープンソースライセンス", licences.title)

        // Each web page URL carries the current user's p_id.
        val pId = NautilusIdentify.currentUser!!.pId
        for ((text, key) in listOf("家具修理窓口" to "repair", "使い方" to "howto", "よくあるご質問" to "faq",
                "利用規約" to "rule", "プライバシーポリシー" to "privacy", "公式サイト" to "sitetop")) {
            val page: Activity = AppDriver.launch(row(others, text))
            // Waits until Platform.page gives a URL for the page.
            assertTrue(AppDriver.waitUntil { Platform.page(page) != null })
            assertEquals(text, page.title)
            assertEquals("http://127.0.0.1:18080/web/redirect/$key?p_id=$pId&app=android", Platform.page(page))
        }

        // This row starts no screen; its shop list shows within the menu.
        Platform.tap(others, "お気に入り店舗")
        assertTrue(AppDriver.visibleTexts(others).toString(), Platform.shows(others, "新宿店"))
    }

    /** The licences row lists the app's libraries; each entry shows the licence its POM declares. */
    @Test
    fun theLicencesRowListsTheLibrariesWithTheirLicences() {
        val licences: Activity = AppDriver.launch(row(openOthers(), "オープンソースライセンス"))
        // The licence list is the first child of the activity's content view.
        val list = licences.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertTrue(names.toString(), names.containsAll(listOf("Kotlin Stdlib", "Gson", "Retrofit", "Material Components for Android")))
        val texts = names.indices.map { i ->
            list.performItemClick(null, i, 0)
            // Each click opens an alert dialog. It is dismissed before its message is read, so the
            // next click's dialog is the latest one.
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.dismiss()
            shadowOf(dialog).message.toString()
        }
        // Every licence text must hold a URL. On failure, the message names the libraries whose
        // text lacks one.
        assertTrue(names.filterIndexed { i, _ -> !texts[i].contains("://") }.toString(), texts.all { it.contains("://") })
        // Gson's text is its licence identifier and its URL on two lines.
        assertEquals("Apache-2.0\nhttps://www.apache.org/licenses/LICENSE-2.0.txt", texts[names.indexOf("Gson")])
    }
}
