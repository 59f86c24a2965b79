/*
 * Stores and reads watched series in the watched_serials table through Room: a batch upsert,
 * deletion by primary key or by zona_id, a newest-first listing of every row and a single-row
 * lookup by zona_id. The constructor builds three reusable write statements tied to the shared
 * RoomDatabase. Each suspending method wraps its work in a Callable and hands it to
 * CoroutinesRoom.execute, so the caller's coroutine resumes through the Continuation once the
 * database work returns. Writes run inside an explicit transaction. Reads map each cursor row into
 * a DbWatchedSerial column by column, passing actors and rels through the SomeTypeConverter held
 * as a field.
 */
package mobi.quasatec.data.database;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

import mobi.quasatec.data.database.models.serials.DbWatchedSerial;

public final class WatchSeriesDao_Impl implements WatchSeriesDao {
  /**
   * Database that every statement and query runs against; it also supplies the begin, success and
   * end transaction calls each write wraps around its statement.
   */
  private final RoomDatabase __db;

  /**
   * Batch writer whose INSERT OR REPLACE statement makes a row with a clashing key overwrite the
   * stored row instead of failing the insert.
   */
  private final EntityInsertionAdapter<DbWatchedSerial> __insertionAdapterOfDbWatchedSerial;

  /**
   * Deleter that matches rows only by the _id primary key; every other field of the passed entity
   * is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DbWatchedSerial> __deletionAdapterOfDbWatchedSerial;

  /**
   * One prepared DELETE keyed on zona_id, borrowed with acquire and handed back with release on
   * each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWatchedSerialById;

  /**
   * Turns the actors and rels fields into the text stored in their columns and back; the same
   * instance serves the write adapter and both readers.
   */
  private final SomeTypeConverter __someTypeConverter = new SomeTypeConverter();

