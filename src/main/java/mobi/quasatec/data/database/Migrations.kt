/*
 * Room schema migrations, run in order from the stored version to the target version. Each step
 * assumes the exact schema the previous step left. Steps 1 to 3 change the favorite and watched
 * tables of both movies and serials. Steps 3 to 6 change the watched_episodes and favorites
 * tables. Tables whose keys or constraints change are rebuilt by renaming the old table, creating
 * the new one, copying the rows across and, in step 2 to 3, dropping the old table, because SQLite
 * ALTER TABLE cannot change a primary key or column constraints. Room validates the schema after
 * migrating, so every CREATE statement must match its entity exactly.
 */
package mobi.quasatec.data.database

import androidx.room.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds a timestamp column to the four favorite and watched tables.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite only accepts a NOT NULL column added this way if it has a non-null default, so
        // existing rows get 0.
        database.execSQL("ALTER TABLE favorite_movies ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE favorite_serials ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE watched_movies ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE watched_serials ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
    }

}

/**
 * Gives each of the four tables a new autoincrement _id key and moves the old id into zona_id.
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Renamed first so that the new table can take the original name while the old rows stay
        // readable for the copy.
        database.execSQL("ALTER TABLE favorite_movies RENAME TO _favorite_movies")
        database.execSQL("CREATE TABLE favorite_movies (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0,zona_id INTEGER DEFAULT null,name TEXT DEFAULT null,cover_url TEXT DEFAULT null,year TEXT DEFAULT null,description TEXT DEFAULT null,quality TEXT DEFAULT null,genres TEXT DEFAULT null,countries TEXT DEFAULT null,zona_rating TEXT DEFAULT null,imdb_rating TEXT DEFAULT null,ks_rating TEXT DEFAULT null,director TEXT DEFAULT null,scenario TEXT DEFAULT null,release_date_int TEXT DEFAULT null,release_date_rus TEXT DEFAULT null,actors TEXT DEFAULT null,original_name TEXT DEFAULT null,duration TEXT DEFAULT null,poster TEXT DEFAULT null,rels TEXT DEFAULT null,is_serial INTEGER NOT NULL DEFAULT 0,updated_at INTEGER NOT NULL DEFAULT 0)")

        // _id is left out, so new keys are assigned in copy order, and updated_at is left out, so
        // every copied row gets 0. For example, an old row with id 42 becomes zona_id 42 with a
        // fresh _id.
        database.execSQL("INSERT INTO favorite_movies (zona_id, name, cover_url, year, description, quality, genres, countries, zona_rating, imdb_rating, ks_rating, director, scenario, release_date_int, release_date_rus, actors, original_name, duration, poster, rels, is_serial) SELECT id,name,cover_url,year,description,quality,genres,countries,zona_rating,imdb_rating,ks_rating,director,scenario,release_date_int,release_date_rus,actors,original_name,duration,poster,rels,is_serial  FROM _favorite_movies")

        // Dropped only after the copy, because the INSERT above reads from it.
        database.execSQL("DROP TABLE _favorite_movies")

        // The same rename, create, copy and drop sequence is repeated for favorite_serials.
        database.execSQL("ALTER TABLE favorite_serials RENAME TO _favorite_serials")

        database.execSQL("CREATE TABLE favorite_serials (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, zona_id INTEGER DEFAULT null, name TEXT DEFAULT null, cover_url TEXT DEFAULT null, year TEXT DEFAULT null, description TEXT DEFAULT null, quality TEXT DEFAULT null, genres TEXT DEFAULT null, countries TEXT DEFAULT null, zona_rating TEXT DEFAULT null, imdb_rating TEXT DEFAULT null, ks_rating TEXT DEFAULT null, director TEXT DEFAULT null, scenario TEXT DEFAULT null, release_date_int TEXT DEFAULT null, release_date_rus TEXT DEFAULT null, actors TEXT DEFAULT null, original_name TEXT DEFAULT null, duration TEXT DEFAULT null, poster TEXT DEFAULT null, rels TEXT DEFAULT null, is_serial INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0)")

        database.execSQL("INSERT INTO favorite_serials (zona_id, name, cover_url, year, description, quality, genres, countries, zona_rating, imdb_rating, ks_rating, director, scenario, release_date_int, release_date_rus, actors, original_name, duration, poster, rels, is_serial) SELECT id, name, cover_url, year, description, quality, genres, countries, zona_rating, imdb_rating, ks_rating, director, scenario, release_date_int, release_date_rus, actors, original_name, duration, poster, rels, is_serial FROM _favorite_serials")

        database.execSQL("DROP TABLE _favorite_serials")

        // The same rename, create, copy and drop sequence is repeated for watched_movies, then for
        // watched_serials.
        database.execSQL("ALTER TABLE watched_movies RENAME TO _watched_movies")

        database.execSQL("CREATE TABLE watched_movies (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, zona_id INTEGER DEFAULT null, name TEXT DEFAULT null, cover_url TEXT DEFAULT null, year TEXT DEFAULT null, description TEXT DEFAULT null, quality TEXT DEFAULT null, genres TEXT DEFAULT null, countries TEXT DEFAULT null, zona_rating TEXT DEFAULT null, imdb_rating TEXT DEFAULT null, ks_rating TEXT DEFAULT null, director TEXT DEFAULT null, scenario TEXT DEFAULT null, release_date_int TEXT DEFAULT null, release_date_rus TEXT DEFAULT null, actors TEXT DEFAULT null, original_name TEXT DEFAULT null, duration TEXT DEFAULT null, poster TEXT DEFAULT null, rels TEXT DEFAULT null, is_serial INTEGER  NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0)")

        database.execSQL("INSERT INTO watched_movies (zona_id, name, cover_url, year, description, quality, genres, countries, zona_rating, imdb_rating, ks_rating, director, scenario, release_date_int, release_date_rus, actors, original_name, duration, poster, rels, is_serial) SELECT id, name, cover_url, year, description, quality, genres, countries, zona_rating, imdb_rating, ks_rating, director, scenario, release_date_int, release_date_rus, actors, original_name, duration, poster, rels, is_serial FROM _watched_movies")

        database.execSQL("DROP TABLE _watched_movies")

        database.execSQL("ALTER TABLE watched_serials RENAME TO _watched_serials")

        database.execSQL("CREATE TABLE watched_serials (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, zona_id INTEGER DEFAULT null, name TEXT DEFAULT null, cover_url TEXT DEFAULT null, year TEXT DEFAULT null, description TEXT DEFAULT null, quality TEXT DEFAULT null, genres TEXT DEFAULT null, countries TEXT DEFAULT null, zona_rating TEXT DEFAULT null, imdb_rating TEXT DEFAULT null, ks_rating TEXT DEFAULT null, director TEXT DEFAULT null, scenario TEXT DEFAULT NULL, release_date_int TEXT DEFAULT null, release_date_rus TEXT DEFAULT null, actors TEXT DEFAULT null, original_name TEXT DEFAULT null, duration TEXT DEFAULT null, poster TEXT DEFAULT null, rels TEXT DEFAULT null, is_serial INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0)")

        database.execSQL("INSERT INTO watched_serials (zona_id, name, cover_url, year, description, quality, genres, countries, zona_rating, imdb_rating, ks_rating, director, scenario, release_date_int, release_date_rus, actors, original_name, duration, poster, rels, is_serial) SELECT id, name, cover_url, year, description, quality, genres, countries, zona_rating, imdb_rating, ks_rating, director, scenario, release_date_int, release_date_rus, actors, original_name, duration, poster, rels, is_serial FROM _watched_serials")

        database.execSQL("DROP TABLE _watched_serials")
    }

}

/**
 * Has no statements, but registering it gives Room a path through version 4, which it needs to
 * reach version 5 and later.
 */
val MIGRATION_OLD_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // No schema changes for this version step
    }

}

val MIGRATION_OLD_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Rebuilds the table so that zona_id and episode_key become NOT NULL.
        database.execSQL("ALTER TABLE watched_episodes RENAME TO _watched_episodes")

        database.execSQL("CREATE TABLE watched_episodes (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, zona_id INTEGER NOT NULL DEFAULT 0, episode_key TEXT NOT NULL)")

        // An old row with a NULL zona_id or episode_key makes this copy fail, because the default
        // applies only when a column is omitted. _id is not copied, so new keys are assigned.
        database.execSQL("INSERT INTO watched_episodes (zona_id, episode_key) SELECT zona_id, episode_key FROM _watched_episodes")

    }

}

val MIGRATION_OLD_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Adds a new table and leaves favorites itself unchanged.
        database.execSQL("CREATE TABLE favorites_old (_id INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL, zona_id INTEGER NOT NULL DEFAULT 0)")

        // Autoincrement keys follow insertion order, so the newest favorite gets _id 1. For
        // example, rows added at 100, 300 and 200 get _id 3, 1 and 2.
        database.execSQL("INSERT INTO favorites_old (zona_id) SELECT zona_id FROM favorites ORDER BY added_at DESC")
    }

}
