/*
 * Turns an enum event into a name and delivers it as an explicit broadcast to this receiver, which
 * writes it to the log under one tag.
 */
package com.seldedex.measarnote.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Receives the module's user-operation events (the counterpart of ScreenReceiver for screens).
 * sendBroadcast sends the event to this receiver inside the app, named by its group and value,
 * e.g. "MemoView.Save"; the receiver logs it.
 */
class EventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i(TAG, "event: ${intent.getStringExtra(EXTRA_EVENT)}")
    }

    companion object {
        private const val TAG = "MeasARNote"
        const val ACTION_EVENT = "com.seldedex.measarnote.action.EVENT"
        const val EXTRA_EVENT = "event"

        @JvmStatic
        fun sendBroadcast(context: Context, event: Event) {
            // The event must be an enum constant; the cast throws ClassCastException otherwise.
            val name = "${event.javaClass.simpleName}.${(event as Enum<*>).name}"
            // setClass makes the intent explicit, so only this receiver gets it.
            val intent = Intent(ACTION_EVENT)
                .setClass(context, EventReceiver::class.java)
                .putExtra(EXTRA_EVENT, name)
            context.sendBroadcast(intent)
        }
    }
}
