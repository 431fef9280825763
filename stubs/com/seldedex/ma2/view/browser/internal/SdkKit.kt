// Part of the stand-in for the maker's platform SDK (content half): what its data calls and its plain screens share.
package com.seldedex.ma2.view.browser.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldedex.ma2.code_reader.READ_CODE
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.internal.PlatformHttp
import com.seldedex.ma2.core.internal.SdkStore
import com.seldedex.ma2.core.location.NautilusLocationProvider
import java.io.IOException
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal object SdkApi {
    /**
     * Asks the local server: a GET with the query, or a POST of the body when there is one. The
     * answer is parsed, then handed over on the main thread: the parsed value, an API error
     * (status, errorCode, errorMessage of the error body) or a failure (no answer, unreadable answer).
     */
    fun <T> call(
        path: String,
        query: Map<String, Any?> = emptyMap(),
        body: Any? = null,
        parse: (JsonObject) -> T,
        onApiError: (Int, String?, String) -> Unit,
        onFailure: (Exception) -> Unit,
        onSuccess: (T) -> Unit,
    ) {
        val failed: (PlatformHttp.Failure) -> Unit = { f ->
            if (f.status == 0) {
                onFailure(f.cause as? Exception ?: IOException("the platform server did not answer"))
            } else {
                val error = runCatching { JsonParser.parseString(f.body).asJsonObject }.getOrNull()
                onApiError(f.status, error?.str("errorCode"), error?.str("errorMessage") ?: "HTTP ${f.status}")
            }
        }
        val answered: (JsonElement) -> Unit = { json ->
            runCatching { parse(json.asJsonObject) }.fold(onSuccess) { onFailure(it as? Exception ?: RuntimeException(it)) }
        }
        if (body == null) PlatformHttp.get(path, query, failed, answered) else PlatformHttp.post(path, body, failed, answered)
    }

    /** The same, for the SDK's own screens: an API error or failure becomes its message. */
    fun <T> ask(path: String, query: Map<String, Any?> = emptyMap(), body: Any? = null, fail: (String) -> Unit, parse: (JsonObject) -> T, ok: (T) -> Unit) =
        call(path, query, body, parse, { _, _, message -> fail(message) }, { fail(it.toString()) }, ok)

    /** The application context NautilusApp was given; null before the SDK is initialized. */
    val appContext: Context? get() = SdkStore.context
}

internal fun JsonObject.value(key: String): JsonElement? = get(key)?.takeIf { !it.isJsonNull }
internal fun JsonObject.str(key: String): String? = value(key)?.asString
internal fun JsonObject.int(key: String): Int? = value(key)?.asInt
internal fun JsonObject.dbl(key: String): Double? = value(key)?.asDouble
internal fun JsonObject.bool(key: String): Boolean? = value(key)?.asBoolean
internal fun JsonObject.date(key: String): NautilusZonedDateTime? = str(key)?.let { NautilusZonedDateTime(it) }
internal fun JsonObject.objects(key: String): List<JsonObject> = value(key)?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
internal fun JsonObject.ints(key: String): List<Int>? = value(key)?.asJsonArray?.map { it.asInt }
internal fun JsonObject.strings(key: String): List<String>? = value(key)?.asJsonArray?.map { it.asString }

internal object SdkTime {
    private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
    private val SHOWN = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")

    fun parse(text: String?): OffsetDateTime? = text?.takeIf { it.isNotEmpty() }?.let { runCatching { OffsetDateTime.parse(it, ISO) }.getOrNull() }
    fun format(time: OffsetDateTime): String = time.truncatedTo(ChronoUnit.SECONDS).format(ISO)
    fun now(): OffsetDateTime = OffsetDateTime.now()
    fun shown(time: NautilusZonedDateTime?): String = parse(time?.dateTimeString)?.format(SHOWN) ?: ""
    fun period(from: NautilusZonedDateTime?, to: NautilusZonedDateTime?): String = "${shown(from)} 〜 ${shown(to)}"
}

