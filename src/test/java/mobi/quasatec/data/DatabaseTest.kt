package mobi.quasatec.data

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.model.Rel
import mobi.quasatec.data.repositories.DetailMovieRepository
import mobi.quasatec.data.repositories.ProfileRepository
import mobi.quasatec.data.repositories.TvRepository
import mobi.quasatec.provider.api.models.TvLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

fun movie(id: Long, serial: Boolean = false) = Movie(
    id, "Title $id", "cover$id.jpg", "2020", "About $id", "HD", "drama", "Russia", "7.1", "7.5",
    "7.3", "Director", "Writer", "2020-01-01", "1 января 2020", listOf(Actor("Ivan", "Petrov", "a.jpg")),
    "Original $id", "120", "poster$id.jpg", listOf(Rel(id + 100, Rel.RelType.Sequel)), serial
)

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, FavoriteDataBase::class.java).build()
    private val details = DetailMovieRepository(db.favMoviesDao(), db.watchedMovieDao(), db.favSeriesDao(), db.watchSeriesDao())
    private val profile = ProfileRepository(
        context.getSharedPreferences("profile", 0), db.favMoviesDao(), db.watchedMovieDao(), db.tvsDao(),
        db.favSeriesDao(), db.watchSeriesDao()
    )

    @After
    fun close() = db.close()

    @Test
    fun favouritesAreAddedListedAndDeleted() = runBlocking {
        details.insertToFavoriteMovies(movie(1))
        details.insertToFavoriteMovies(movie(2))
        details.insertToFavoriteSerials(movie(3, serial = true))

        assertEquals(listOf(2L, 1L), profile.getListFavoriteMovies().map { it.id })
        assertEquals(listOf(movie(3, serial = true)), profile.getListFavoriteSeries().map { it.copy(updatedAt = 0) })
        assertEquals(movie(1), details.getFavoriteMovieById(1)?.copy(updatedAt = 0))

        details.deleteFavoriteMovieById(1)
        details.deleteFavoriteSerialById(3)
        assertNull(details.getFavoriteMovieById(1))
        assertEquals(listOf(2L), profile.getListFavoriteMovies().map { it.id })
        assertEquals(emptyList<Movie>(), profile.getListFavoriteSeries())
    }

    @Test
    fun watchedAreAddedListedAndDeletedByTheTitlesId() = runBlocking {
        details.insertToWatchedMovies(movie(5))
        details.insertToWatchedSerials(movie(6, serial = true))
        assertEquals(movie(5), details.getWatchedMovieById(5)?.copy(updatedAt = 0))
        assertEquals(listOf(6L), profile.getListWatchedSeries().map { it.id })

        details.deleteWatchedMovieById(5)
        details.deleteWatchedSerialById(6)
        assertNull(details.getWatchedMovieById(5))
        assertNull(details.getWatchedSerialById(6))
    }

    @Test
    fun profileDeletesOnlyFromTheListItsStateNames() = runBlocking {
        details.insertToFavoriteMovies(movie(1))
        details.insertToWatchedMovies(movie(1))
        details.insertToFavoriteSerials(movie(2, serial = true))
        details.insertToWatchedSerials(movie(2, serial = true))

        profile.deleteMoviesWithIds(listOf(1), MoviesState.WATCHED_MOVIES)
        profile.deleteMoviesWithIds(listOf(2), MoviesState.FAVORITE_SERIALS)
        profile.deleteMoviesWithIds(listOf(1, 2), MoviesState.NOTIFICATIONS)

        assertEquals(listOf(1L), profile.getListFavoriteMovies().map { it.id })
        assertEquals(emptyList<Movie>(), profile.getListWatchedMovies())
        assertEquals(emptyList<Movie>(), profile.getListFavoriteSeries())
        assertEquals(listOf(2L), profile.getListWatchedSeries().map { it.id })
    }

    @Test
    fun savedTvChannelsAreAddedReplacedAndDeleted() = runBlocking {
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(ZonaApi::class.java)
        val tv = TvRepository(api, db.tvsDao())
        val channel = TvChannel(null, "First", listOf(TvLink(1, "ru", "http://localhost/1")), "ch1", false)
        tv.addToSavedTvs(channel)
        tv.addToSavedTvs(channel.copy(isChecked = true))
        tv.addToSavedTvs(channel.copy(id = "ch2", name = "Second"))

        assertEquals(listOf(channel.copy(isChecked = true), channel.copy(id = "ch2", name = "Second")), tv.getSavedTv())
        tv.deleteFromSaved(channel)
        assertEquals(listOf("ch2"), profile.getFavoriteTvs().map { it.id })
        profile.deleteTvById("ch2")
        assertEquals(emptyList<TvChannel>(), tv.getSavedTv())
    }
}
