package app.di2

import android.content.Context
import android.content.SharedPreferences
import d.i_2
import n8.a_2

/**
 * type picks one of thirteen preference files: 0–11 map to the names below, and every other value
 * maps to "profile". The names are the stored file names, so renaming one leaves values saved
 * under the old name unread.
 */
class PreferencesProvider(val module: NetworkModule, val contextProvider: a_2<Context>, val type: Int) :
    a_2<Any> {

    fun createPreferences(): SharedPreferences {
        val sharedPreferences: SharedPreferences
        when (type) {
            0 -> {
                val context = contextProvider.get()
                // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
                sharedPreferences = context.getSharedPreferences("application_type", 0)
                i_2.f(sharedPreferences)
            }

            1 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("filters_for_series", 0)
                i_2.f(sharedPreferences)
            }

            2 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("series_or_movies_flag", 0)
                i_2.f(sharedPreferences)
            }

            3 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("is_imported_v3", 0)
                i_2.f(sharedPreferences)
            }

            4 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("last_quality", 0)
                i_2.f(sharedPreferences)
            }

            5 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("seen_episodes", 0)
                i_2.f(sharedPreferences)
            }

            6 -> {
                val context = contextProvider.get()
                sharedPreferences =
                    context.getSharedPreferences("translation_for_every_one", 0)
                i_2.f(sharedPreferences)
            }

            7 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("filters", 0)
                i_2.f(sharedPreferences)
            }

            8 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("last_episode", 0)
                i_2.f(sharedPreferences)
            }

            9 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("last_searches", 0)
                i_2.f(sharedPreferences)
            }

            10 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("last_views", 0)
                i_2.f(sharedPreferences)
            }

            11 -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("playback_position", 0)
                i_2.f(sharedPreferences)
            }

            else -> {
                val context = contextProvider.get()
                sharedPreferences = context.getSharedPreferences("profile", 0)
                i_2.f(sharedPreferences)
            }

        }
        return sharedPreferences
    }

    /**
     * Each call goes back to the Context. For a given name, Android returns the same
     * SharedPreferences instance within one process, so repeated calls share the stored values.
     */
    override fun get(): Any {
        return createPreferences();
    }
}
