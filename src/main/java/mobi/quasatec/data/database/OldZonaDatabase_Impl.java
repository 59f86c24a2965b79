package mobi.quasatec.data.database;

import a1.g_2;
import a1.m_2;
import a1.u_2;

import android.content.Context;

import c1.c_2;
import c1.e_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OldZonaDatabase_Impl extends OldZonaDatabase {
  private volatile WatchedSeriesDao _watchedSeriesDao;

  private volatile OldFavoriteDao _oldFavoriteDao;

  @Override
  public d1.b_2 createOpenHelper(g_2 config) {
    // The first string below is the same identity_hash that createAllTables writes into
    // room_master_table. Keep the two identical.
    final u_2 _openCallback = new u_2(config, new u_2.a_2(6) {
      @Override
      public void createAllTables(d1.a_2 db) {
        // IF NOT EXISTS lets this run against a file that already has these tables without
        // failing.
        db.z("CREATE TABLE IF NOT EXISTS `watched_episodes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER NOT NULL, `episode_key` TEXT NOT NULL)");
        db.z("CREATE TABLE IF NOT EXISTS `favorites_old` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER NOT NULL)");
        db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the one row with id 42, so running this again never adds a
        // second row.
        db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '98537db7692eb14b7b8462b03d9a5bc5')");
      }

      @Override
      public void dropAllTables(d1.a_2 db) {
        // Only the two entity tables are dropped; room_master_table and its stored hash stay.
        db.z("DROP TABLE IF EXISTS `watched_episodes`");
        db.z("DROP TABLE IF EXISTS `favorites_old`");
        if (mCallbacks != null) {
          // Registered callbacks have no work here; each entry is only touched.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(d1.a_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(d1.a_2 db) {
        // The handle is stored before the invalidation tracker is set up from it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onPreMigrate(d1.a_2 db) {
        c_2.a(db);
      }

      @Override
      public void onPostMigrate(d1.a_2 db) {
      }

      // Each table's live schema is compared with the expected columns. The first mismatch returns
      // a failing result that carries both descriptions. Success comes only when both tables
      // match.
      @Override
      public u_2.b_2 onValidateSchema(d1.a_2 db) {
        final HashMap<String, e_2.a_2> _columnsWatchedEpisodes = new HashMap<String, e_2.a_2>(3);
        _columnsWatchedEpisodes.put("_id", new e_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsWatchedEpisodes.put("zona_id", new e_2.a_2("zona_id", "INTEGER", true, 0, null, 1));
        _columnsWatchedEpisodes.put("episode_key", new e_2.a_2("episode_key", "TEXT", true, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysWatchedEpisodes = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesWatchedEpisodes = new HashSet<e_2.d_2>(0);
        final e_2 _infoWatchedEpisodes = new e_2("watched_episodes", _columnsWatchedEpisodes, _foreignKeysWatchedEpisodes, _indicesWatchedEpisodes);
        final e_2 _existingWatchedEpisodes = e_2.a(db, "watched_episodes");
        if (! _infoWatchedEpisodes.equals(_existingWatchedEpisodes)) {
          return new u_2.b_2(false, "watched_episodes(mobi.quasatec.data.database.models.serials.WatchedEpisode).\n"
                  + " Expected:\n" + _infoWatchedEpisodes + "\n"
                  + " Found:\n" + _existingWatchedEpisodes);
        }
        final HashMap<String, e_2.a_2> _columnsFavoritesOld = new HashMap<String, e_2.a_2>(2);
        _columnsFavoritesOld.put("_id", new e_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsFavoritesOld.put("zona_id", new e_2.a_2("zona_id", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysFavoritesOld = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesFavoritesOld = new HashSet<e_2.d_2>(0);
        final e_2 _infoFavoritesOld = new e_2("favorites_old", _columnsFavoritesOld, _foreignKeysFavoritesOld, _indicesFavoritesOld);
        final e_2 _existingFavoritesOld = e_2.a(db, "favorites_old");
        if (! _infoFavoritesOld.equals(_existingFavoritesOld)) {
          return new u_2.b_2(false, "favorites_old(mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb).\n"
                  + " Expected:\n" + _infoFavoritesOld + "\n"
                  + " Found:\n" + _existingFavoritesOld);
        }
        return new u_2.b_2(true, null);
      }
    }, "98537db7692eb14b7b8462b03d9a5bc5", "64962a9829a254b7cb5687008590f468");
    final Context _context = config.b;
    // A null context fails here, before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final d1.b_2 _helper = new e1.b_2(_context, config.c, _openCallback, false);
    return _helper;
  }

  @Override
  public m_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are watched. A new table must be listed here to produce change
    // notifications.
    return new m_2(this, _shadowTablesMap, _viewTables, "watched_episodes","favorites_old");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final d1.a_2 _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so a failure leaves neither table cleared.
      super.beginTransaction();
      _db.z("DELETE FROM `watched_episodes`");
      _db.z("DELETE FROM `favorites_old`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.J("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.T()) {
        _db.z("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WatchedSeriesDao.class, WatchedSeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OldFavoriteDao.class, OldFavoriteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends b1.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends b1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends b1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<b1.b_2> getAutoMigrations(
      Map<Class<? extends b1.a_2>, b1.a_2> autoMigrationSpecs) {
    // There are no auto-migrations; this always returns an empty list.
    return Arrays.asList(new b1.b_2[0]);
  }

  @Override
  public WatchedSeriesDao watchedSeriesDao() {
    // The volatile read is the lock-free fast path. The null check inside the lock ensures only
    // one instance is ever created, even under concurrent first calls.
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
