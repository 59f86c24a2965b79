/*
 * Room type converters that turn a list of TvLink into JSON text with Gson and back; unlike the
 * converters for Actor and Rel, both methods take and return non-null values.
 */
package mobi.quasatec.data.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import mobi.quasatec.provider.api.models.TvLink

class TvTypeConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromStringToJalteVel(string : String) : List<TvLink>{
        return gson.fromJson(string, object: TypeToken<List<TvLink>>() {}.type)
    }

    @TypeConverter
    fun fromJalteVelToString(jalteVel : List<TvLink>) : String{
        return gson.toJson(jalteVel)
    }
}
