package navigation

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

/** Sets the change handlers that screens opened from lists use: a fade in both directions. */
object ControllerNavigator {
    fun applyChangeHandlers(transaction: RouterTransaction): RouterTransaction =
        transaction.pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler())
}
