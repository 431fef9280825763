/*
 * Suspends until the rx Observable emits, then resumes with that item, or throws its error at the
 * suspension point.
 */
package com.seldedex.ma2.custom.api

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import rx.Observable

suspend fun <T> Observable<out T>.toCoroutine() = suspendCancellableCoroutine<T> { continuation ->
    val subscription = subscribe({
        continuation.resume(it)
    }, {
        continuation.resumeWithException(it)
    })

    // Cancelling the coroutine unsubscribes, so the Observable's work is not left running.
    continuation.invokeOnCancellation {
        subscription.unsubscribe()
    }
}
