package mobi.quasatec.data.model

/**
 * ids is nullable, so null and an empty list stay distinct.
 */
data class Country(val size: Int, val id: Int, val ids: List<Long>?, val name: String)
