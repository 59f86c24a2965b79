/*
 * Holds three name strings, a cover string and three numeric fields.
 */
package mobi.quasatec.provider.api.models

data class Person(
    val o: Long,
    val r: Int,
    val i: Long,
    val name: String,
    val name_eng: String,
    val name_ukr: String,
    val cover: String,
)
