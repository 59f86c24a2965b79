/*
 * Hands out one of thirteen named SharedPreferences files, with the integer type given at
 * construction choosing which one. get delegates to createPreferences, which asks the Context for
 * the file under a fixed name in private mode and rejects a null result. Types 0 to 11 each map to
 * their own name. Any other value, such as 12 or -1, falls through to the profile file.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Because contextProvider is typed as Provider<Context>, no cast is needed here, unlike the
 * database providers. It is queried once per createPreferences call.
 */
class PreferencesProvider(val module: NetworkModule, val contextProvider: Provider<Context>, val type: Int) :
    Provider<Any> {

    /**
     * Each call looks the file up by name again. Repeated calls for the same type reach the same
     * stored data, since the name alone identifies the file.
     */
    fun createPreferences(): SharedPreferences {
        val sharedPreferences: SharedPreferences
        when (type) {
            0 -> {
                val context = contextProvider.get()
                // Mode 0 is Context.MODE_PRIVATE, which keeps the file to this app. The name is
                // the on-disk key, so renaming it would start from an empty file and leave
                // existing values unread.
                sharedPreferences = context.getSharedPreferences("application_type", 0)
                // Dagger's helper throws NullPointerException if the lookup returns null.
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            1 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("filters_for_series", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            2 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("series_or_movies_flag", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            3 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("is_imported_v3", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            4 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("last_quality", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            5 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("seen_episodes", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            6 -> {
                val context = contextProvider.get()
                sharedPreferences =
                    context.getSharedPreferences("translation_for_every_one", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            7 -> {
                val context = contextProvider.get()
                // Type 7 ("filters") and type 1 ("filters_for_series") are separate files and
                // share no keys.
                sharedPreferences = context.getSharedPreferences("filters", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            8 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("last_episode", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            9 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("last_searches", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            10 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("last_views", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            11 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("playback_position", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

            else -> {
                // This branch is reached for any type outside 0 to 11.
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("profile", 0)
                Preconditions.checkNotNullFromProvides(sharedPreferences)
            }

        }
        return sharedPreferences
    }

    /**
     * Returns the preferences as Any to satisfy Provider<Any>, so a consumer needing
     * SharedPreferences has to cast the result.
     */
    override fun get(): Any {
        return createPreferences();
    }
}