  public WatchSeriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbWatchedSerial = new EntityInsertionAdapter<DbWatchedSerial>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, which leaves the choice of primary key to the
        // database, while a nonzero _id names a row that OR REPLACE overwrites if it exists.
        // Example: get_id() of 0 adds a new row; get_id() of 7 replaces row 7 when one is stored.
        return "INSERT OR REPLACE INTO `watched_serials` (`_id`,`zona_id`,`name`,`cover_url`,`year`,`description`,`quality`,`genres`,`countries`,`zona_rating`,`imdb_rating`,`ks_rating`,`director`,`scenario`,`release_date_int`,`release_date_rus`,`actors`,`original_name`,`duration`,`poster`,`rels`,`is_serial`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbWatchedSerial value) {
        // Placeholder numbers follow the column order of the INSERT list, 1 for _id through 23 for
        // updated_at; changing one side without the other puts values into the wrong columns. _id
        // is a primitive and is bound without a null check.
        stmt.bindLong(1, value.get_id());
        // Each nullable field binds SQL NULL in place of a value, and the readers below turn that
        // NULL back into null.
        if (value.getZonaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getZonaId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverUrl());
        }
        if (value.getYear() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getYear());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getQuality() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQuality());
        }
        if (value.getGenres() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGenres());
        }
        if (value.getCountries() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountries());
        }
        if (value.getZonaRating() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getZonaRating());
        }
        if (value.getImdbRating() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImdbRating());
        }
        if (value.getKsRating() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKsRating());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDirector());
        }
        if (value.getScenario() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getScenario());
        }
        if (value.getReleaseDateInt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReleaseDateInt());
        }
        if (value.getReleaseDateRus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getReleaseDateRus());
        }
        final String _tmp;
        // Actors are stored as whatever string the converter returns; a null result binds NULL in
        // column 17.
        _tmp = __someTypeConverter.fromActorsToString(value.getActors());
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp);
        }
        if (value.getOriginalName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOriginalName());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDuration());
        }
        if (value.getPoster() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPoster());
        }
        final String _tmp_1;
        // Rels follow the same path into column 21.
        _tmp_1 = __someTypeConverter.fromRelsToString(value.getRels());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_1);
        }
        final int _tmp_2;
        // SQLite has no boolean type, so is_serial is stored as 1 for true and 0 for false; the
        // readers treat any nonzero value as true.
        _tmp_2 = value.getSerial() ? 1 : 0;
        stmt.bindLong(22, _tmp_2);
        // updated_at is a primitive long, so column 23 always receives a number and never NULL.
        stmt.bindLong(23, value.getUpdatedAt());
      }
    };
    this.__deletionAdapterOfDbWatchedSerial = new EntityDeletionOrUpdateAdapter<DbWatchedSerial>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only; an entity whose _id matches no row deletes nothing and
        // raises no error.
        return "DELETE FROM `watched_serials` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbWatchedSerial value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__preparedStmtOfDeleteWatchedSerialById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows whose zona_id equals the bound argument, however many match, without
        // looking at _id.
        final String _query = "DELETE FROM watched_serials WHERE zona_id = ?";
        return _query;
      }
    };
  }

  /**
   * Upserts the whole list in one transaction, so either every entity is written or, if one write
   * throws, none of them stay.
   */
  @Override
  public Object insertWatchSerials(final List<DbWatchedSerial> watchSerial,
      Continuation<? super Unit> $completion) {
    // true marks the Callable as a transactional write; the coroutine suspends until call returns
    // or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful has to run before endTransaction; an exception from insert
        // skips it, and endTransaction then rolls back the whole batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbWatchedSerial.insert(watchSerial);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and failure alike, committing only when the transaction was marked
          // successful.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes each list entity by its _id inside one transaction; handleMultiple goes through the
   * entities one by one, and an empty list commits with no change.
   */
  @Override
  public Object deleteWatchSerials(final List<DbWatchedSerial> watchSerial,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDbWatchedSerial.handleMultiple(watchSerial);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes by zona_id rather than by _id, borrowing the shared prepared statement for the
   * duration of the call.
   */
  @Override
  public Object deleteWatchedSerialById(final long zonaId, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement taken here must go back through release in the finally block, after
        // endTransaction, whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWatchedSerialById.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction opens; only the execution needs to sit inside it.
        _stmt.bindLong(_argIndex, zonaId);
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so matching no row counts as success.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteWatchedSerialById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Reads every stored entity, highest _id first. The query and cancellation signal are created
   * before execute, and the Callable releases the query once the cursor is done.
   */
  @Override
  public Object getWatchedSerials(
      Continuation<? super List<DbWatchedSerial>> $completion) {
    // Example: stored keys 3, 9 and 5 come back in the order 9, 5, 3.
    final String _sql = "SELECT * FROM watched_serials ORDER BY _id DESC";
    // Zero bind arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets CoroutinesRoom cancel the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false marks a read that runs without an explicit transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbWatchedSerial>>() {
      @Override
      public List<DbWatchedSerial> call() throws Exception {
        // The cursor is read in place and must be closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the row loop; a missing column
          // throws here instead of yielding wrong data, so any renamed column must match these
          // names.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
          final int _cursorIndexOfZonaRating = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_rating");
          final int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb_rating");
          final int _cursorIndexOfKsRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ks_rating");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
          final int _cursorIndexOfReleaseDateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_int");
          final int _cursorIndexOfReleaseDateRus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_rus");
          final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
          final int _cursorIndexOfRels = CursorUtil.getColumnIndexOrThrow(_cursor, "rels");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_serial");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Sized to the row count; an empty table gives an empty list, never null.
          final List<DbWatchedSerial> _result = new ArrayList<DbWatchedSerial>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbWatchedSerial _item;
            // Each row becomes a new entity filled through setters, one column at a time.
            _item = new DbWatchedSerial();
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfId);
            _item.set_id(_tmp);
            final Long _tmp_1;
            // getLong returns a primitive and cannot express NULL, so isNull is checked first to
            // keep a missing zona_id as null in the nullable Long.
            if (_cursor.isNull(_cursorIndexOfZonaId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfZonaId);
            }
            _item.setZonaId(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            _item.setCoverUrl(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfYear);
            }
            _item.setYear(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfQuality)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfQuality);
            }
            _item.setQuality(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfGenres)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfGenres);
            }
            _item.setGenres(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCountries)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfCountries);
            }
            _item.setCountries(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfZonaRating)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfZonaRating);
            }
            _item.setZonaRating(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfImdbRating)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfImdbRating);
            }
            _item.setImdbRating(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfKsRating)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfKsRating);
            }
            _item.setKsRating(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfDirector)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfDirector);
            }
            _item.setDirector(_tmp_12);
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfScenario)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfScenario);
            }
            _item.setScenario(_tmp_13);
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfReleaseDateInt)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfReleaseDateInt);
            }
            _item.setReleaseDateInt(_tmp_14);
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfReleaseDateRus)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfReleaseDateRus);
            }
            _item.setReleaseDateRus(_tmp_15);
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfActors)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfActors);
            }
            // The stored text, or null, goes back through the converter to rebuild the actors
            // value written by bind.
            _item.setActors(__someTypeConverter.fromStringToActors(_tmp_16));
            final String _tmp_18;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOriginalName(_tmp_18);
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfDuration);
            }
            _item.setDuration(_tmp_19);
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfPoster)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfPoster);
            }
            _item.setPoster(_tmp_20);
            final String _tmp_21;
            if (_cursor.isNull(_cursorIndexOfRels)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getString(_cursorIndexOfRels);
            }
            // Rels text goes back through fromJsonToRels, the reading counterpart of
            // fromRelsToString used in bind.
            _item.setRels(__someTypeConverter.fromJsonToRels(_tmp_21));
            final boolean _tmp_23;
            // Any nonzero integer reads as true, matching the 1 or 0 written in bind.
            _tmp_23 = _cursor.getInt(_cursorIndexOfSerial) != 0;
            _item.setSerial(_tmp_23);
            final long _tmp_24;
            // No null check here, because bind always writes updated_at as a long.
            _tmp_24 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.setUpdatedAt(_tmp_24);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query run even when mapping throws; the
          // query object must not be touched after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the row whose zona_id matches, or null when none does; if several rows share that
   * zona_id, only the first one the cursor yields is mapped.
   */
  @Override
  public Object getWatchedSerialById(final long zonaId,
      Continuation<? super DbWatchedSerial> $completion) {
    final String _sql = "SELECT *FROM watched_serials WHERE zona_id = ?";
    // One bind argument for the single placeholder, filled at index 1 before execute is called.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zonaId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DbWatchedSerial>() {
      @Override
      public DbWatchedSerial call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same name-based index lookup and column mapping as getWatchedSerials, applied to at
          // most one row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
          final int _cursorIndexOfZonaRating = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_rating");
          final int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb_rating");
          final int _cursorIndexOfKsRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ks_rating");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
          final int _cursorIndexOfReleaseDateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_int");
          final int _cursorIndexOfReleaseDateRus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_rus");
          final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
          final int _cursorIndexOfRels = CursorUtil.getColumnIndexOrThrow(_cursor, "rels");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_serial");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final DbWatchedSerial _result;
          // moveToFirst is false on an empty result, which takes the else branch and makes the
          // method return null.
          if(_cursor.moveToFirst()) {
            _result = new DbWatchedSerial();
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfId);
            _result.set_id(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfZonaId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfZonaId);
            }
            _result.setZonaId(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            _result.setCoverUrl(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfYear);
            }
            _result.setYear(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfQuality)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfQuality);
            }
            _result.setQuality(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfGenres)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfGenres);
            }
            _result.setGenres(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCountries)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfCountries);
            }
            _result.setCountries(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfZonaRating)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfZonaRating);
            }
            _result.setZonaRating(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfImdbRating)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfImdbRating);
            }
            _result.setImdbRating(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfKsRating)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfKsRating);
            }
            _result.setKsRating(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfDirector)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfDirector);
            }
            _result.setDirector(_tmp_12);
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfScenario)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfScenario);
            }
            _result.setScenario(_tmp_13);
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfReleaseDateInt)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfReleaseDateInt);
            }
            _result.setReleaseDateInt(_tmp_14);
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfReleaseDateRus)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfReleaseDateRus);
            }
            _result.setReleaseDateRus(_tmp_15);
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfActors)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfActors);
            }
            _result.setActors(__someTypeConverter.fromStringToActors(_tmp_16));
            final String _tmp_18;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _result.setOriginalName(_tmp_18);
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfDuration);
            }
            _result.setDuration(_tmp_19);
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfPoster)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfPoster);
            }
            _result.setPoster(_tmp_20);
            final String _tmp_21;
            if (_cursor.isNull(_cursorIndexOfRels)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getString(_cursorIndexOfRels);
            }
            _result.setRels(__someTypeConverter.fromJsonToRels(_tmp_21));
            final boolean _tmp_23;
            _tmp_23 = _cursor.getInt(_cursorIndexOfSerial) != 0;
            _result.setSerial(_tmp_23);
            final long _tmp_24;
            _tmp_24 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result.setUpdatedAt(_tmp_24);
          } else {
            // A missing row reaches the caller as a null value, not as an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released in the finally block even when the result is null or mapping
          // throws.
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
