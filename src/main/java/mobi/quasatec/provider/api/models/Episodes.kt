/*
 * Wraps a list of episodes that is empty by default.
 */
package mobi.quasatec.provider.api.models

data class Episodes(
   val items: List<Episode> = emptyList()
)
