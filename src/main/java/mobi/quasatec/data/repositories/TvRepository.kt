/*
 * Forwards TV calls: the live channel list comes from ZonaApi, while saved channels are read,
 * added and deleted through TVsDao, deletion going by channel id.
 */
package mobi.quasatec.data.repositories

import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.TVsDao
import mobi.quasatec.data.database.models.tvs.TvChannel

class TvRepository(
    private val api: ZonaApi,
    private val tVsDao: TVsDao
) {

    suspend fun getTv() = api.getTv()

    suspend fun getSavedTv() = tVsDao.getAllTvChannels()

    suspend fun addToSavedTvs(tv: TvChannel) = tVsDao.addTv(tv)

    suspend fun deleteFromSaved(tv: TvChannel) = tVsDao.deleteTvById(tv.id)

}
