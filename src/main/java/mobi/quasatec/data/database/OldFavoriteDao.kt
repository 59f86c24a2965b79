package mobi.quasatec.data.database

import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb

interface OldFavoriteDao {
    suspend fun getFavMovies(): List<OldFavoriteMovieDb>
}
