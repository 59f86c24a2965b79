package mobi.quasatec.data.database;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.movies.DbWatchedMovie;

/**
 * The watched_movies table, with the queries that WatchMoviesDao declares.
 */
public final class WatchMoviesDao_Impl implements WatchMoviesDao {
  private final MovieTableAccess<DbWatchedMovie> __table;

  public WatchMoviesDao_Impl(RoomDatabase __db) {
    this.__table = new MovieTableAccess<DbWatchedMovie>(__db, "watched_movies") {
      @Override
      DbWatchedMovie newRow() {
        return new DbWatchedMovie();
      }
    };
  }

  @Override
  public Object getWatchedMovies(Continuation<? super List<DbWatchedMovie>> $completion) {
    return __table.list("SELECT * FROM watched_movies", $completion);
  }

  @Override
  public Object getWatchedMovieById(long movieId, Continuation<? super DbWatchedMovie> $completion) {
    return __table.first("SELECT * FROM watched_movies WHERE zona_id = ?", movieId, $completion);
  }

  @Override
  public Object insertWatchMovies(List<DbWatchedMovie> list, Continuation<? super Unit> $completion) {
    return __table.insert(list, $completion);
  }

  @Override
  public Object deleteWatchedMovieById(long id, Continuation<? super Unit> $completion) {
    return __table.execute("DELETE FROM watched_movies WHERE zona_id = ?", id, $completion);
  }

  @Override
  public Object deleteWatchedMovies(List<DbWatchedMovie> movies, Continuation<? super Unit> $completion) {
    return __table.delete(movies, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
