package app.view;

import androidx.annotation.StringRes;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The error commands that every screen's view shares.
 */
public interface BaseView extends MvpView {

    @StateStrategyType(value = OneExecutionStateStrategy.class, tag = "showConnectionError")
    void showConnectionError();

    @StateStrategyType(value = AddToEndStrategy.class, tag = "showError")
    void showError(String message);

    @StateStrategyType(value = SkipStrategy.class, tag = "showError")
    void showError(@StringRes int message);
}
