package mobi.quasatec.data.database;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.movies.DbFavoriteMovie;

/**
 * The favorite_movies table; lookups and deletes by id match on zona_id, newest rows first.
 */
public final class FavMoviesDao_Impl implements FavMoviesDao {
  private final MovieTableAccess<DbFavoriteMovie> __table;

  public FavMoviesDao_Impl(RoomDatabase __db) {
    this.__table = new MovieTableAccess<DbFavoriteMovie>(__db, "favorite_movies") {
      @Override
      DbFavoriteMovie newRow() {
        return new DbFavoriteMovie();
      }
    };
  }

  @Override
  public Object insertFavMovies(List<DbFavoriteMovie> listMovie, Continuation<? super Unit> $completion) {
    return __table.insert(listMovie, $completion);
  }

  @Override
  public Object deleteFavMovie(List<DbFavoriteMovie> movies, Continuation<? super Unit> $completion) {
    return __table.delete(movies, $completion);
  }

  @Override
  public Object getAllMovies(Continuation<? super List<DbFavoriteMovie>> $completion) {
    return __table.list("SELECT * FROM favorite_movies ORDER BY _id DESC", $completion);
  }

  @Override
  public Object getFavMovieById(long movieId, Continuation<? super DbFavoriteMovie> $completion) {
    return __table.first("SELECT * FROM favorite_movies WHERE zona_id = ?", movieId, $completion);
  }

  @Override
  public Object deleteAllFavoriteMovies(Continuation<? super Unit> $completion) {
    return __table.execute("DELETE FROM favorite_movies", null, $completion);
  }

  @Override
  public Object deleteMovieById(long movieId, Continuation<? super Unit> $completion) {
    return __table.execute("DELETE FROM favorite_movies WHERE zona_id = ?", movieId, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
