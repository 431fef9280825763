/*
 * Turns the app's Rx observables and suspend blocks into a Result by waiting, with the looper
 * idled, until they answer, and fails with "no answer" after the timeout.
 */
package com.seldedex.ma2.testing

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable

/** Results of the app's Rx and suspend calls, which answer on the main looper (idled while waiting). */
object RxResults {
    fun <T> of(observable: Observable<T>, timeoutMs: Long = 15000): Result<T> {
        var result: Result<T>? = null
        observable.subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        check(AppDriver.waitUntil(timeoutMs) { result != null }) { "no answer in $timeoutMs ms" }
        return result!!
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun <T> ofSuspend(timeoutMs: Long = 15000, block: suspend () -> T): Result<T> {
        var result: Result<T>? = null
        // Unconfined runs the block on this thread until its first suspension; the rest resumes
        // wherever the awaited call answers.
        GlobalScope.launch(Dispatchers.Unconfined) { result = runCatching { block() } }
        check(AppDriver.waitUntil(timeoutMs) { result != null }) { "no answer in $timeoutMs ms" }
        return result!!
    }
}
