/*
 * Gives Moxy a view state for the favourite presenter; each getViewState call returns a new
 * FavoriteViewState.
 */
package mobi.quasatec.mvp.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import app.view.FavoriteViewState;

public class FavoritePresenter$$ViewStateProvider extends ViewStateProvider {
    @java.lang.Override
    public MvpViewState<? extends MvpView> getViewState() {
        return (MvpViewState<? extends MvpView>) new FavoriteViewState();
    }
}
