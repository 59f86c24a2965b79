package mobi.quasatec.data.database

import mobi.quasatec.data.database.models.tvs.TvChannel

interface TVsDao {
    suspend fun addTv(tv: TvChannel)

    suspend fun deleteTvById(tvId: String)

    suspend fun getAllTvChannels(): List<TvChannel>

    /**
     * Returns null when no saved channel has this id.
     */
    suspend fun getTvById(s: String): TvChannel?
}
