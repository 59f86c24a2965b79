/*
 * Moxy presenter binder for SplashController exposing its single presenter field: bind stores the
 * presenter Moxy supplies into SplashController.presenter, and providePresenter returns whatever
 * instance is already there, such as the one initDependencies builds.
 */
package mobi.quasatec.ui.controller

import mobi.quasatec.mvp.presenter.SplashPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SplashController$$PresentersBinder` : PresenterBinder<SplashController>() {

	override fun getPresenterFields(): MutableList<PresenterField<in SplashController>> {
		return ArrayList<PresenterField<in SplashController>>(1)
				.apply {
					add(PresenterFieldBinding())
				}
	}

	inner class PresenterFieldBinding : PresenterField<SplashController>("presenter", null, SplashPresenter::class.java) {
	
		override fun bind(target: SplashController, presenter: MvpPresenter<*>) {
			target.presenter = presenter as SplashPresenter
		}
	
		override fun providePresenter(delegated: SplashController): MvpPresenter<*> {
			return delegated.presenter
		}
	}
}
