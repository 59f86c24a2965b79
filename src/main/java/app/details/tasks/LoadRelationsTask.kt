/*
 * Sends the title's relations, serialized to JSON with the presenter's Gson, to the API, then
 * shows or hides the sequel and recommendation sections depending on whether each returned list is
 * empty. Any failure reaches the view as a connection error.
 */
package app.details.tasks

import mobi.quasatec.data.model.Rel
import mobi.quasatec.data.model.request.RelationsRequest
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

class LoadRelationsTask(
    private val presenter: MovieDetailsPresenter,
    private val mediaId: Long,
    private val rels: List<Rel>,
) {
    suspend fun load() {
        try {
            // build relations request
            val request = RelationsRequest(mediaId, presenter.gson.toJson(rels))

            // try to load
            val response = presenter.zonaApi.getRelations(request)

            // Each list triggers exactly one of its show or hide calls, so an empty list hides its
            // section instead of showing it empty.
            if(response.relations.isNotEmpty()) presenter.viewState.showSequel(response.relations)
            if(response.relations.isEmpty()) presenter.viewState.hideSequels()
            if(response.recommendations.isEmpty()) presenter.viewState.hideRecommendations()
            if(response.recommendations.isNotEmpty()) presenter.viewState.showRecommends(response.recommendations)
        } catch (e: Throwable) {
            e.printStackTrace()
            presenter.viewState.onErrorConnection(e.message.toString())
        }
    }
}

/** Loads the sequels and recommendations of the title from its relations. */
suspend fun MovieDetailsPresenter.loadRelations(mediaId: Long, rels: List<Rel>) = LoadRelationsTask(this, mediaId, rels).load()
