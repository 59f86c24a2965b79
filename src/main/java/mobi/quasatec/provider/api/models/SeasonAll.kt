/*
 * Carries a single Episodes value; data class gives it equality, copy and toString.
 */
package mobi.quasatec.provider.api.models

data class SeasonAll (
  val episodes: Episodes
)
