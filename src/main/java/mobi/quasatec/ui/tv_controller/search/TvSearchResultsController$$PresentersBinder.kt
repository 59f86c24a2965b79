package mobi.quasatec.ui.tv_controller.search

import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvSearchResultsController$$PresentersBinder` :
    PresenterBinder<TvSearchResultsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvSearchResultsController>> {
        val fields = ArrayList<PresenterField<in TvSearchResultsController>>(1)
        fields.add(MPresenterField())
        return fields
    }

    inner class MPresenterField :
        PresenterField<TvSearchResultsController>(
            "mPresenter", null,
            TvSearchResultsPresenter::class.java
        ) {

        override fun bind(target: TvSearchResultsController, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as TvSearchResultsPresenter
        }

        /**
         * The controller's @ProvidePresenter method hands back the presenter built in
         * initDependencies.
         */
        override fun providePresenter(
            delegateTag: TvSearchResultsController
        ): MvpPresenter<*> {
            return delegateTag.getPresenter()
        }
    }

}
