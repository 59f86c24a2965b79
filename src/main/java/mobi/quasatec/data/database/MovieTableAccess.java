package mobi.quasatec.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.DbMovie;

/**
 * The movie and serial tables share one row shape. The DAOs of favorite_movies, watched_movies
 * and favorite_serials run their statements through this: inserts replace by _id (0 asks for a
 * new one), entity deletes match on _id, writes run in a transaction, reads without one.
 */
abstract class MovieTableAccess<T extends DbMovie> {
  private final RoomDatabase __db;

  private final SomeTypeConverter __someTypeConverter = new SomeTypeConverter();

  private final EntityInsertionAdapter<T> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<T> __deletionAdapter;

  MovieTableAccess(RoomDatabase __db, final String table) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<T>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `" + table + "` (`_id`,`zona_id`,`name`,`cover_url`,`year`,`description`,`quality`,`genres`,`countries`,`zona_rating`,`imdb_rating`,`ks_rating`,`director`,`scenario`,`release_date_int`,`release_date_rus`,`actors`,`original_name`,`duration`,`poster`,`rels`,`is_serial`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, T value) {
        stmt.bindLong(1, value.get_id());
        if (value.getZonaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getZonaId());
        }
        final String[] texts = {value.getName(), value.getCoverUrl(), value.getYear(),
            value.getDescription(), value.getQuality(), value.getGenres(), value.getCountries(),
            value.getZonaRating(), value.getImdbRating(), value.getKsRating(), value.getDirector(),
            value.getScenario(), value.getReleaseDateInt(), value.getReleaseDateRus(),
            __someTypeConverter.fromActorsToString(value.getActors()), value.getOriginalName(),
            value.getDuration(), value.getPoster(), __someTypeConverter.fromRelsToString(value.getRels())};
        for (int i = 0; i < texts.length; i++) {
          if (texts[i] == null) {
            stmt.bindNull(i + 3);
          } else {
            stmt.bindString(i + 3, texts[i]);
          }
        }
        stmt.bindLong(22, value.getSerial() ? 1 : 0);
        stmt.bindLong(23, value.getUpdatedAt());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<T>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `" + table + "` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, T value) {
        stmt.bindLong(1, value.get_id());
      }
    };
  }

  abstract T newRow();

  Object insert(final List<T> rows, Continuation<? super Unit> $completion) {
    return write(new Runnable() {
      @Override
      public void run() {
        __insertionAdapter.insert(rows);
      }
    }, $completion);
  }

  Object delete(final List<T> rows, Continuation<? super Unit> $completion) {
    return write(new Runnable() {
      @Override
      public void run() {
        __deletionAdapter.handleMultiple(rows);
      }
    }, $completion);
  }

  /**
   * Runs a DELETE statement; arg, when not null, is bound to its one parameter.
   */
  Object execute(final String sql, final Long arg, Continuation<? super Unit> $completion) {
    return write(new Runnable() {
      @Override
      public void run() {
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        try {
          if (arg != null) {
            _stmt.bindLong(1, arg);
          }
          _stmt.executeUpdateDelete();
        } finally {
          try {
            _stmt.close();
          } catch (IOException ignored) {
          }
        }
      }
    }, $completion);
  }

  private Object write(final Runnable work, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          work.run();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  Object list(String sql, Continuation<? super List<T>> $completion) {
    return query(RoomSQLiteQuery.acquire(sql, 0), false, $completion);
  }

  /**
   * The first row whose column matches id, or null.
   */
  Object first(String sql, long id, Continuation<? super T> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindLong(1, id);
    return query(_statement, true, $completion);
  }

  private <R> Object query(final RoomSQLiteQuery _statement, final boolean firstOnly,
      Continuation<? super R> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<R>() {
      @Override
      @SuppressWarnings("unchecked")
      public R call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<T> _result = new ArrayList<T>(_cursor.getCount());
          while ((!firstOnly || _result.isEmpty()) && _cursor.moveToNext()) {
            _result.add(read(_cursor));
          }
          return (R) (firstOnly ? (_result.isEmpty() ? null : _result.get(0)) : _result);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  private T read(Cursor cursor) {
    final T item = newRow();
    item.set_id(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
    final int zonaId = cursor.getColumnIndexOrThrow("zona_id");
    item.setZonaId(cursor.isNull(zonaId) ? null : cursor.getLong(zonaId));
    item.setName(text(cursor, "name"));
    item.setCoverUrl(text(cursor, "cover_url"));
    item.setYear(text(cursor, "year"));
    item.setDescription(text(cursor, "description"));
    item.setQuality(text(cursor, "quality"));
    item.setGenres(text(cursor, "genres"));
    item.setCountries(text(cursor, "countries"));
    item.setZonaRating(text(cursor, "zona_rating"));
    item.setImdbRating(text(cursor, "imdb_rating"));
    item.setKsRating(text(cursor, "ks_rating"));
    item.setDirector(text(cursor, "director"));
    item.setScenario(text(cursor, "scenario"));
    item.setReleaseDateInt(text(cursor, "release_date_int"));
    item.setReleaseDateRus(text(cursor, "release_date_rus"));
    item.setActors(__someTypeConverter.fromStringToActors(text(cursor, "actors")));
    item.setOriginalName(text(cursor, "original_name"));
    item.setDuration(text(cursor, "duration"));
    item.setPoster(text(cursor, "poster"));
    item.setRels(__someTypeConverter.fromJsonToRels(text(cursor, "rels")));
    item.setSerial(cursor.getInt(cursor.getColumnIndexOrThrow("is_serial")) != 0);
    item.setUpdatedAt(cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")));
    return item;
  }

  private static String text(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getString(index);
  }
}
