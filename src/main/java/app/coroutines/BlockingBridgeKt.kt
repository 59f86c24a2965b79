/*
 * Provides the coroutine plumbing behind the app's blocking and yielding helpers. createScope
 * wraps a context in a scope and adds a job when the context has none. runBlocking suspends the
 * caller and wraps its continuation in a BlockingCoroutine. It then hands that coroutine to
 * startCoroutine as both the block's receiver and its completion. startCoroutine returns the
 * block's value directly when it finishes without suspending and no children are pending, and the
 * suspension marker otherwise. yieldUntilIdle checks that the job is still active and then
 * redispatches the caller, draining the thread's unconfined queue inline when no loop is already
 * running it.
 */
package app.coroutines

import builders.CoroutineLauncher
import coroutines.CompletedExceptionally
import coroutines.CoroutineConstants
import coroutines.CoroutineScope
import coroutines.JobSupport
import coroutines.ThreadEventLoop
import coroutines.YieldContext
import dispatch.BlockingCoroutine
import dispatch.ContextScope
import dispatch.DispatchedContinuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun createScope(context: CoroutineContext): CoroutineScope {
    CoroutineConstants.keyId
    // A scope always carries a job, so one is added when the context has none
    val scopeContext = if (context.get(CoroutineConstants.Key) == null) {
        context + CoroutineLauncher.createJob()
    } else {
        context
    }
    return ContextScope(scopeContext)
}

/**
 * The block runs with the BlockingCoroutine as its receiver, and the caller's own continuation is
 * passed into that coroutine.
 */
suspend fun <R> runBlocking(function: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val blockingCoroutine = BlockingCoroutine(continuation.context, continuation)
        startCoroutine(blockingCoroutine, blockingCoroutine, function)
    }

/**
 * The block starts without interception on the current thread. A throw during its synchronous part
 * is wrapped in CompletedExceptionally, so it takes the same completion path as a normal value.
 */
fun <T, R> startCoroutine(blockingCoroutine: BlockingCoroutine<in T>, receiver: R, function: suspend R.() -> T): Any? {
    val result = try {
        function.startCoroutineUninterceptedOrReturn(receiver, blockingCoroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    // Completed without suspending: finish the coroutine now unless it still waits for children
    if (result !== COROUTINE_SUSPENDED) {
        // For example, a block that returns 5 without suspending reaches a final state here, and
        // unbox hands 5 straight back. A failed state is rethrown to the caller instead.
        val state = blockingCoroutine.makeCompletingOnce(result)
        if (state !== JobSupport.COMPLETING_WAITING_CHILDREN) {
            if (state is CompletedExceptionally) {
                throw state.cause
            }
            return JobSupport.unbox(state)
        }
    }
    return COROUTINE_SUSPENDED
}

suspend fun yieldUntilIdle() {
    return suspendCoroutineUninterceptedOrReturn<Unit> sc@{ continuation ->
        val context = continuation.context
        CoroutineLauncher.ensureActive(context)
        // When the interceptor does not produce a DispatchedContinuation, there is nothing to
        // redispatch, so the yield returns at once.
        val dispatchedTask = continuation.intercepted() as? DispatchedContinuation<*>
            ?: return@sc Unit
        if (dispatchedTask.dispatcher.isDispatchNeeded(context)) {
            // Setting the state to Unit and the resume mode before dispatch makes the task resume
            // with Unit when the dispatcher runs it.
            dispatchedTask.state = Unit
            dispatchedTask.resumeMode = 1
            dispatchedTask.dispatcher.dispatch(context, dispatchedTask)
            return@sc COROUTINE_SUSPENDED
        }
        // The marker in the context tells whether the dispatcher ran the task in place
        val yieldContext = YieldContext()
        val yieldedContext = context + yieldContext
        dispatchedTask.state = Unit
        dispatchedTask.resumeMode = 1
        dispatchedTask.dispatcher.dispatch(yieldedContext, dispatchedTask)
        if (!yieldContext.dispatcherWasUnconfined) {
            return@sc COROUTINE_SUSPENDED
        }
        val eventLoop = ThreadEventLoop.current()
        val queue = eventLoop.unconfinedQueue
        // With no queued unconfined work there is nothing to yield to, so the call returns without
        // suspending.
        if (queue == null || queue.head == queue.tail) {
            return@sc Unit
        }
        // A loop that is already draining the queue further up this thread's stack will pick up
        // the task, so the task is queued there and the caller suspends.
        if (eventLoop.isUnconfinedLoopActive()) {
            dispatchedTask.state = Unit
            dispatchedTask.resumeMode = 1
            eventLoop.dispatchUnconfined(dispatchedTask)
            return@sc COROUTINE_SUSPENDED
        }
        // Otherwise this call becomes the loop. The use count marks it active while the task runs
        // and the queue drains until processUnconfinedEvent returns false, and the finally block
        // restores the count even on a throw.
        eventLoop.incrementUseCount(true)
        try {
            dispatchedTask.run()
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            dispatchedTask.handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
        Unit
    }
}
