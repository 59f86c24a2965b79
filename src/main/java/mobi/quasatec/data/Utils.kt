/*
 * Holds the screen and sorting tag strings, maps UI selections onto them, and formats ratings. The
 * three getTag functions turn a header radio button id, a catalog tab position or a sorting tab
 * position into one of those tags. Each falls back to a default tag for any value it does not
 * recognise, so none of them fails.
 */
package mobi.quasatec.data

import java.math.RoundingMode
import mobil.zona.R

class Utils {
    companion object {
        const val ADS_URI = "https://vast.admulti.com/getVast?placeId=3"
        const val TAG_MOVIES = "movies"
        const val TAG_SERIES = "series"
        const val TAG_TV_CHANNELS = "tv_channels"
        const val TAG_RECOMMENDATIONS = "recommendations"
        const val TAG_SEARCH = "search"
        const val TAG_PROFILE = "profile"
        const val TAG_UPDATE = "update"

        const val TAG_POPULAR_SORTING = "popular_sorting"
        const val TAG_RATING_SORTING = "rating_sorting"
        const val TAG_DATE_SORTING = "date_sorting"

        const val ACTORS_RECYCLER_VIEW_SPAN_NUMBER = 4

        /**
         * A rating to one decimal place. Decimal commas become dots so that "7,25" parses, and
         * rounding is half-even: "7.25" gives "7.2", "7.35" gives "7.4", "8" gives "8.0". An empty or
         * non-numeric rating is returned as given.
         */
        fun formatRating(rating: String): String =
            rating.replace(",", ".").toBigDecimalOrNull()?.setScale(1, RoundingMode.HALF_EVEN)?.toString() ?: rating

        /**
         * No movies button is matched; any id not listed, such as -1 when no button is checked,
         * yields TAG_MOVIES.
         */
        fun getTagWithHeaderRadioGroup(checkedRadioButtonId: Int): String =
            when (checkedRadioButtonId) {
                R.id.serialsButton -> TAG_SERIES
                R.id.channelsButton -> TAG_TV_CHANNELS
                R.id.recommendationsButton -> TAG_RECOMMENDATIONS
                R.id.searchButton -> TAG_SEARCH
                R.id.profileButton -> TAG_PROFILE
                else -> TAG_MOVIES
            }

        /**
         * Positions do not follow the declaration order of the tags: 3 is recommendations, 4 is
         * search and 5 is profile, so tab 5 gives "profile"; negative or larger positions give
         * movies.
         */
        fun getTagWithCatalogTabPosition(tab: Int): String =
            when (tab) {
                0 -> TAG_MOVIES
                1 -> TAG_SERIES
                2 -> TAG_TV_CHANNELS
                5 -> TAG_PROFILE
                3 -> TAG_RECOMMENDATIONS
                4 -> TAG_SEARCH
                else -> TAG_MOVIES
            }

        /**
         * Positions 0 to 2 map to popular, rating and date sorting; any other position, such as 3
         * or -1, falls back to popular sorting.
         */
        fun getTagWithSortingTabPosition(tab: Int): String =
            when (tab) {
                0 -> TAG_POPULAR_SORTING
                1 -> TAG_RATING_SORTING
                2 -> TAG_DATE_SORTING
                else -> TAG_POPULAR_SORTING
            }

    }
}
