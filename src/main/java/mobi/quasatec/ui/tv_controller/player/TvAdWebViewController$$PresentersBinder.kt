/*
 * Lets Moxy inject TvAdWebViewController's presenter. getPresenterFields returns a list holding
 * one untagged PresenterField for mPresenter, typed AdWebViewPresenter. Its bind stores a
 * presenter in the controller, and its providePresenter returns the one already there.
 */
package mobi.quasatec.ui.tv_controller.player

import mobi.quasatec.mvp.presenter.profile.AdWebViewPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvAdWebViewController$$PresentersBinder` : PresenterBinder<TvAdWebViewController>() {
    
    override fun getPresenterFields(): List<PresenterField<in TvAdWebViewController>> {
        return ArrayList<PresenterField<in TvAdWebViewController>>(1).apply {
            add(PresenterFieldBinding())
        }
    }
    
    inner class PresenterFieldBinding : PresenterField<TvAdWebViewController>(
        "mPresenter", null, AdWebViewPresenter::class.java
    ) {
        override fun bind(target: TvAdWebViewController, presenter: MvpPresenter<*>) {
            // Throws ClassCastException for a presenter of any other type.
            target.mPresenter = presenter as AdWebViewPresenter
        }
        
        override fun providePresenter(target: TvAdWebViewController): MvpPresenter<*> {
            return target.mPresenter
        }
    }
}
