/*
 * Suspend data access for favourite serials, matching the movie DAO: batch insert and delete, the
 * full list, deletion of all rows or of one id, and a nullable lookup by id.
 */
package mobi.quasatec.data.database

import mobi.quasatec.data.database.models.serials.DbFavoriteSerial

interface FavSeriesDao {
    suspend fun insertFavSerials(list: List<DbFavoriteSerial>)

    suspend fun deleteFavSerials(series: List<DbFavoriteSerial>)

    suspend fun getFavoriteSerials(): List<DbFavoriteSerial>

    suspend fun deleteAllFavoriteSerials()

    suspend fun deleteSerialById(serialId: Long)

    suspend fun getFavoriteSerialById(id: Long): DbFavoriteSerial?
}
