// Stand-in for the maker's platform SDK, content module: its own content screens (list pager, favourites, detail), built in code.
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.view.browser.internal.SdkScreenFragment
import com.seldedex.ma2.view.browser.internal.SdkTime
import com.seldedex.ma2.view.browser.internal.showScreen

/** A content as the content screens show it. */
class ContentForView(
    val contentId: Int,
    val contentType: ContentType?,
    val title: String?,
    val body: String?,
    val publishStartDateTime: NautilusZonedDateTime?,
    val isFavorited: Boolean,
)

/** Implemented by a host activity that opens content details itself; a null intent opens nothing. */
interface ContentDetailActivityIntentCreator {
    fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent?
}

interface ContentDetailActivityInterface {
    /** Builds the intent of a content detail screen. */
    interface Builder {
        fun createIntent(context: Context, contentId: Int, contentType: ContentType): Intent
    }
}

/** A tapped content opens the detail the host activity builds, else the SDK's own. */
private fun SdkScreenFragment.openContent(content: ContentForView) {
    val context = context ?: return
    val creator = activity as? ContentDetailActivityIntentCreator
    val intent = if (creator != null) creator.createContentDetailActivityIntent(context, content)
    else ContentDetailActivity.createIntent(context, content.contentId, content.contentType ?: ContentType.COMMON)
    intent?.let { startActivity(it) }
}

private fun contentLine(content: ContentForView) =
    "${content.title ?: ""}\n${SdkTime.shown(content.publishStartDateTime)}${if (content.isFavorited) "　★" else ""}"

/** Published contents, one tab per kind. */
class CommonContentListPagerFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): CommonContentListPagerFragment = CommonContentListPagerFragment()

        private val PAGES = listOf<Pair<String, ContentType?>>(
            "すべて" to null, "お知らせ" to ContentType.COMMON, "あなたへ" to ContentType.PRIVATE, "お気に入り店舗" to ContentType.FAVORITE_SHOP,
        )
    }

    private var contents: List<ContentForView> = emptyList()
    private var page = 0

    override fun load() {
        NautilusContent.loadContents(null, false, NautilusContent.answer(::failed) { contents = it; show() })
    }

    private fun show() {
        if (!shown) return
        clear()
        heading("コンテンツ")
        tabs(PAGES.map { it.first }, page) { page = it; show() }
        val type = PAGES[page].second
        val onPage = contents.filter { type == null || it.contentType == type }
        if (onPage.isEmpty()) text("コンテンツはありません")
        onPage.forEach { content -> row(contentLine(content)) { openContent(content) } }
    }
}

class CommonContentListPagerActivity : FragmentActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, CommonContentListPagerActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "コンテンツ") { CommonContentListPagerFragment() }
    }
}

/** The member's favourite contents. */
class FavoriteContentListFragment : SdkScreenFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): FavoriteContentListFragment = FavoriteContentListFragment()
    }

    override fun load() {
        NautilusContent.loadContents(null, true, NautilusContent.answer(::failed) { contents ->
            if (!shown) return@answer
            clear()
            heading("お気に入りコンテンツ")
            if (contents.isEmpty()) text("お気に入りのコンテンツはありません")
            contents.forEach { content -> row(contentLine(content)) { openContent(content) } }
        })
    }
}

class FavoriteContentListActivity : FragmentActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, FavoriteContentListActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "お気に入りコンテンツ") { FavoriteContentListFragment() }
    }
}

/** One content: its title, date and text, and the favourite switch. */
class ContentDetailFragment : SdkScreenFragment() {
    override fun load() {
        val type = ContentType.valueOf(navParams.getString(ContentDetailActivity.CONTENT_TYPE) ?: ContentType.COMMON.name)
        NautilusContent.loadContent(navParams.getInt(ContentDetailActivity.CONTENT_ID), type, NautilusContent.answer(::failed) { content ->
            if (!shown) return@answer
            clear()
            heading(content.title)
            text(SdkTime.shown(content.publishStartDateTime))
            content.body?.let { text(Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)) }
            val reload = NautilusContent.answer<Unit>(::failed) { load() }
            if (content.isFavorited) button("お気に入りから外す") { NautilusContent.updateFavorite(content, false, reload) }
            else button("お気に入りに追加") { NautilusContent.updateFavorite(content, true, reload) }
        })
    }
}

class ContentDetailActivity : FragmentActivity(), ContentDetailActivityInterface {
    companion object : ContentDetailActivityInterface.Builder {
        internal const val CONTENT_ID = "contentId"
        internal const val CONTENT_TYPE = "contentType"
        private const val NOTIFICATION_PUSH_ID = "notificationPushId"

        override fun createIntent(context: Context, contentId: Int, contentType: ContentType): Intent =
            createIntent(context, contentId, contentType, null)

        @JvmStatic
        fun createIntent(context: Context, contentId: Int, contentType: ContentType, notificationPushId: Int?): Intent =
            Intent(context, ContentDetailActivity::class.java).putExtras(
                bundleOf(CONTENT_ID to contentId, CONTENT_TYPE to contentType.name, NOTIFICATION_PUSH_ID to notificationPushId)
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showScreen(savedInstanceState, "コンテンツ詳細") { ContentDetailFragment() }
    }
}
