package mobi.quasatec.data.database;

import a1.f_2;
import a1.q_2;
import a1.v_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import c1.b_2;
import c1.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb;

/**
 * Reads the favorites_old table. This DAO only reads; it has no insert or delete.
 */
public final class OldFavoriteDao_Impl implements OldFavoriteDao {
  private final q_2 __db;

  public OldFavoriteDao_Impl(q_2 __db) {
    this.__db = __db;
  }

  @Override
  public Object getFavMovies(final Continuation<? super List<OldFavoriteMovieDb>> p0) {
    // Newest entries come first, because AUTOINCREMENT only ever hands out larger _id values.
    final String _sql = "SELECT * FROM favorites_old ORDER BY _id DESC";
    final v_2 _statement = v_2.a(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.a(__db, false, _cancellationSignal, new Callable<List<OldFavoriteMovieDb>>() {
      @Override
      public List<OldFavoriteMovieDb> call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.a(_cursor, "_id");
          final int _cursorIndexOfZonaId = b_2.a(_cursor, "zona_id");
          // Sized to the row count. An empty table gives an empty list, never null.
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
          _statement.d();
        }
      }
    }, p0);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
