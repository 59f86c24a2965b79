/*
 * Wraps a single Settings value as its only property.
 */
package mobi.quasatec.provider.api.models

data class Cookies(
    val settings: Settings
)
