package app.timeout

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs a block once a time has passed, unless the returned handle is disposed first. */
fun interface TimeoutScope {
    fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle
}

/** The cancellation of [coroutine] when its time ran out. */
class TimeoutException(message: String, @JvmField val coroutine: Job?) : CancellationException(message)

/**
 * The job a [withTimeoutOrNull] block runs in: a child of the [owner]'s job that cancels itself
 * when [time] has passed (as a [Runnable]), and resumes the [owner] once it has completed.
 */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class TimeoutCoroutine(
    @JvmField val time: Long,
    @JvmField val owner: Continuation<*>,
    private val job: CompletableJob = kotlinx.coroutines.Job(owner.context[kotlinx.coroutines.Job])
) : CompletableJob by job, Continuation<Any?>, CoroutineScope, Runnable {

    /**
     * job replaces the owner's Job in this context, so coroutines launched in this scope become
     * its children.
     */
    override val context: CoroutineContext = owner.context + job

    override val coroutineContext: CoroutineContext get() = context

    override fun run() {
        // Runs when time has passed. Cancelling with a cause lets resumeWith hand that cause to
        // the owner.
        job.cancel(createTimeoutException(time, ContextHelper.delayOf(context), this))
    }

    /**
     * The block ended: a failure cancels the children, a result waits for them. The owner then
     * gets the block's failure, else the job's own (a timeout), else the result.
     */
    override fun resumeWith(result: Result<Any?>) {
        // A failure cancels the job without a cause of its own. The block's failure is what the
        // owner receives.
        if (result.isFailure) job.cancel() else job.complete()
        // Runs at once if the job has already completed; otherwise it runs after the children
        // finish.
        job.invokeOnCompletion { cause ->
            @Suppress("UNCHECKED_CAST")
            (owner as Continuation<Any?>).intercepted()
                .resumeWith(if (cause == null || result.isFailure) result else Result.failure(cause))
        }
    }
}

object ContextHelper {
    /** Times out on the context's dispatcher, or on the default one when it has none. */
    fun delayOf(context: CoroutineContext): TimeoutScope {
        // Only a CoroutineDispatcher is used; any other interceptor also falls back to
        // Dispatchers.Default.
        val dispatcher = context[ContinuationInterceptor] as? CoroutineDispatcher ?: Dispatchers.Default
        // The context argument is ignored; the timer uses the dispatcher captured above.
        return TimeoutScope { timeMillis, block, _ ->
            val timer = kotlinx.coroutines.CoroutineScope(dispatcher).launch {
                delay(timeMillis)
                block.run()
            }
            // Disposing after the block has already run has no further effect.
            DisposableHandle { timer.cancel() }
        }
    }
}

object TimeoutHelper {
    /** Disposes [handle] once [job] has completed. */
    fun disposeOnCompletion(job: Job, handle: DisposableHandle): DisposableHandle =
        job.invokeOnCompletion { handle.dispose() }
}
