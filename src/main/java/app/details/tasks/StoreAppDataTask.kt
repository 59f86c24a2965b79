/*
 * Saves the given app data through the splash presenter's app data manager.
 */
package app.details.tasks

import mobi.quasatec.data.model.AppData
import mobi.quasatec.mvp.presenter.SplashPresenter

class StoreAppDataTask(
    private val presenter: SplashPresenter,
    private val data: AppData
) {
    suspend fun run() {
        presenter.appDataManager.storeData(data)
    }
}
