/*
 * Runs a suspend block under a time limit and returns null, rather than failing, when that limit
 * is hit. withTimeoutOrNull wraps the caller's continuation in a TimeoutCoroutine,
 * awaitWithTimeout arms the timeout and starts the block, and the catch tells this call's timeout
 * apart from outer ones by the coroutine carried in the exception.
 */
package app.timeout

import app.intrinsics.Undispatched
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Creates the exception that reports a timeout of [timeMillis] milliseconds for [job].
 */
fun createTimeoutException(timeMillis: Long, scope: TimeoutScope, job: Job): TimeoutException {
    // The scope argument does not enter the message; only the time and the job are used.
    return TimeoutException("Timed out waiting for $timeMillis ms", job)
}


private fun <T> awaitWithTimeout(
    coroutine: TimeoutCoroutine,
    block: suspend CoroutineScope.() -> T
): Any? {
    val context = coroutine.context
    val owner = coroutine.owner
    // The timeout is scheduled through the delay of the owner's context, and the returned handle
    // is passed to disposeOnCompletion together with the coroutine.
    val applied = ContextHelper.delayOf(owner.context).invokeOnTimeout(coroutine.time, coroutine, context)
    TimeoutHelper.disposeOnCompletion(coroutine, applied)
    // The value returned here is what suspendCoroutineUninterceptedOrReturn receives as either the
    // result or its suspension marker.
    return Undispatched.startUndispatchedOrReturnIgnoreTimeout(coroutine, coroutine, block)
}

suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
    // A zero or negative limit returns null without running block.
    if (timeMillis <= 0L) return null
    var coroutine: TimeoutCoroutine? = null
    return try {
        suspendCoroutineUninterceptedOrReturn { uCont ->
            val timeoutCoroutine = TimeoutCoroutine(timeMillis, uCont)
            // Kept outside the lambda so the catch can compare it by identity with the exception's
            // coroutine.
            coroutine = timeoutCoroutine
            awaitWithTimeout(timeoutCoroutine, block)
        }
    } catch (e: TimeoutException) {
        // Only the timeout of this call turns into null; any other timeout propagates.
        if (e.coroutine !== coroutine) throw e
        null
    }
}
