/*
 * Connects the app to the measurement SDK through one shared object that is both its event
 * listener and the callback for loading the memo image ID list. Call init before start, because
 * init initializes the SDK with a context, registers this object for events and then requests the
 * ID list. Of the callbacks, only a saved image does any work, sending an analytics event. The
 * others are left empty.
 */
package com.seldedex.ma2.custom.measarnote

import android.content.Context
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.measarnote.MeasARNoteSDK

/**
 * AR画像測定アプリの初期化や起動を担うモジュール
 */
object MeasARNoteSDKManager: MeasARNoteSDK.EventListener, MeasARNoteSDK.OnLoadMemoImageIDListCompletionListener {

    /**
     * AR画像測定アプリの初期化処理
     * @param context 任意のコンテキスト
     */
    fun init(context: Context) {
        MeasARNoteSDK.initialize(context)
        MeasARNoteSDK.setEventListener(this)
        // The list arrives asynchronously in onLoadMemoImageIDList, which currently ignores it.
        MeasARNoteSDK.loadMemoImageIDList(this)
    }

    /**
     * AR画像測定アプリの起動を行う
     */
    fun start() {
        MeasARNoteSDK.startListActivity()
    }

    override fun onCreateMemoImage(memoID: String) {
        //画像作成
    }

    override fun onSaveMemoImage(memoID: String) {
        //画像保存（Analytics用イベント送信）
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneImageStorage())
    }

    override fun onEditMemoImage(memoID: String, event: MeasARNoteSDK.EditEvent) {
        //画像編集
    }

    override fun onRemoveMemoImage(memoID: String) {
        //画像削除
    }

    override fun onLoadMemoImageIDList(memoIDList: List<String>) {
        //メモリストの読み込み
    }

    override fun onExportMemoImage(memoID: String) {
        //画像エクスポート
    }

    override fun onOpenScreen(screen: MeasARNoteSDK.ScreenType) {
        //画面構成が変更された場合に呼ばれる
    }
}
