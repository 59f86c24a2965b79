/*
 * Room entity for a movie or serial row, stored in the table named by
 * MoviesContract.TABLE_FAVORITE_SERIALS. Most fields are nullable, with column names from
 * MoviesContract. The class is open, so subclasses inherit all these columns.
 */
package mobi.quasatec.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Rel

@Entity(
    tableName = MoviesContract.TABLE_FAVORITE_SERIALS
)
open class DbMovie {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = MoviesContract.Columns._ID)
    var _id: Long = 0

    /**
     * zonaId is separate from the generated key. It is stored in the ID column and may be null.
     */
    @ColumnInfo(name = MoviesContract.Columns.ID)
    var zonaId: Long? = null
    /**
     * name has no ColumnInfo, so Room uses the field name as the column name.
     */
    var name: String? = null

    @ColumnInfo(name = MoviesContract.Columns.COVER_URL)
    var coverUrl: String? = null

    @ColumnInfo(name = MoviesContract.Columns.YEAR)
    var year: String? = null

    @ColumnInfo(name = MoviesContract.Columns.POSTER)
    var poster: String? = null

    /**
     * Room stores this Boolean as an integer, 0 or 1, and it defaults to false.
     */
    @ColumnInfo(name = MoviesContract.Columns.IS_SERIAL)
    var serial = false

    @ColumnInfo(name = MoviesContract.Columns.ZONA_RATING)
    var zonaRating: String? = null

    @ColumnInfo(name = MoviesContract.Columns.KS_RATING)
    var ksRating: String? = null

    @ColumnInfo(name = MoviesContract.Columns.IMDB_RATING)
    var imdbRating: String? = null

    @ColumnInfo(name = MoviesContract.Columns.DURATION)
    var duration: String? = null

    @ColumnInfo(name = MoviesContract.Columns.GENRES)
    var genres: String? = null

    @ColumnInfo(name = MoviesContract.Columns.COUNTRIES)
    var countries: String? = null

    @ColumnInfo(name = MoviesContract.Columns.DESCRIPTION)
    var description: String? = null

    /**
     * The actors and rels lists can only be stored because SomeTypeConverter turns them into JSON
     * text.
     */
    @ColumnInfo(name = MoviesContract.Columns.ACTORS)
    var actors: List<Actor>? = null

    @ColumnInfo(name = MoviesContract.Columns.DIRECTOR)
    var director: String? = null

    @ColumnInfo(name = MoviesContract.Columns.SCENARIO)
    var scenario: String? = null

    @ColumnInfo(name = MoviesContract.Columns.RELEASE_DATE_INT)
    var releaseDateInt: String? = null

    @ColumnInfo(name = MoviesContract.Columns.RELEASE_DATE_RUS)
    var releaseDateRus: String? = null

    @ColumnInfo(name = MoviesContract.Columns.ORIGINAL_NAME)
    var originalName: String? = null

    @ColumnInfo(name = MoviesContract.Columns.QUALITY)
    var quality: String? = null

    @ColumnInfo(name = MoviesContract.Columns.UPDATED_AT)
    var updatedAt: Long = 0

    @ColumnInfo(name = MoviesContract.Columns.RELS)
    var rels: List<Rel>? = null
}
