/*
 * Three-field data class marked Serializable; its Long and String fields serialize too.
 */
package mobi.quasatec.provider.api.models

import java.io.Serializable

data class TvLink (
    val b: Long,
    val l: String,
    val u: String
): Serializable {
}
