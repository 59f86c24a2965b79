/*
 * Room type converters that store lists of Actor and Rel as JSON text in one column and read them
 * back, sharing one Gson instance across all four methods.
 */
package mobi.quasatec.data.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Rel

class SomeTypeConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromActorsToString(actors: List<Actor>?): String? {
        return gson.toJson(actors)
    }

    @TypeConverter
    fun fromJsonToRels(string: String?): List<Rel>? {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Rel objects instead of untyped maps.
        return gson.fromJson(string, object : TypeToken<List<Rel>>() {}.type)
    }

    @TypeConverter
    fun fromRelsToString(rels: List<Rel>?): String? {
        return gson.toJson(rels)
    }


    @TypeConverter
    fun fromStringToActors(string: String?): List<Actor>? =
        gson.fromJson(string, object : TypeToken<List<Actor>>() {}.type)
}
