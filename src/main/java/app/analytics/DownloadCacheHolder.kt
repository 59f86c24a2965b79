/*
 * Lazily builds and keeps one chain of ExoPlayer media sources for the process: a Cronet-backed
 * HTTP factory, a SimpleCache under a downloads folder, and a factory that reads from that cache
 * before going upstream. Each getter is synchronized on the object and creates its value only on
 * the first call. Later calls return the same instance whatever Context they pass.
 * getDataSourceFactory pulls in the HTTP factory and the cache. The cache in turn pulls in the
 * storage directory and the database provider, and these nested synchronized calls reenter the
 * same lock.
 */
package app.analytics

import android.content.Context

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource

import java.io.File
import java.util.concurrent.Executors

import app.network.UserAgentHelper
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.ext.cronet.CronetDataSource
import com.google.android.exoplayer2.ext.cronet.CronetEngineWrapper
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

object DownloadCacheHolder {

    /**
     * Resolved from the first Context seen; a different Context on a later call does not change
     * it.
     */
    private var downloadDirectory: File? = null
    private var databaseProvider: DatabaseProvider? = null
    /**
     * SimpleCache locks its folder, so a second instance over the same downloads directory would
     * fail; holding a single one here avoids that.
     */
    private var cache: Cache? = null
    private var httpDataSourceFactory: HttpDataSource.Factory? = null
    private var cacheFactory: DataSource.Factory? = null

    @Synchronized
    fun getHttpDataSourceFactory(context: Context): HttpDataSource.Factory {
        if (httpDataSourceFactory == null) {
            val provider = UserAgentHelper.getUserAgent()
            val source =
                CronetEngineWrapper(context, provider, false)
            httpDataSourceFactory =
                CronetDataSource.Factory(source, Executors.newSingleThreadExecutor())
        }
        return httpDataSourceFactory!!
    }

    @Synchronized
    fun getDataSourceFactory(context: Context): DataSource.Factory {
        if (cacheFactory == null) {
            // DefaultDataSourceFactory serves file, asset and content URIs itself and sends only
            // http(s) requests through the Cronet factory.
            val upstreamFactory =
                DefaultDataSourceFactory(context, getHttpDataSourceFactory(context))
            // With a null write sink the cache is only read, never filled, so any range not
            // already cached is fetched from upstreamFactory.
            val cacheDataSourceFactory =
                CacheDataSource.Factory().setCache(getCache(context))
                    .setUpstreamDataSourceFactory(upstreamFactory)
                    .setCacheWriteDataSinkFactory(null)
                    // ignore the cache on read errors
                    .setFlags(2)
            cacheFactory = cacheDataSourceFactory
        }
        return cacheFactory!!
    }

    @Synchronized
    fun getCache(context: Context): Cache {
        if (cache == null) {
            val directory = File(getDownloadDirectory(context), "downloads")
            // NoOpCacheEvictor never removes content, so the folder keeps growing until entries
            // are removed through the Cache API.
            cache = SimpleCache(directory, NoOpCacheEvictor(), getDatabaseProvider(context))
        }
        return cache!!
    }

    @Synchronized
    private fun getDownloadDirectory(context: Context): File {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null)
            // getExternalFilesDir returns null when shared storage is unavailable; the app-private
            // filesDir is then used instead.
            if (downloadDirectory == null) {
                downloadDirectory = context.filesDir
            }
        }
        return downloadDirectory!!
    }

    @Synchronized
    private fun getDatabaseProvider(context: Context): DatabaseProvider {
        if (databaseProvider == null) {
            databaseProvider = ExoDatabaseProvider(context)
        }
        return databaseProvider!!
    }
}
