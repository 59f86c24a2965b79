package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

public object AsyncHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Context bound to an asynchronous handler on the main thread's `Looper`,
     * or `null` if it could not be created.
     *
     * @see createHandler
     */
    val context: BaseImpl? = runCatching {
        HandlerContext(
            createHandler(
                Looper.getMainLooper(),
                true
            ),
            null,
            false
        )
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        // Messages on an async handler are not held back by sync barriers in the Looper queue.
        return if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                val invoke = method.invoke(null, looper)
                invoke as Handler
            } else {
                // This is the hidden (Looper, Callback, async) constructor. If it is absent, the
                // handler falls back to an ordinary synchronous Handler.
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.java
                    ).newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }
}
