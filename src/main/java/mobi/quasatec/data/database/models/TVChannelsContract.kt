/*
 * Holds the table name and the column-name strings for the TV channels table, so queries and
 * entities can refer to shared constants.
 */
package mobi.quasatec.data.database.models

object TVChannelsContract {
    object Columns {
        const val ID = "id"
        const val NAME = "name"
        const val LINKS = "links"
        const val IMAGE_URL = "image_url"
        const val ADULT = "adult"
        const val GENRES = "tv_genres"
        const val COUNTRIES = "tv_countries"
        const val IS_CHECK = "is_check"
    }

    const val TABLE_NAME = "tvs"
}
