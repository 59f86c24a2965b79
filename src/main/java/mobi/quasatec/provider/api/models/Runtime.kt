/*
 * Pairs an Int value with its convert string; equality compares both fields.
 */
package mobi.quasatec.provider.api.models

data class Runtime(
    val value: Int,
    val convert: String
)
