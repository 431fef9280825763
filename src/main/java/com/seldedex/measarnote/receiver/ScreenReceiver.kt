/*
 * Turns a Screen value into the matching MeasARNoteSDK.ScreenType and hands it to sendOpenScreen.
 * JvmStatic lets Java call ScreenReceiver.sendBroadcast without going through Companion.
 */
package com.seldedex.measarnote.receiver

import android.content.Context

import com.seldedex.measarnote.MeasARNoteSDK

@Suppress("unused")
class ScreenReceiver {
    companion object {

        @JvmStatic
        fun sendBroadcast(context: Context, screen: Screen) {
            // This when is exhaustive over Screen, so a new Screen entry will not compile until it
            // gets a branch here.
            when (screen) {
                Screen.MemoList ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.LIST)
                Screen.MemoARMeasure ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.AR_MEASURE)
                Screen.MemoEditor ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.EDITOR)
                Screen.MemoViewer ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.VIEWER)
                Screen.Camera ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.CAMERA)
                Screen.PhotoLibrary ->
                    MeasARNoteSDK.sendOpenScreen(MeasARNoteSDK.ScreenType.PHOTO_LIBRARY)
            }
        }
    }
}
