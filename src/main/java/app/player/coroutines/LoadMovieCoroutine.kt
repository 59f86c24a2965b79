package app.player.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.player.PlayerPresenter

class LoadMovieCoroutine(
    private val presenter: PlayerPresenter,
    private val autoPlay: Boolean,
    private val url: String?,
    private val quality: String?,
    private val title: String?,
    private val movie: Movie
) {

    suspend fun run() {
        // All view updates run on Main.
        withContext(Dispatchers.Main) {
            ShowMovieCoroutine(presenter, autoPlay, url, quality, title, movie).run()
        }
    }

    class ShowMovieCoroutine(
        private val presenter: PlayerPresenter,
        private val autoPlay: Boolean,
        private val url: String?,
        private val quality: String?,
        private val title: String?,
        private val movie: Movie
    ) {
        /**
         * Order is streams, stream info, hide loading, then restore position. The position key is
         * movie.id followed by url, e.g. id 42 and url "s1" give "42s1". A missing key yields 0L.
         */
        fun run() {
            presenter.viewState.showStreams(presenter.streams)
            presenter.viewState.showStreamInfo(
                autoPlay,
                url,
                quality,
                title
            )
            presenter.viewState.showLoading(false)

            presenter.viewState.showPosition(
                presenter.sharedPrefs.getLong(movie.id.toString() + url, 0L)
            )
        }
    }
}
