// Stand-in for the maker's platform SDK (config): one config value, read as text or as a flag.
package com.seldedex.ma2.config

class NautilusConfigValue internal constructor(private val value: Any?) {
    val stringValue: String?
        get() = value?.toString()

    val boolean: Boolean?
        get() = when (value) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value.toBooleanStrictOrNull()
            else -> null
        }
}
