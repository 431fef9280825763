// Stand-in for the maker's platform SDK (util.wovn): the Application that supplies the translation plugin.
package com.seldedex.ma2.util.wovn

interface NautilusWovnProvider {
    /** Null: web pages are shown untranslated. */
    var nautilusWovnPlugin: NautilusWovnPlugin?
}
