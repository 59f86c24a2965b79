/*
 * A presenter with no state or logic, bound to plain MvpView.
 */
package mobi.quasatec.mvp.presenter.player

import moxy.MvpPresenter
import moxy.MvpView

class PlayerSettingsPresenter : MvpPresenter<MvpView>() {

}
