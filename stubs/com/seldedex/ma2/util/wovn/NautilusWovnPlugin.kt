// Stand-in for the maker's platform SDK (util.wovn): the web-page translation plugin an app may supply.
package com.seldedex.ma2.util.wovn

open class NautilusWovnPlugin
