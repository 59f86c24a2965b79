/*
 * Starts a coroutine whose uncaught failures are passed to a caller-supplied callback and then
 * logged, by installing a custom CoroutineExceptionHandler as the launch context.
 */
package app.analytics

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchSafely(
    block: suspend () -> Unit,
    onError: (Throwable) -> Unit
) {
    val errorHandler = ExceptionHandler(onError)
    launch(context = errorHandler) {
        block.invoke()
    }
}

class ExceptionHandler(private val onError: (Throwable) -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The callback runs before logging, so if it throws, the log line is skipped.
        onError(exception)
        Log.e("tag", exception.message, exception)
    }
}
