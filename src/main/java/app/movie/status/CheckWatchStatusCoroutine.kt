package app.movie.status

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class CheckWatchStatusCoroutine(
    private val presenter: TvMovieDetailsPresenter
) {

    /**
     * Every Throwable is caught and printed, so a failed lookup never fails the job launched in
     * presenterScope.
     */
    suspend fun execute() {

        try {

            presenter.currentMovie.run {

                // A watched entry leads to setWatched(true) and a favorite entry to
                // setLiked(true). A null result changes nothing, so neither is ever reset to
                // false here.
                if (serial) {

                    // Проверяем, просмотрен ли сериал
                    presenter.detailMovieRepository.getWatchedSerialById(id)?.let { _ ->
                        presenter.viewState.setWatched(true)
                    }

                    // Проверяем, добавлен ли сериал в раздел "Хочу посмотреть"
                    presenter.detailMovieRepository.getFavoriteSerialById(id)?.let { _ ->
                        presenter.viewState.setLiked(true)
                    }

                } else {

                    // Проверяем, добавлен ли фильм в раздел "Хочу посмотреть"
                    presenter.detailMovieRepository.getFavoriteMovieById(id)?.let { _ ->
                        presenter.viewState.setLiked(true)
                    }

                    // Проверяем, просмотрен ли фильм
                    presenter.detailMovieRepository.getWatchedMovieById(id)?.let { _ ->
                        presenter.viewState.setWatched(true)
                    }

                }

            }

        } catch (throwable: Throwable) {

            throwable.printStackTrace()
        }
    }

}
