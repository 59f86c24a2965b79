/*
 * Loads every row of favorites_old as OldFavoriteMovieDb objects, with the highest _id first,
 * through a suspending call. The query is built on the caller's thread. CoroutinesRoom then runs
 * the mapping off the main thread with a cancellation signal. The cursor and the pooled statement
 * are released in finally, whether mapping succeeds or throws.
 */
package mobi.quasatec.data.database;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb;

public final class OldFavoriteDao_Impl implements OldFavoriteDao {
  private final RoomDatabase __db;

  public OldFavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getFavMovies(final Continuation<? super List<OldFavoriteMovieDb>> p0) {
    final String _sql = "SELECT * FROM favorites_old ORDER BY _id DESC";
    // Zero bind arguments because the SQL has no placeholders. The statement comes from a shared
    // pool and must be released exactly once, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OldFavoriteMovieDb>>() {
      @Override
      public List<OldFavoriteMovieDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
          // Presized to the row count. An empty table gives an empty list, never null.
          final List<OldFavoriteMovieDb> _result = new ArrayList<OldFavoriteMovieDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OldFavoriteMovieDb _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpZonaId;
            _tmpZonaId = _cursor.getLong(_cursorIndexOfZonaId);
            _item = new OldFavoriteMovieDb(_tmpId,_tmpZonaId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  /**
   * Nothing to register. The database maps OldFavoriteDao to this empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
