package app.details.tasks

import kotlinx.coroutines.CancellationException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter
import mobi.quasatec.provider.api.models.Episode

class MovieEpisodesLoader(
    private val presenter: MovieDetailsPresenter,
    private val movie: Movie
) {
    suspend fun load() {
        try {
            // load episodes source
            val zonaSource = presenter.zonaApi.getVideoSource(movie.id).data

            // check if they are available
            when {
                zonaSource.isEmpty() -> {
                    presenter.viewState.hideOnlyWatchButton()
                    return Unit
                }

                else -> {
                    // load source episodes list
                    val episodes = presenter.zonaApi.getEpisodes(movie.id)

                    // mark enabled episodes
                    MovieDetailsPresenter.markEnabledEpisodes(presenter, zonaSource, episodes)

                    // filter enabled episodes
                    val enabledEpisodes = episodes.filter { it.isEnable }

                    if (enabledEpisodes.isEmpty()) {
                        // hide all episodes navigation elements
                        presenter.viewState.hideEpisodesAndWatchButton()
                        return Unit
                    }

                    // mark watched episodes
                    var watchedEpisodes = MovieDetailsPresenter.markWatchedEpisodes(
                        presenter,
                        episodes,
                        movie
                    )

                    // filter enabled episodes list
                    watchedEpisodes = watchedEpisodes.filter { it.isEnable }

                    // get max seasons count
                    val maxSeasons = watchedEpisodes.maxOf { it.season }

                    // make seasons array with episodes array
                    val seasons = arrayListOf<Season>()
                    (1..maxSeasons).forEach { seasonsNumber ->
                        val season = Season(seasonsNumber, "$seasonsNumber сезон", arrayListOf())
                        watchedEpisodes.forEach { ep ->
                            if (ep.season == seasonsNumber)
                                season.episodes.add(ep)
                        }
                        // sort episodes array by episode number if it has more than one episode
                        if (season.episodes.size > 1)
                            season.episodes.sortWith(EpisodeNumberComparator())
                        seasons.add(season)
                    }

                    // stored key of the last watched episode, or the last enabled episode
                    val lastEpisodeKey =
                        presenter.lastEpisodeSharedPrefs.getString(movie.name, null)
                            ?: watchedEpisodes.last().episode_key

                    // Show watch button
                    episodes.forEach { ep ->
                        if (ep.episode_key == lastEpisodeKey)
                            presenter.viewState.bindWatchButton(ep)
                    }

                    presenter.viewState.provideSeasons(seasons, watchedEpisodes, lastEpisodeKey)
                }
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            presenter.viewState.onErrorSeasons(e.message.toString())
        }
    }

    private class EpisodeNumberComparator : Comparator<Episode> {
        override fun compare(o1: Episode, o2: Episode): Int = compareValues(o1.episode, o2.episode)
    }
}

/** Loads the seasons and episodes of a series and binds the watch button to the last episode. */
suspend fun MovieDetailsPresenter.loadEpisodes(movie: Movie) = MovieEpisodesLoader(this, movie).load()
