package mobi.quasatec.data.model

import java.io.Serializable

/**
 * A related title: id of the other movie and how it relates to this one.
 */
data class Rel(
    val id: Long,
    val relType: RelType
) : Serializable {
    enum class RelType { Sequel, Recommend }
}
