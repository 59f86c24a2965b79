package mobi.quasatec.ui.tv_controller.profile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for TvProfileController: the one presenter field, "presenter", provided by the
 * controller's providePresenter().
 */
class `TvProfileController$$PresentersBinder` : PresenterBinder<TvProfileController>() {
	override fun getPresenterFields(): List<PresenterField<in TvProfileController>> {
		val presenterFields = ArrayList<PresenterField<in TvProfileController>>(1)
		presenterFields.add(PresenterFieldBinding())
		return presenterFields
	}

	inner class PresenterFieldBinding :
			PresenterField<TvProfileController>("presenter", null, TvProfilePresenter::class.java) {
		override fun bind(target: TvProfileController, presenter: MvpPresenter<*>) {
			target.presenter = presenter as TvProfilePresenter
		}

		override fun providePresenter(target: TvProfileController): MvpPresenter<*> {
			return target.providePresenter()
		}
	}
}
