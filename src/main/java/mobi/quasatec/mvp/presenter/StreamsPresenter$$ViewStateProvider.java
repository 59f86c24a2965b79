/*
 * Gives Moxy a view state for the streams presenter; each getViewState call creates a new
 * EmptyViewState.
 */
package mobi.quasatec.mvp.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import app.view.EmptyViewState;

public class StreamsPresenter$$ViewStateProvider extends ViewStateProvider {
    @java.lang.Override
    public MvpViewState<? extends MvpView> getViewState() {
        return (MvpViewState<? extends MvpView>) new EmptyViewState();
    }
}
