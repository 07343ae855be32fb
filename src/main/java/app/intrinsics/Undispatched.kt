package app.intrinsics

import app.timeout.TimeoutCoroutine
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object Undispatched {
    /**
     * Starts [block] in the caller's thread with [coroutine] as its completion. A result ready at
     * once is returned when nothing is left to wait for; otherwise, and for a failure (its own
     * timeout included), the coroutine resumes its owner when it completes.
     */
    fun <R, T> startUndispatchedOrReturnIgnoreTimeout(
        coroutine: TimeoutCoroutine,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        // A throw before the first suspension becomes a failure Result instead of escaping to the
        // caller.
        val result = runCatching { block.startCoroutineUninterceptedOrReturn(receiver, coroutine) }
        // The block will pass its outcome to coroutine.resumeWith when it finishes.
        if (result.getOrNull() === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        // complete() is false if the job was already cancelled or completing, such as after its
        // timeout. Such a result then goes through resumeWith.
        if (result.isSuccess && coroutine.complete() && coroutine.isCompleted) return result.getOrNull()
        coroutine.resumeWith(result)
        return COROUTINE_SUSPENDED
    }
}
