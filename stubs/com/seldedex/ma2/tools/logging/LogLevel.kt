// Stand-in for the maker's platform SDK (tools.logging): how much the SDK's log (Plank) prints.
package com.seldedex.ma2.tools.logging

enum class LogLevel {
    Debug,
    Error,
    None
}
