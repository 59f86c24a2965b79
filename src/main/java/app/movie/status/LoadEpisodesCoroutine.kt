/*
 * Loads the current serial's episodes from the API, filters them by the presenter's video sources,
 * marks the watched ones and groups them into numbered seasons for the view. It then picks the
 * watch button caption from the serial flag, the episode-key flag and the episode key saved under
 * the movie name, and starts the focus scenario. Failures other than cancellation are printed and
 * logged, and the caption step still runs after them.
 */
package app.movie.status

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import mobi.quasatec.data.model.Season
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter
import mobi.quasatec.provider.api.models.Episode
import mobil.zona.R

/**
 * Builds the season list for the current movie and then always sets the watch caption and starts
 * the focus scenario.
 */
internal class LoadEpisodesCoroutine(private val presenter: TvMovieDetailsPresenter) {
    /**
     * Wraps invoke in coroutineScope so callers without a CoroutineScope receiver can run it.
     */
    suspend fun execute() = coroutineScope { invoke() }

    suspend operator fun CoroutineScope.invoke() {
        try {
            // Labelled so the season step can still reach the unfiltered API list.
            presenter.zonaApi.getEpisodes(presenter.currentMovie.id).run allEpisodes@{
                val videoSources = presenter.videoSources
                // The episode-key flag is set from whether any filtered episode is enabled; the
                // caption step below reads that flag.
                TvMovieDetailsPresenter.filterAvailableEpisodes(presenter, videoSources, this).run {
                    // With no enabled episode the seasons list is hidden here, but the seasons are
                    // still built below.
                    if (any { it.isEnable }) presenter.currentMovie.isHasEpisodeKeys = true
                    else presenter.run {
                        currentMovie.isHasEpisodeKeys = false
                        viewState.hideEpisodes()
                    }
                    // The marked list is both split into seasons and handed to showSeasons as a
                    // whole.
                    TvMovieDetailsPresenter.markWatchedEpisodes(presenter, this, presenter.currentMovie).run {
                        val episodeComparator = EpisodeNumberComparator()
                        // Seasons run from 1 up to the highest season number, so a gap still gets
                        // a season: episodes only in seasons 1 and 3 give three seasons, the
                        // second one empty.
                        val countSeason = maxOf { it.season }
                        val seasons = mutableListOf<Season>()
                        var counterSeason = 1
                        while (counterSeason <= countSeason) {
                            seasons.add(
                                Season(
                                    counterSeason,
                                    "$counterSeason сезон",
                                    ArrayList()
                                )
                            )
                            counterSeason++
                        }
                        // The season at index i collects the episodes whose season is i + 1, in
                        // list order; an episode numbered below 1 lands in no season.
                        for (i in seasons.indices) {
                            for (episode in this) {
                                if (episode.season == i + 1) {
                                    seasons[i].episodes.add(episode)
                                }
                            }
                        }
                        for (i in seasons.indices) {
                            if (seasons[i].episodes.size > 1) {
                                seasons[i].episodes.sortWith(episodeComparator)
                            }
                        }
                        var lastEpisodeKey =
                            presenter.lastEpisodePrefs.getString(presenter.currentMovie.name, null)
                        if (lastEpisodeKey == null) {
                            // Without a saved key, the last key of the unfiltered API list is
                            // passed on, not one from the filtered list.
                            lastEpisodeKey = this@allEpisodes.last().episode_key
                        }

                        presenter.viewState.showSeasons(seasons, this, lastEpisodeKey)
                    }
                }
            }

        } catch (e: Throwable) {
            // Cancellation is rethrown so it reaches the caller; the caption and focus steps then
            // do not run.
            if (e is CancellationException) throw e
            e.printStackTrace()
            Log.e(
                "EPISODES_ERROR",
                "MovieDetails: connection error, ${e.message}"
            )
        }
        // The watch caption is shown whether or not the episodes were loaded
        presenter.run {
            if (currentMovie.serial) {
                if (currentMovie.isHasEpisodeKeys) {
                    val lastEpisodeKey: String? =
                        lastEpisodePrefs.getString(currentMovie.name, null)
                    context.run {
                        if (lastEpisodeKey != null) {
                            // Stored key has the form S<season>E<episode>
                            val split = lastEpisodeKey.split("S", "E")
                            // For example "S02E05" splits into "", "02" and "05", giving season
                            // "2" and episode "5" once toInt drops the leading zeros.
                            val season = split[1].toInt().toString()
                            val episode = split[2].toInt().toString()
                            viewState.initWatchButton(getString(R.string.watch)
                                .plus(getString(R.string.space_symbol))
                                .plus(episode)
                                .plus(getString(R.string.space_symbol))
                                .plus(getString(R.string.episode_vinit_padezh))
                                .plus(getString(R.string.space_symbol))
                                .plus(season)
                                .plus(getString(R.string.space_symbol))
                                .plus(getString(R.string.of_season)))

                        } else {
                            // With no saved key, the caption names episode 1 of season 1.
                            viewState.initWatchButton(getString(R.string.watch)
                                .plus(getString(R.string.space_symbol))
                                .plus("1")
                                .plus(getString(R.string.space_symbol))
                                .plus(getString(R.string.episode_vinit_padezh))
                                .plus(getString(R.string.space_symbol))
                                .plus("1")
                                .plus(getString(R.string.space_symbol))
                                .plus(getString(R.string.of_season)))
                        }
                    }
                } else viewState.initWatchButton(
                    context.resources.getString(R.string.watch_unknown_episode_keys_serial)
                )
            } else presenter.viewState.run {
                initWatchButton(
                    presenter.context
                        .getString(R.string.watch_movie_text)
                )
            }
        }
        // Runs after the caption is set, on both the loaded and the failed-load path.
        presenter.viewState.startFocusScenario()
    }

    /**
     * Orders by episode number; compareValues puts a null Episode or a null episode number before
     * any number.
     */
    class EpisodeNumberComparator : Comparator<Episode?> {
        override fun compare(o1: Episode?, o2: Episode?): Int {
            return compareValues(o1?.episode, o2?.episode)
        }
    }
}
