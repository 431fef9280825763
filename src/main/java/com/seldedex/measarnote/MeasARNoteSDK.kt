/*
 * Singleton entry point for an app embedding the SDK, holding a Context and two storage objects.
 * initialize must run before any other call, because those lateinit fields otherwise throw
 * UninitializedPropertyAccessException. Public calls open the list screen, read memo image IDs or
 * a single image from storage, open a help URL in a Custom Tab, and pass a SQLiteOpenHelper to the
 * legacy importer. Internal methods forward events raised inside the SDK to the single optional
 * EventListener.
 */
package com.seldedex.measarnote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.measarnote.db.DbMeasARNote
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage
import com.seldedex.measarnote.legacy.LegacyDatabaseImporter
import com.seldedex.measarnote.repositories.MeasARNoteMemo
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage
import java.text.ParseException

object MeasARNoteSDK {

    enum class EditEvent {
        ADD_ARROW, ADD_NOTE, REMOVE_ARROW, REMOVE_NOTE, EDIT_ARROW, EDIT_NOTE
    }

    enum class ScreenType {
        LIST, CAMERA, PHOTO_LIBRARY, AR_MEASURE, EDITOR, VIEWER
    }

    interface OnLoadMemoImageIDListCompletionListener {
        fun onLoadMemoImageIDList(memoIDList: List<String>)
    }

    interface OnLoadMemoImageCompletionListener {
        fun onLoadMemoImage(memoImage: MeasARNoteImage?)
    }

    interface EventListener {
        fun onCreateMemoImage(memoID: String)
        fun onEditMemoImage(memoID: String, event: EditEvent)
        fun onSaveMemoImage(memoID: String)
        fun onExportMemoImage(memoID: String)
        fun onRemoveMemoImage(memoID: String)
        fun onOpenScreen(screen: ScreenType)
    }

    /**
     * Set only by initialize; reading context before that throws.
     */
    private lateinit var _context: Context

    @JvmStatic
    internal val context: Context
        get() {
            return _context
        }

    private lateinit var measARNoteMemoImage: MeasARNoteMemoImage

    private lateinit var measARNoteMemo: MeasARNoteMemo

    private var eventListener: EventListener? = null

    fun getSdkVersion(): String {
        return "1.21.0"
    }

    @JvmStatic
    fun initialize(context: Context) {
        this._context = context
        measARNoteMemoImage = DbMeasARNoteMemoImage(context)
        measARNoteMemo = DbMeasARNote(context)
    }

    @JvmStatic
    fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }

    @JvmStatic
    fun startListActivity() {
        val intent = Intent(context, MemoListActivity::class.java)
        // The stored context need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    @JvmStatic
    fun loadMemoImageIDList(listener: OnLoadMemoImageIDListCompletionListener?) {
        // IDs are the string forms of imageId, in sortedImages order. The listener is called
        // synchronously on the caller's thread.
        val memoIDList = measARNoteMemoImage.sortedImages.map { image -> image.imageId.toString() }
        listener?.onLoadMemoImageIDList(memoIDList)
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun loadMemoImage(memoID: String, listener: OnLoadMemoImageCompletionListener?) {
        // Matches by comparing string forms, so memoID "7" finds the image whose imageId prints as
        // "7"; the first match wins.
        val memoImage = measARNoteMemoImage.sortedImages.firstOrNull { image -> image.imageId.toString() == memoID }
        if (memoImage != null) {
            val tasks = measARNoteMemo.getItems(memoImage.imageId)
            val image = MeasARNoteImage.from(memoImage, tasks!!)
            listener?.onLoadMemoImage(image)
        } else {
            // An unknown ID reports null to the listener rather than throwing.
            listener?.onLoadMemoImage(null)
        }
    }

    @JvmStatic
    fun openHelpPage(activity: Activity) {
        // The help URL comes from a string resource; an empty value turns the call into a logged
        // no-op.
        val url = context.getString(R.string.mn_settings_help_page_url)
        if (TextUtils.isEmpty(url)) {
            Log.i("MeasARNote", "Help page is empty.")
            return
        }

        val customTabsIntent = CustomTabsIntent.Builder().build()
        // The tab is launched from the passed activity, not from the stored context.
        customTabsIntent.launchUrl(activity, Uri.parse(url))
    }

    @JvmStatic
    fun importMemoImages(sqlHelper: SQLiteOpenHelper) {
        val importer = LegacyDatabaseImporter(sqlHelper)
        importer.importLegacyDatabase()
    }

    /**
     * Each forwarding hook reads eventListener at call time, so after setEventListener(null) later
     * events are dropped silently.
     */
    internal fun createMemoImage(memoID: String) {
        eventListener?.onCreateMemoImage(memoID)
    }

    internal fun editMemoImage(memoID: String, event: EditEvent) {
        eventListener?.onEditMemoImage(memoID, event)
    }

    internal fun saveMemoImage(memoID: String) {
        eventListener?.onSaveMemoImage(memoID)
    }

    internal fun exportMemoImage(memoID: String) {
        eventListener?.onExportMemoImage(memoID)
    }

    internal fun removeMemoImage(memoID: String) {
        eventListener?.onRemoveMemoImage(memoID)
    }

    internal fun sendOpenScreen(screen: ScreenType) {
        eventListener?.onOpenScreen(screen)
    }
}
