/*
 * Lists the screens that ScreenReceiver.sendBroadcast maps one-to-one onto SDK screen types.
 */
package com.seldedex.measarnote.receiver

@Suppress("unused")
enum class Screen {
    MemoList,
    MemoARMeasure,
    MemoEditor,
    MemoViewer,
    Camera,
    PhotoLibrary,
}