/** Puts a screen (a fragment given the intent's extras) into the activity, once. */
internal fun FragmentActivity.showScreen(savedInstanceState: Bundle?, title: CharSequence, create: () -> Fragment) {
    setTitle(title)
    if (savedInstanceState == null) {
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, create().apply { if (arguments == null) arguments = intent.extras ?: Bundle() })
            .commitNow()
    }
}

/**
 * Base of the SDK's own screens: a vertical list of views in a scroll view, built in code.
 * Not part of the SDK's interface; its screens extend it.
 */
abstract class SdkScreenFragment : Fragment() {
    private var box: LinearLayout? = null

    /** The screen's arguments (its navigation parameters); empty when it was created without. */
    protected val navParams: Bundle get() = arguments ?: Bundle()

    /** True while the screen can still show an answer. */
    protected val shown: Boolean get() = box != null && isAdded

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        box = list
        return ScrollView(context).apply { addView(list) }
    }

    /** The data is asked for on every resume, so a screen shows what changed on the screens it opened. */
    override fun onResume() {
        super.onResume()
        load()
    }

    override fun onDestroyView() {
        box = null
        super.onDestroyView()
    }

    /** Asks for the screen's data and shows it. */
    protected abstract fun load()

    protected fun clear() {
        box?.removeAllViews()
    }

    protected fun heading(text: CharSequence?) = text(text, 20f, true)

    protected fun text(text: CharSequence?, size: Float = 14f, bold: Boolean = false): TextView? {
        val list = box ?: return null
        return TextView(list.context).apply {
            this.text = text ?: ""
            textSize = size
            if (bold) setTypeface(typeface, Typeface.BOLD)
            setPadding(0, 8, 0, 8)
            list.addView(this)
        }
    }

    /** A tappable line of the list. */
    protected fun row(text: CharSequence, onClick: () -> Unit): TextView? =
        text(text, 16f)?.apply {
            setPadding(0, 24, 0, 24)
            setOnClickListener { onClick() }
        }

    protected fun button(label: CharSequence, onClick: () -> Unit): Button? {
        val list = box ?: return null
        return Button(list.context).apply {
            text = label
            setOnClickListener { onClick() }
            list.addView(this)
        }
    }

    protected fun input(hint: CharSequence): EditText? {
        val list = box ?: return null
        return EditText(list.context).apply {
            this.hint = hint
            isSingleLine = true
            list.addView(this)
        }
    }

    /** A row of tabs; the selected one is shown bold and does nothing when tapped. */
    protected fun tabs(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
        val list = box ?: return
        val bar = LinearLayout(list.context).apply { orientation = LinearLayout.HORIZONTAL }
        labels.forEachIndexed { index, label ->
            bar.addView(Button(list.context).apply {
                text = label
                isSelected = index == selected
                setTypeface(typeface, if (index == selected) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener { if (index != selected) onSelect(index) }
            })
        }
        list.addView(HorizontalScrollView(list.context).apply { addView(bar) })
    }

    /** Shows why the data could not be shown. */
    protected fun failed(message: String) {
        text(message)
    }

    /** Asks the host activity where the member is, when it can tell (NautilusLocationProvider); null otherwise. */
    protected fun whereAmI(done: (Location?) -> Unit) {
        val provider = activity as? NautilusLocationProvider ?: return done(null)
        provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                NautilusApp.latestLocation = location
                done(location)
            }
            override fun onFailureUpdateLocation() = done(null)
        })
    }

    /** Starts an activity from this screen, if it still has one. */
    protected fun start(intent: Intent?) {
        if (intent != null && isAdded) startActivity(intent)
    }
}

/** A screen that has codes read by the app's code reader (stamps, stamp rally spots). */
abstract class SdkCodeReadingFragment : SdkScreenFragment() {
    private var onCode: ((String) -> Unit)? = null
    private val reader = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val code = result.data?.getStringExtra(READ_CODE)
        if (result.resultCode == Activity.RESULT_OK && code != null) onCode?.invoke(code)
    }

    /** Opens the reader; the code read goes to `read` with where the member is, when the host can tell. */
    protected fun readCode(readerIntent: Intent, read: (String, Location?) -> Unit) {
        onCode = { code -> whereAmI { read(code, it) } }
        reader.launch(readerIntent)
    }
}
