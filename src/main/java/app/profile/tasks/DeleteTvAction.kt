/*
 * Deletes a favorite TV by id via the presenter's repository, then reloads and shows the
 * favorites; a throw from deletion skips the reload, and every Throwable is printed.
 */
package app.profile.tasks

import mobi.quasatec.mvp.presenter.profile.FavoriteTvsPresenter

class DeleteTvAction(
    private val presenter: FavoriteTvsPresenter,
    private val tvId: String
) {

    suspend operator fun invoke() {
        try {
            presenter.profileRepository.deleteTvById(tvId)
            presenter.viewState.showTvs(presenter.profileRepository.getFavoriteTvs(), presenter.context)
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
