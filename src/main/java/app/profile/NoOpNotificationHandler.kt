/*
 * Notification callback that ignores every notification it is given.
 */
package app.profile

import mobi.quasatec.data.model.Notification

object NoOpNotificationHandler : (Notification) -> Unit {

    override fun invoke(notification: Notification) = Unit
}
