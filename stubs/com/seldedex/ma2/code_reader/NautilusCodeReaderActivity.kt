// Stand-in for the maker's platform SDK, code reader module: the code reader screen (built in code) that the app subclasses.
package com.seldedex.ma2.code_reader

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.core.NautilusCameraPermissionProvider

/** The extra of the reader's result that holds the code read. */
internal const val READ_CODE = "nautilus_code_reader_code"

/** How the reader presents itself. */
class NautilusCodeReaderSetting(val title: String? = null)

object NautilusCodeReaderNavParams {
    private const val TITLE = "title"

    @JvmStatic
    fun createBundle(setting: NautilusCodeReaderSetting): Bundle = bundleOf(TITLE to setting.title)

    internal fun setting(bundle: Bundle?) = NautilusCodeReaderSetting(bundle?.getString(TITLE))
}

/**
 * Reads a code (the QR code of a stamp or spot) and returns it as the activity's result. The camera
 * permission is asked for through the app's subclass once the screen starts; the code is taken
 * when the member confirms it.
 */
abstract class NautilusCodeReaderActivity : FragmentActivity(), NautilusCameraPermissionProvider {
    private var permissionAsked = false
    private lateinit var status: TextView
    private lateinit var code: EditText
    private lateinit var read: Button

    private val permissionCallback = object : NautilusCameraPermissionProvider.Callback {
        override fun onGrantCameraPermission() {
            status.text = "コードを読み取ってください"
            code.isEnabled = true
            read.isEnabled = true
        }

        override fun onDeniedCameraPermission(shouldCloseScreen: Boolean) {
            if (shouldCloseScreen) finish() else status.text = "カメラを使用できないため、コードを読み取れません"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = NautilusCodeReaderNavParams.setting(intent.extras).title ?: "コード読み取り"
        status = TextView(this).apply { text = "カメラの使用許可を確認しています" }
        code = EditText(this).apply {
            hint = "コード"
            isSingleLine = true
            isEnabled = false
        }
        read = Button(this).apply {
            text = "読み取る"
            isEnabled = false
            setOnClickListener { done(code.text.toString().trim()) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            listOf(status, code, read).forEach { addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        })
    }

    override fun onStart() {
        super.onStart()
        if (!permissionAsked) {
            permissionAsked = true
            requestCameraPermission(permissionCallback)
        }
    }

    private fun done(value: String) {
        if (value.isEmpty()) return
        setResult(Activity.RESULT_OK, Intent().putExtra(READ_CODE, value))
        finish()
    }
}
