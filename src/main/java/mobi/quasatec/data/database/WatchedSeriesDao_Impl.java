/*
 * Reads every row of the watched_episodes table as WatchedEpisode values through Room and performs
 * no writes. The one query runs through CoroutinesRoom.execute, suspending the caller until the
 * Callable has mapped the cursor; the cursor and pooled statement are then released in a finally
 * block.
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

import mobi.quasatec.data.database.models.serials.WatchedEpisode;

public final class WatchedSeriesDao_Impl implements WatchedSeriesDao {
  private final RoomDatabase __db;

  public WatchedSeriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getAllWatchedEpisodes(
      Continuation<? super List<WatchedEpisode>> $completion) {
    // No WHERE or ORDER BY, so all rows come back in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM watched_episodes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WatchedEpisode>>() {
      @Override
      public List<WatchedEpisode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
          final int _cursorIndexOfEpisodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_key");
          // Sized to the row count; an empty table gives an empty list, never null.
          final List<WatchedEpisode> _result = new ArrayList<WatchedEpisode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WatchedEpisode _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpZonaId;
            _tmpZonaId = _cursor.getLong(_cursorIndexOfZonaId);
            final String _tmpEpisodeKey;
            // Only episode_key is checked for NULL; _id and zona_id are read as primitive longs.
            if (_cursor.isNull(_cursorIndexOfEpisodeKey)) {
              _tmpEpisodeKey = null;
            } else {
              _tmpEpisodeKey = _cursor.getString(_cursorIndexOfEpisodeKey);
            }
            // Values go in through the constructor in _id, zona_id, episode_key order rather than
            // through setters.
            _item = new WatchedEpisode(_tmpId,_tmpZonaId,_tmpEpisodeKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when mapping throws, so the cursor and statement are always freed.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an immutable empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
