/*
 * Reloads favorite TVs from the presenter's repository and shows them with its context; any
 * Throwable is printed and not rethrown.
 */
package app.profile.tasks

import mobi.quasatec.mvp.presenter.profile.FavoriteTvsPresenter

class ReloadFavoriteTvsAction(
    private val presenter: FavoriteTvsPresenter
) {

    suspend operator fun invoke() {
        try {
            presenter.viewState.showTvs(presenter.profileRepository.getFavoriteTvs(), presenter.context)
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
