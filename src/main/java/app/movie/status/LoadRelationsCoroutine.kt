/*
 * Asks the API for sequels and recommendations of one movie, sending the relation list as Gson
 * JSON along with the movie id, and shows or hides each section by whether its response list is
 * empty.
 */
package app.movie.status

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import mobi.quasatec.data.model.Rel
import mobi.quasatec.data.model.request.RelationsRequest
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter
import mobil.zona.R
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

internal class LoadRelationsCoroutine(
    private val presenter: TvMovieDetailsPresenter,
    private val movieId: Long,
    private val relations: List<Rel>
) {
    /**
     * Wraps invoke in coroutineScope so callers without a CoroutineScope receiver can run it.
     */
    suspend fun execute() = coroutineScope { invoke() }

    suspend operator fun CoroutineScope.invoke() {
        try {
            val json = presenter.gson.toJson(relations)
            val response = presenter.zonaApi.getRelations(
                RelationsRequest(
                    movieId,
                    json,
                )
            )
            response.relations.run {
                if (isNotEmpty()) presenter.viewState.showSequels(this)
                else presenter.viewState.hideSequels()
            }
            // An empty recommendation list hides the recommendations.
            response.recommendations.run {
                if (isNotEmpty()) presenter.viewState.showRecommends(this)
                else presenter.viewState.hideRecommendations()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Every exception is printed; only a failed TLS handshake or an unresolved host also
            // reaches the view, the first shown as the date_time_error message.
            when (e) {
                is SSLHandshakeException -> presenter.viewState.showError(R.string.date_time_error)
                is UnknownHostException -> presenter.viewState.showConnectionError()
            }
        }
    }
}
