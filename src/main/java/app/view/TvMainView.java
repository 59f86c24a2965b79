package app.view;

import androidx.annotation.StringRes;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The main screen of either UI, phone (MainController) or TV (TvMainController).
 */
public interface TvMainView extends MvpView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showConnectionError();

    @StateStrategyType(SkipStrategy.class)
    void showErrorCode(@StringRes int message);

    /**
     * Sent before the view attaches (on a deep link), so it waits for the view and runs once.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void openCatalog();
}
