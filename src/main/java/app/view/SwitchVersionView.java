package app.view;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The phone/TV version switch: the phone's SettingAppController and the TV's
 * TvSwitchVersionController. Both commands run once and are not replayed to a recreated view.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface SwitchVersionView extends MvpView {

    void clearError();

    /**
     * The choice is stored; the view restarts the app so that MainActivity reads it.
     */
    void restartApp();
}
