/*
 * Suspend data access for favourite movies: batch insert and delete, the full list, a lookup by id
 * that gives null when absent, and deletion of all rows or of one id.
 */
package mobi.quasatec.data.database

import mobi.quasatec.data.database.models.movies.DbFavoriteMovie

interface FavMoviesDao {
    suspend fun insertFavMovies(listMovie: List<DbFavoriteMovie>)

    suspend fun deleteFavMovie(movies: List<DbFavoriteMovie>)

    suspend fun getAllMovies(): List<DbFavoriteMovie>

    suspend fun getFavMovieById(movieId: Long): DbFavoriteMovie?

    suspend fun deleteAllFavoriteMovies()

    suspend fun deleteMovieById(movieId: Long)
}
