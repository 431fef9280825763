// Stand-in for the maker's platform SDK (introduction.view): the introduction screen of the onboarding,
// built in code: it shows the texts it is given and a button that goes on (RESULT_OK); back leaves it.
package com.seldedex.ma2.introduction.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity

class IntroductionActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (16 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(pad, pad, pad, pad)
        }
        val texts = intent.getBundleExtra(EXTRA_TEXTS)
        texts?.keySet()?.sorted()?.forEach { key ->
            column.addView(TextView(this).apply {
                text = texts.getString(key)
                setPadding(0, 0, 0, pad)
            })
        }
        column.addView(Button(this).apply {
            text = "次へ"
            setOnClickListener {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        setContentView(ScrollView(this).apply { addView(column) })
        setResult(Activity.RESULT_CANCELED)
    }

    companion object {
        private const val EXTRA_TEXTS = "nautilus_introduction_texts"

        /** [params]: the texts to show, shown in the order of their keys. */
        fun createIntent(activity: Context, params: Map<String, String>): Intent =
            Intent(activity, IntroductionActivity::class.java).putExtra(
                EXTRA_TEXTS,
                Bundle().apply { params.forEach { (key, value) -> putString(key, value) } }
            )
    }
}
