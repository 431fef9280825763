// Stand-in for OssLicensesMenuActivity of play-services-oss-licenses (not served by any registry
// here): the open-source licence list. Like the library it lists the entries of the app's raw
// resource third_party_license_metadata ("offset:length name" per line) and shows an entry's text
// from third_party_licenses; an app without those resources shows an empty list.
package com.google.android.gms.oss.licenses

import android.app.AlertDialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = activityTitle ?: "Open source licenses"

        val entries = readRaw("third_party_license_metadata")?.lines()?.mapNotNull { line ->
            val space = line.indexOf(' ')
            val range = if (space > 0) line.substring(0, space).split(":") else return@mapNotNull null
            Triple(line.substring(space + 1), range[0].toInt(), range[1].toInt())
        } ?: emptyList()

        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, entries.map { it.first })
            setOnItemClickListener { _, _, position, _ ->
                val (name, offset, length) = entries[position]
                val text = readRaw("third_party_licenses")?.toByteArray()
                    ?.let { String(it, offset, length.coerceAtMost(it.size - offset)) }
                // Shows the licence text in a dialog, while the library opens it in its own
                // licence activity.
                AlertDialog.Builder(context).setTitle(name).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
            }
        })
    }

    private fun readRaw(name: String): String? {
        val id = resources.getIdentifier(name, "raw", packageName)
        if (id == 0) return null
        return resources.openRawResource(id).bufferedReader().use { it.readText() }
    }

    companion object {
        private var activityTitle: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
