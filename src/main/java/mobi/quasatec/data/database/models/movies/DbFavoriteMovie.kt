package mobi.quasatec.data.database.models.movies

import androidx.room.Entity
import mobi.quasatec.data.database.models.DbMovie
import mobi.quasatec.data.database.models.MoviesContract

@Entity(tableName = MoviesContract.TABLE_FAVORITE_MOVIES)
class DbFavoriteMovie : DbMovie()
