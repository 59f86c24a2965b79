/*
 * Stores, deletes and reads rows of the tvs table as TvChannel objects through suspending calls.
 * The links list is kept in one text column: TvTypeConverter turns it into text in bind and back
 * into a list on every read. adult and is_check are stored as 0 or 1. Writes run in a transaction
 * on CoroutinesRoom's write path. Reads bind their query first, then map the cursor on a
 * background thread and release cursor and statement in finally. The insertion adapter and the
 * delete statement are built once in the constructor and reused by every call.
 */
package mobi.quasatec.data.database;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.tvs.TvChannel;
import mobi.quasatec.provider.api.models.TvLink;

public final class TVsDao_Impl implements TVsDao {
  private final RoomDatabase __db;

  /**
   * One converter instance is shared by every read and write in this DAO.
   */
  private final TvTypeConverter __tvTypeConverter = new TvTypeConverter();

  /**
   * With INSERT OR REPLACE, inserting a channel whose key matches an existing row replaces that
   * row, so addTv also acts as an update.
   */
  private final EntityInsertionAdapter<TvChannel> __insertionAdapterOfTvChannel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTvById;

  public TVsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTvChannel = new EntityInsertionAdapter<TvChannel>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the bind indexes used in bind: image_url 1, name 2, links 3, id
        // 4, adult 5, is_check 6.
        return "INSERT OR REPLACE INTO `tvs` (`image_url`,`name`,`links`,`id`,`adult`,`is_check`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TvChannel value) {
        // Nullable strings are bound with an explicit bindNull, so a null field is stored as SQL
        // NULL.
        if (value.getImageURL() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getImageURL());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        final String _tmp;
        // The converted text goes in column 3. A null result from the converter stores NULL.
        _tmp = __tvTypeConverter.fromJalteVelToString(value.getLinks());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (value.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getId());
        }
        final int _tmp_1;
        // For example, adult true binds 1 and false binds 0. Reads map any nonzero value back to
        // true.
        _tmp_1 = value.getAdult() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isChecked() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
      }
    };
    // Compiled once and shared. Each acquire must be paired with a release, as deleteTvById does
    // in its finally block.
    this.__preparedStmtOfDeleteTvById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tvs WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object addTv(final TvChannel tv, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The insert runs in its own transaction. If it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTvChannel.insert(tv);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteTvById(final String tvId, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTvById.acquire();
        int _argIndex = 1;
        // A null id binds NULL. In SQL, id = NULL is never true, so no row is deleted.
        if (tvId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tvId);
        }
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so deleting an absent id completes silently.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, even on failure, so the shared statement is free
          // for the next call.
          __preparedStmtOfDeleteTvById.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object getAllTvChannels(final Continuation<? super List<TvChannel>> p0) {
    final String _sql = "SELECT * FROM tvs";
    // No placeholders, so no bind arguments. The table is returned in whatever order SQLite
    // yields, since there is no ORDER BY.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TvChannel>>() {
      @Override
      public List<TvChannel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_check");
          // An empty table yields an empty list rather than null.
          final List<TvChannel> _result = new ArrayList<TvChannel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TvChannel _item;
            final String _tmpImageURL;
            if (_cursor.isNull(_cursorIndexOfImageURL)) {
              _tmpImageURL = null;
            } else {
              _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<TvLink> _tmpLinks;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLinks);
            }
            // The converter receives null when the column is NULL, and its output goes straight
            // into the channel's links.
            _tmpLinks = __tvTypeConverter.fromStringToJalteVel(_tmp);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final boolean _tmpAdult;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAdult);
            // Integer to boolean: a stored 1 gives true and 0 gives false, matching the encoding
            // in bind.
            _tmpAdult = _tmp_1 != 0;
            final boolean _tmpIsChecked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_2 != 0;
            _item = new TvChannel(_tmpImageURL,_tmpName,_tmpLinks,_tmpId,_tmpAdult,_tmpIsChecked);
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

  @Override
  public Object getTvById(final String s, final Continuation<? super TvChannel> p1) {
    final String _sql = "SELECT * FROM tvs WHERE id = ?";
    // One placeholder. The id is bound here, on the caller's thread, before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL. id = NULL never matches, so the call resolves to null.
    if (s == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, s);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TvChannel>() {
      @Override
      public TvChannel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_check");
          final TvChannel _result;
          // Only the first row is mapped: extra rows with the same id are ignored, and no row at
          // all gives null.
          if(_cursor.moveToFirst()) {
            final String _tmpImageURL;
            if (_cursor.isNull(_cursorIndexOfImageURL)) {
              _tmpImageURL = null;
            } else {
              _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<TvLink> _tmpLinks;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLinks);
            }
            _tmpLinks = __tvTypeConverter.fromStringToJalteVel(_tmp);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final boolean _tmpAdult;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAdult);
            _tmpAdult = _tmp_1 != 0;
            final boolean _tmpIsChecked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_2 != 0;
            _result = new TvChannel(_tmpImageURL,_tmpName,_tmpLinks,_tmpId,_tmpAdult,_tmpIsChecked);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  /**
   * Nothing extra to register. TvTypeConverter is created directly as a field instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
