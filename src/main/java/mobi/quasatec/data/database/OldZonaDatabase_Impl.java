/*
 * Defines the schema of two tables, watched_episodes and favorites_old, and opens the SQLite file
 * through the configured open-helper factory. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates exactly these tables. The invalidation tracker watches the
 * same two tables, and clearAllTables empties both. Each DAO is created lazily, once per database
 * instance, with double-checked locking on a volatile field so that concurrent callers share it.
 */
package mobi.quasatec.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import android.content.Context;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OldZonaDatabase_Impl extends OldZonaDatabase {
  /**
   * Volatile, so a DAO assigned inside the synchronized block is visible to threads that take the
   * unsynchronized fast path.
   */
  private volatile WatchedSeriesDao _watchedSeriesDao;

  private volatile OldFavoriteDao _oldFavoriteDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 6 is the schema version handed to RoomOpenHelper. It compares this with the version
    // stored in the file to decide whether to create, migrate or just open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `watched_episodes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER NOT NULL, `episode_key` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites_old` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER NOT NULL)");
        // The master table holds one row with id 42 storing the schema identity hash. The same
        // hash is passed to RoomOpenHelper below, so a later open can tell whether the file
        // matches this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '98537db7692eb14b7b8462b03d9a5bc5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `watched_episodes`");
        db.execSQL("DROP TABLE IF EXISTS `favorites_old`");
        if (mCallbacks != null) {
          // Registered callbacks have no work here; each entry is only touched.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker initialized before callbacks run, so
        // table observers work from the first query.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Full-text-search sync triggers are dropped before any migration step touches the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, type, not-null, primary-key position, default and origin.
        // Here _id is key position 1 and the other columns are 0. TableInfo.read gets the actual
        // layout from the file. equals compares the two, so a missing, extra or retyped column
        // fails validation.
        final HashMap<String, TableInfo.Column> _columnsWatchedEpisodes = new HashMap<String, TableInfo.Column>(3);
        _columnsWatchedEpisodes.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsWatchedEpisodes.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", true, 0, null, 1));
        _columnsWatchedEpisodes.put("episode_key", new TableInfo.Column("episode_key", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchedEpisodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchedEpisodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchedEpisodes = new TableInfo("watched_episodes", _columnsWatchedEpisodes, _foreignKeysWatchedEpisodes, _indicesWatchedEpisodes);
        final TableInfo _existingWatchedEpisodes = TableInfo.read(db, "watched_episodes");
        if (! _infoWatchedEpisodes.equals(_existingWatchedEpisodes)) {
          // On mismatch the result carries both layouts as text, and the open fails instead of
          // using the table.
          return new RoomOpenHelper.ValidationResult(false, "watched_episodes(mobi.quasatec.data.database.models.serials.WatchedEpisode).\n"
                  + " Expected:\n" + _infoWatchedEpisodes + "\n"
                  + " Found:\n" + _existingWatchedEpisodes);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoritesOld = new HashMap<String, TableInfo.Column>(2);
        _columnsFavoritesOld.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsFavoritesOld.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritesOld = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoritesOld = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoritesOld = new TableInfo("favorites_old", _columnsFavoritesOld, _foreignKeysFavoritesOld, _indicesFavoritesOld);
        final TableInfo _existingFavoritesOld = TableInfo.read(db, "favorites_old");
        if (! _infoFavoritesOld.equals(_existingFavoritesOld)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites_old(mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb).\n"
                  + " Expected:\n" + _infoFavoritesOld + "\n"
                  + " Found:\n" + _existingFavoritesOld);
        }
        // Only reached when both tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "98537db7692eb14b7b8462b03d9a5bc5", "64962a9829a254b7cb5687008590f468");
    final Context _context = config.context;
    // The SQLite configuration builder needs a context, so a configuration without one is rejected
    // before any file is touched.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no shadow tables and no views. Only the two named tables are
    // tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "watched_episodes","favorites_old");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below are blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `watched_episodes`");
      _db.execSQL("DELETE FROM `favorites_old`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even on failure. A full WAL checkpoint moves logged pages
      // into the main file. VACUUM runs only when no outer transaction is still open, because
      // SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO interface. Both DAOs report empty converter lists.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WatchedSeriesDao.class, WatchedSeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OldFavoriteDao.class, OldFavoriteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations, matching the empty spec set above.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public WatchedSeriesDao watchedSeriesDao() {
    // Fast path without locking. The second null check inside synchronized stops two racing
    // threads from each building a DAO.
    if (_watchedSeriesDao != null) {
      return _watchedSeriesDao;
    } else {
      synchronized(this) {
        if(_watchedSeriesDao == null) {
          _watchedSeriesDao = new WatchedSeriesDao_Impl(this);
        }
        return _watchedSeriesDao;
      }
    }
  }

  @Override
  public OldFavoriteDao oldFavoriteDao() {
    if (_oldFavoriteDao != null) {
      return _oldFavoriteDao;
    } else {
      synchronized(this) {
        if(_oldFavoriteDao == null) {
          _oldFavoriteDao = new OldFavoriteDao_Impl(this);
        }
        return _oldFavoriteDao;
      }
    }
  }
}
