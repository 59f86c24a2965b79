/*
 * Fills the TV details screen from presenter.currentMovie and then starts the follow-up work.
 * LoadDetailsCoroutine.execute sends the poster, title, ratings, countries, genres, dates,
 * description and actors to presenter.viewState in order. It then launches
 * CheckWatchStatusCoroutine, and launches LoadRelationsCoroutine when rels is non-empty. Last, it
 * fetches video sources through zonaApi, stores them in presenter.videoSources, and either
 * launches LoadEpisodesCoroutine for a serial or sets up the watch button for a film. The
 * loadDetails extension starts execute in presenterScope.
 */
package app.movie.status

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.launch
import mobi.quasatec.data.Utils
import mobi.quasatec.data.model.Rel
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter
import mobil.zona.R
import moxy.presenterScope

class LoadDetailsCoroutine(
    private val presenter: TvMovieDetailsPresenter
) {

    suspend fun execute() {


        presenter.currentMovie.run {

            // Постер
            if (poster.isNotEmpty()) {
                // The flag is true only when poster is non-empty. Otherwise coverUrl is shown with
                // false.
                presenter.viewState.showCover(poster, true)
            } else {
                presenter.viewState.showCover(coverUrl, false)
            }

            // Название
            presenter.viewState.showTitle(name)

            // With an empty originalName, showSubTitle is not called at all.
            if (originalName.isNotEmpty())
                presenter.viewState.showSubTitle(originalName)

            presenter.viewState.showPremierDate(this.year)

            // Оценка
            val zonaTv = Utils.formatRating(this.zonaRating)
            // Each rating is rounded to one digit: "7,25" gives "7.2", "8" gives "8.0". An empty or
            // non-numeric rating is shown as given.
            val imdbTv = Utils.formatRating(this.imdbRating)
            val ksTv = Utils.formatRating(this.ksRating)
            presenter.viewState.showRatings(zonaTv, imdbTv, ksTv)

            // Страна
            presenter.viewState.showCountries(this.countries)

            // Жанр
            presenter.viewState.showGenres(genres.capitalize())


            presenter.viewState.showDuration(duration)
            presenter.viewState.showError(this.director)
            presenter.viewState.showScenario(this.scenario)

            // Дата
            presenter.viewState.showRelease(
                if (releaseDateRus.isNotEmpty()) {
                    // When both dates exist, the text has two lines. For example, releaseDateInt
                    // "1 May" and releaseDateRus "9 May" give "1 May <world suffix>", a newline,
                    // then "9 May <rus suffix>".
                    StringBuilder().apply {
                        if (releaseDateInt.isNotEmpty()) {
                            append(releaseDateInt)
                            append(' ')
                            append(presenter.context.getString(R.string.premier_world_suffix))
                            append('\n')
                        }
                        append(releaseDateRus)
                        append(' ')
                        append(presenter.context.getString(R.string.premier_rus_suffix))
                    }.toString()
                } else {
                    // With no Russian date, the text is the world date with its suffix on one
                    // line. With neither date, an empty string is passed to showRelease.
                    if (releaseDateInt.isEmpty()) {
                        ""
                    } else {
                        StringBuilder().apply {
                            append(releaseDateInt)
                            append(' ')
                            append(presenter.context.getString(R.string.premier_world_suffix))
                        }.toString()
                    }
                }
            )

            presenter.viewState.showDescription(this.description)
            presenter.viewState.showActors(actors)

            // The watch-status check runs in its own coroutine, so execute does not wait for it.
            // That coroutine catches and prints its own exceptions.
            presenter.presenterScope.launch {
                CheckWatchStatusCoroutine(presenter).execute()
            }

            if (this.rels.isNotEmpty()) {
                val movieId: Long = this.id
                val rels = this.rels
                // Without a Sequel entry hideSequels is called, and without a Recommend entry
                // hideRecommendations is called. With no relations at all, both are called.
                val hasSequel = rels.any { it.relType == Rel.RelType.Sequel }
                if (!hasSequel)
                    presenter.viewState.hideSequels()

                val hasRecommendation = rels.any { it.relType == Rel.RelType.Recommend }
                if (!hasRecommendation)
                    presenter.viewState.hideRecommendations()

                // Relations load in a separate coroutine while execute goes on to the video-source
                // request below.
                presenter.presenterScope.launch {
                    LoadRelationsCoroutine(presenter, movieId, rels).execute()
                }

            } else {
                presenter.viewState.hideRecommendations()
                presenter.viewState.hideSequels()
            }

            try {
                // If getVideoSource throws, this assignment is skipped and presenter.videoSources
                // keeps its previous value.
                presenter.videoSources = presenter.zonaApi.getVideoSource(movieID = this.id).data
                if (presenter.videoSources.isNotEmpty()) {
                    if (presenter.currentMovie.serial) {
                        presenter.presenterScope.launch {
                            LoadEpisodesCoroutine(presenter).execute()
                        }
                    } else {
                        // Only films with at least one source get the watch button and the focus
                        // scenario here.
                        presenter.viewState.initWatchButton(presenter.context.resources.getString(R.string.watch_movie_text))
                        presenter.viewState.startFocusScenario()
                    }
                } else {
                    // An empty source list is reported with no info or episode key, and the watch
                    // button is not set up.
                    presenter.yandexMetricaExtensions.reportPlayerError(
                        currentMovie = presenter.currentMovie,
                        info = null,
                        episodeKey = null,
                        "Movie has no any video source"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Only SSLHandshakeException and UnknownHostException lead to a visible error. Any
                // other exception is only printed.
                when (e) {
                    is SSLHandshakeException -> presenter.viewState.showError(R.string.date_time_error)

                    is UnknownHostException -> presenter.viewState.showConnectionError()

                    else -> {}
                }
            }

        }
    }

}

/** Shows the details of currentMovie, then loads its watch state, relations and episodes. */
fun TvMovieDetailsPresenter.loadDetails() {
    // Returns right away. Any exception thrown by execute outside its try block ends that
    // coroutine inside presenterScope.
    presenterScope.launch { LoadDetailsCoroutine(this@loadDetails).execute() }
}
