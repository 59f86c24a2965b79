/*
 * Provides the concrete Room database for five tables: one of TV channels keyed by a text id, and
 * four with identical columns holding watched and favourite movies and serials. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops, validates and opens the schema, and
 * registers the open hook that stores the live connection and starts invalidation tracking.
 * clearAllTables empties all five tables in one transaction. Each DAO accessor builds its
 * implementation lazily on first call and caches it in a volatile field, so every caller after
 * that shares one DAO instance per type bound to this database.
 */
package mobi.quasatec.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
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

/**
 * Each DAO accessor below holds the lock on this instance only while its own cached field is still
 * null; once set, reads go through the volatile field with no locking.
 */
public final class FavoriteDataBase_Impl extends FavoriteDataBase {
    /**
     * Volatile so that a thread reading a non-null value outside the synchronized block sees the
     * DAO fully constructed by the thread that published it; the same holds for the four fields
     * below.
     */
    private volatile FavMoviesDao _favMoviesDao;

    private volatile FavSeriesDao _favSeriesDao;

    private volatile TVsDao _tVsDao;

    private volatile WatchMoviesDao _watchMoviesDao;

    private volatile WatchSeriesDao _watchSeriesDao;

    /**
     * Room calls this once when the database is built; the returned helper opens the file named in
     * the configuration and routes create, upgrade and open events to the delegate below.
     */
    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 3; the two hex strings passed after it are the
        // identity hash and legacy hash RoomOpenHelper checks against the value stored in
        // room_master_table, and the first must equal the one written by createAllTables or
        // opening fails.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase connection) {
                // The four movie and serial tables share one column layout; only `_id`,
                // `is_serial` and `updated_at` are NOT NULL there, while `tvs` requires name,
                // links, id, adult and is_check.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tvs` (`image_url` TEXT, `name` TEXT NOT NULL, `links` TEXT NOT NULL, `id` TEXT NOT NULL, `adult` INTEGER NOT NULL, `is_check` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `watched_movies` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `scenario` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_movies` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `scenario` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_serials` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `scenario` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `watched_serials` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `scenario` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
                // Room keeps the schema identity in a single fixed-key row of this table; INSERT
                // OR REPLACE leaves exactly one row even if creation runs again.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73533b1d9661aef0959cd55f2b1f8ad8')");
            }

            // Runs on a destructive migration: the five tables are dropped, but room_master_table
            // is left in place, and each registered callback is then told via
            // onDestructiveMigration on the same connection.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase connection) {
                connection.execSQL("DROP TABLE IF EXISTS `tvs`");
                connection.execSQL("DROP TABLE IF EXISTS `watched_movies`");
                connection.execSQL("DROP TABLE IF EXISTS `favorite_movies`");
                connection.execSQL("DROP TABLE IF EXISTS `favorite_serials`");
                connection.execSQL("DROP TABLE IF EXISTS `watched_serials`");
                // mCallbacks is null when no callbacks were added to the builder, so every loop
                // over it here and below is guarded.
                if (FavoriteDataBase_Impl.this.mCallbacks != null) {
                    int size = FavoriteDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FavoriteDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(connection);
                    }
                }
            }

            // Called after createAllTables on a brand-new file; it only forwards the event to the
            // registered callbacks.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase connection) {
                if (FavoriteDataBase_Impl.this.mCallbacks != null) {
                    int size = FavoriteDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FavoriteDataBase_Impl.this.mCallbacks.get(i)).onCreate(connection);
                    }
                }
            }

            // Runs each time the file is opened, after any create or migration step.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase connection) {
                // The connection is stored before the tracker is set up and before callbacks run,
                // so code they trigger through this database uses this open connection.
                FavoriteDataBase_Impl.this.mDatabase = connection;
                // Sets up the change-tracking machinery on this connection; observers of the five
                // tables listed in createInvalidationTracker depend on it.
                FavoriteDataBase_Impl.this.internalInitInvalidationTracker(connection);
                if (FavoriteDataBase_Impl.this.mCallbacks != null) {
                    int size = FavoriteDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) FavoriteDataBase_Impl.this.mCallbacks.get(i)).onOpen(connection);
                    }
                }
            }

            // Before migrations, FTS sync triggers are dropped; no table here is an FTS table, so
            // the call has no schema of this database to act on.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            // Nothing needs restoring after a migration because no triggers or views are defined.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase connection) {
            }

            // Compares each table's expected shape with what TableInfo.read finds in the file, in
            // the order tvs, watched_movies, favorite_movies, favorite_serials, watched_serials,
            // and returns on the first mismatch with a message naming the table, its entity class
            // and both shapes; only when all five match is a valid result returned.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase connection) {
                // Column arguments are name, type affinity, notNull, primary-key position (0 for
                // none), default value and created-from flag; the expected map must match the file
                // column by column.
                HashMap hashMap = new HashMap(6);
                hashMap.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("links", new TableInfo.Column("links", "TEXT", true, 0, null, 1));
                // Primary-key position 1 marks id as the sole key column of tvs, matching PRIMARY
                // KEY(`id`) in createAllTables; a text key that is not null.
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, 1));
                hashMap.put("is_check", new TableInfo.Column("is_check", "INTEGER", true, 0, null, 1));
                // The two empty sets are the expected foreign keys and indices; an extra index or
                // foreign key in the file would make the comparison fail.
                TableInfo tableInfo = new TableInfo("tvs", hashMap, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(connection, "tvs");
                // TableInfo equality covers table name, columns, foreign keys and indices, so a
                // renamed column or a changed NOT NULL flag both land here.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "tvs(mobi.quasatec.data.database.models.tvs.TvChannel).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                // Same 23-column layout as the other three media tables; `_id` is the
                // autoincrement primary key, and `zona_id` is nullable even though it is an
                // integer.
                HashMap hashMap2 = new HashMap(23);
                hashMap2.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap2.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap2.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
                hashMap2.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
                hashMap2.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap2.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
                hashMap2.put("genres", new TableInfo.Column("genres", "TEXT", false, 0, null, 1));
                hashMap2.put("countries", new TableInfo.Column("countries", "TEXT", false, 0, null, 1));
                hashMap2.put("zona_rating", new TableInfo.Column("zona_rating", "TEXT", false, 0, null, 1));
                hashMap2.put("imdb_rating", new TableInfo.Column("imdb_rating", "TEXT", false, 0, null, 1));
                hashMap2.put("ks_rating", new TableInfo.Column("ks_rating", "TEXT", false, 0, null, 1));
                hashMap2.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
                hashMap2.put("scenario", new TableInfo.Column("scenario", "TEXT", false, 0, null, 1));
                hashMap2.put("release_date_int", new TableInfo.Column("release_date_int", "TEXT", false, 0, null, 1));
                hashMap2.put("release_date_rus", new TableInfo.Column("release_date_rus", "TEXT", false, 0, null, 1));
                hashMap2.put("actors", new TableInfo.Column("actors", "TEXT", false, 0, null, 1));
                hashMap2.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
                hashMap2.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
                hashMap2.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
                hashMap2.put("rels", new TableInfo.Column("rels", "TEXT", false, 0, null, 1));
                hashMap2.put("is_serial", new TableInfo.Column("is_serial", "INTEGER", true, 0, null, 1));
                hashMap2.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("watched_movies", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead2 = TableInfo.read(connection, "watched_movies");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "watched_movies(mobi.quasatec.data.database.models.movies.DbWatchedMovie).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap hashMap3 = new HashMap(23);
                hashMap3.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap3.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", false, 0, null, 1));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap3.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
                hashMap3.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
                hashMap3.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap3.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
                hashMap3.put("genres", new TableInfo.Column("genres", "TEXT", false, 0, null, 1));
                hashMap3.put("countries", new TableInfo.Column("countries", "TEXT", false, 0, null, 1));
                hashMap3.put("zona_rating", new TableInfo.Column("zona_rating", "TEXT", false, 0, null, 1));
                hashMap3.put("imdb_rating", new TableInfo.Column("imdb_rating", "TEXT", false, 0, null, 1));
                hashMap3.put("ks_rating", new TableInfo.Column("ks_rating", "TEXT", false, 0, null, 1));
                hashMap3.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
                hashMap3.put("scenario", new TableInfo.Column("scenario", "TEXT", false, 0, null, 1));
                hashMap3.put("release_date_int", new TableInfo.Column("release_date_int", "TEXT", false, 0, null, 1));
                hashMap3.put("release_date_rus", new TableInfo.Column("release_date_rus", "TEXT", false, 0, null, 1));
                hashMap3.put("actors", new TableInfo.Column("actors", "TEXT", false, 0, null, 1));
                hashMap3.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
                hashMap3.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
                hashMap3.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
                hashMap3.put("rels", new TableInfo.Column("rels", "TEXT", false, 0, null, 1));
                hashMap3.put("is_serial", new TableInfo.Column("is_serial", "INTEGER", true, 0, null, 1));
                hashMap3.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("favorite_movies", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(connection, "favorite_movies");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorite_movies(mobi.quasatec.data.database.models.movies.DbFavoriteMovie).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                HashMap hashMap4 = new HashMap(23);
                hashMap4.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap4.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", false, 0, null, 1));
                hashMap4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap4.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
                hashMap4.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
                hashMap4.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap4.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
                hashMap4.put("genres", new TableInfo.Column("genres", "TEXT", false, 0, null, 1));
                hashMap4.put("countries", new TableInfo.Column("countries", "TEXT", false, 0, null, 1));
                hashMap4.put("zona_rating", new TableInfo.Column("zona_rating", "TEXT", false, 0, null, 1));
                hashMap4.put("imdb_rating", new TableInfo.Column("imdb_rating", "TEXT", false, 0, null, 1));
                hashMap4.put("ks_rating", new TableInfo.Column("ks_rating", "TEXT", false, 0, null, 1));
                hashMap4.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
                hashMap4.put("scenario", new TableInfo.Column("scenario", "TEXT", false, 0, null, 1));
                hashMap4.put("release_date_int", new TableInfo.Column("release_date_int", "TEXT", false, 0, null, 1));
                hashMap4.put("release_date_rus", new TableInfo.Column("release_date_rus", "TEXT", false, 0, null, 1));
                hashMap4.put("actors", new TableInfo.Column("actors", "TEXT", false, 0, null, 1));
                hashMap4.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
                hashMap4.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
                hashMap4.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
                hashMap4.put("rels", new TableInfo.Column("rels", "TEXT", false, 0, null, 1));
                hashMap4.put("is_serial", new TableInfo.Column("is_serial", "INTEGER", true, 0, null, 1));
                hashMap4.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("favorite_serials", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead4 = TableInfo.read(connection, "favorite_serials");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorite_serials(mobi.quasatec.data.database.models.serials.DbFavoriteSerial).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
                }
                HashMap hashMap5 = new HashMap(23);
                hashMap5.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap5.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", false, 0, null, 1));
                hashMap5.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap5.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
                hashMap5.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
                hashMap5.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap5.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
                hashMap5.put("genres", new TableInfo.Column("genres", "TEXT", false, 0, null, 1));
                hashMap5.put("countries", new TableInfo.Column("countries", "TEXT", false, 0, null, 1));
                hashMap5.put("zona_rating", new TableInfo.Column("zona_rating", "TEXT", false, 0, null, 1));
                hashMap5.put("imdb_rating", new TableInfo.Column("imdb_rating", "TEXT", false, 0, null, 1));
                hashMap5.put("ks_rating", new TableInfo.Column("ks_rating", "TEXT", false, 0, null, 1));
                hashMap5.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
                hashMap5.put("scenario", new TableInfo.Column("scenario", "TEXT", false, 0, null, 1));
                hashMap5.put("release_date_int", new TableInfo.Column("release_date_int", "TEXT", false, 0, null, 1));
                hashMap5.put("release_date_rus", new TableInfo.Column("release_date_rus", "TEXT", false, 0, null, 1));
                hashMap5.put("actors", new TableInfo.Column("actors", "TEXT", false, 0, null, 1));
                hashMap5.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
                hashMap5.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
                hashMap5.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
                hashMap5.put("rels", new TableInfo.Column("rels", "TEXT", false, 0, null, 1));
                hashMap5.put("is_serial", new TableInfo.Column("is_serial", "INTEGER", true, 0, null, 1));
                hashMap5.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo5 = new TableInfo("watched_serials", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead5 = TableInfo.read(connection, "watched_serials");
                // The check is inverted for the last table so that passing it returns the only
                // success result of this method.
                if (tableInfo5.equals(tableInfoRead5)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "watched_serials(mobi.quasatec.data.database.models.serials.DbWatchedSerial).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoRead5);
            }
        }, "73533b1d9661aef0959cd55f2b1f8ad8", "7836046dc7e36b38aa1afd4110397a25");
        // The SQLite helper receives the app context and file name from Room's configuration, with
        // the RoomOpenHelper above as its callback; the configured factory then builds the
        // underlying helper.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(callback);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Tracks the five tables with no shadow-table or view mappings, so an observer is notified
     * only when one of these five named tables is written.
     */
    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "tvs", "watched_movies", "favorite_movies", "favorite_serials", "watched_serials");
    }

    /**
     * Deletes every row from all five tables but keeps their schema and the room_master_table row.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        // All five DELETEs run in one transaction, so on failure none of them is committed when
        // endTransaction runs in the finally block.
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `tvs`");
            writableDatabase.execSQL("DELETE FROM `watched_movies`");
            writableDatabase.execSQL("DELETE FROM `favorite_movies`");
            writableDatabase.execSQL("DELETE FROM `favorite_serials`");
            writableDatabase.execSQL("DELETE FROM `watched_serials`");
            // Without this mark, endTransaction rolls back and the tables keep their rows.
            super.setTransactionSuccessful();
        } finally {
            // The transaction is closed first because the checkpoint and VACUUM below cannot
            // reclaim space while it is open.
            super.endTransaction();
            // The cursor from the checkpoint query is closed at once; the query only forces
            // write-ahead-log contents into the main file before VACUUM.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so when this call is nested in an outer
            // transaction the file is left un-compacted; for example, a caller already inside a
            // transaction gets the rows removed but no shrink.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs, so Room can check
     * at build time that every required converter was supplied.
     */
    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        map.put(TVsDao.class, TVsDao_Impl.getRequiredConverters());
        map.put(FavMoviesDao.class, FavMoviesDao_Impl.getRequiredConverters());
        map.put(WatchMoviesDao.class, WatchMoviesDao_Impl.getRequiredConverters());
        map.put(FavSeriesDao.class, FavSeriesDao_Impl.getRequiredConverters());
        map.put(WatchSeriesDao.class, WatchSeriesDao_Impl.getRequiredConverters());
        return map;
    }

    /**
     * No auto-migration specs are needed, so the set is empty.
     */
    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Returns an empty list: upgrades to version 3 must come from migrations added to the builder
     * or fall back to the destructive path in dropAllTables.
     */
    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Fast path returns the cached DAO without locking; only the first calls contend for the lock.
     */
    @Override // mobi.quasatec.data.database.FavoriteDataBase
    public TVsDao tvsDao() {
        TVsDao tVsDao;
        if (this._tVsDao != null) {
            return this._tVsDao;
        }
        // The field is re-checked under the lock because another thread may have set it between
        // the unsynchronized read and entering this block, and two instances would otherwise be
        // created.
        synchronized (this) {
            if (this._tVsDao == null) {
                this._tVsDao = new TVsDao_Impl(this);
            }
            tVsDao = this._tVsDao;
        }
        return tVsDao;
    }

    /**
     * Same lazy, lock-once pattern as tvsDao, for the watched-movies DAO.
     */
    @Override // mobi.quasatec.data.database.FavoriteDataBase
    public WatchMoviesDao watchedMovieDao() {
        WatchMoviesDao watchMoviesDao;
        if (this._watchMoviesDao != null) {
            return this._watchMoviesDao;
        }
        synchronized (this) {
            if (this._watchMoviesDao == null) {
                this._watchMoviesDao = new WatchMoviesDao_Impl(this);
            }
            watchMoviesDao = this._watchMoviesDao;
        }
        return watchMoviesDao;
    }

    /**
     * Same lazy, lock-once pattern as tvsDao, for the favourite-movies DAO.
     */
    @Override // mobi.quasatec.data.database.FavoriteDataBase
    public FavMoviesDao favMoviesDao() {
        FavMoviesDao favMoviesDao;
        if (this._favMoviesDao != null) {
            return this._favMoviesDao;
        }
        synchronized (this) {
            if (this._favMoviesDao == null) {
                this._favMoviesDao = new FavMoviesDao_Impl(this);
            }
            favMoviesDao = this._favMoviesDao;
        }
        return favMoviesDao;
    }

    /**
     * Same lazy, lock-once pattern as tvsDao, for the favourite-serials DAO.
     */
    @Override // mobi.quasatec.data.database.FavoriteDataBase
    public FavSeriesDao favSeriesDao() {
        FavSeriesDao favSeriesDao;
        if (this._favSeriesDao != null) {
            return this._favSeriesDao;
        }
        synchronized (this) {
            if (this._favSeriesDao == null) {
                this._favSeriesDao = new FavSeriesDao_Impl(this);
            }
            favSeriesDao = this._favSeriesDao;
        }
        return favSeriesDao;
    }

    /**
     * Same lazy, lock-once pattern as tvsDao, for the watched-serials DAO.
     */
    @Override // mobi.quasatec.data.database.FavoriteDataBase
    public WatchSeriesDao watchSeriesDao() {
        WatchSeriesDao watchSeriesDao;
        if (this._watchSeriesDao != null) {
            return this._watchSeriesDao;
        }
        synchronized (this) {
            if (this._watchSeriesDao == null) {
                this._watchSeriesDao = new WatchSeriesDao_Impl(this);
            }
            watchSeriesDao = this._watchSeriesDao;
        }
        return watchSeriesDao;
    }
}
