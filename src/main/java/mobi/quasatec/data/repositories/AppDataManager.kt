package mobi.quasatec.data.repositories

import android.content.Context
import android.content.SharedPreferences

import java.security.MessageDigest

import mobi.quasatec.data.model.AppData
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.model.SortingItem

import com.google.gson.Gson

class AppDataManager(context: Context) {

    companion object {
        const val APP_DATA_PREFERENCES = "APP_DATA_PREFERENCES"
        const val APP_DATA_JSON = "APP_DATA_JSON"
        const val APP_DATA_HEX = "APP_DATA_HEX"

        // MD5 of an empty string
        const val APP_DATA_DEFAULT_HEX = "d41d8cd98f00b204e9800998ecf8427e"

        // Read until storeData has run: every list present and empty, so the getters never meet null
        const val APP_DATA_DEFAULT_JSON = """{"sorting":[],"filters":{"genre":[],"tvGenre":[],"country":[]}}"""
    }

    private val preferences = context.getSharedPreferences(APP_DATA_PREFERENCES, Context.MODE_PRIVATE)
    private val gson = Gson()
    private var appData: AppData? = null

    /**
     * Prefers the in-memory copy; otherwise parses stored JSON, or the empty default when none. The
     * parsed result is not cached, so each getter call reparses until storeData runs.
     */
    private fun getData(): AppData {
        return appData ?: gson.fromJson(preferences.getString(APP_DATA_JSON, APP_DATA_DEFAULT_JSON), AppData::class.java)
    }

    private fun md5(input: String) = MessageDigest.getInstance("MD5").digest(input.toByteArray())

    /**
     * Two lowercase hex digits per byte, e.g. byte -1 gives "ff", so a 16-byte digest becomes 32
     * characters.
     */
    private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

    val genre
        get() = getData().filters.genre

    val tvGenre
        get() = getData().filters.tvGenre

    val countries
        get() = getData().filters.country

    val sorting
        get() = getData().sorting

    fun storeData(appData: AppData) {
        val json = gson.toJson(appData)
        val hex = md5(json).toHex()

        // Only rewrite the stored JSON when its hash changed
        if (hex != preferences.getString(APP_DATA_HEX, APP_DATA_DEFAULT_HEX)) {
            // apply() writes asynchronously; the JSON and hash are saved in one edit so they stay
            // paired.
            preferences.edit()
                .putString(APP_DATA_JSON, json)
                .putString(APP_DATA_HEX, hex)
                .apply()
        }

        // The cache is updated even when the write was skipped, so getters stop reading
        // preferences.
        this.appData = appData
    }

}
