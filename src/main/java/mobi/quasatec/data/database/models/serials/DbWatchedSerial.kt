package mobi.quasatec.data.database.models.serials

import androidx.room.Entity
import mobi.quasatec.data.database.models.DbMovie
import mobi.quasatec.data.database.models.MoviesContract

@Entity(tableName = MoviesContract.TABLE_WATCHED_SERIALS)
class DbWatchedSerial : DbMovie()
