/*
 * Declares what the update and startup screen can be told to do; calls default to
 * SingleStateStrategy unless annotated.
 */
package app.view;

import android.content.Intent;

import mobi.quasatec.data.model.Update;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.Skip;

@StateStrategyType(SingleStateStrategy.class)
public interface UpdateView extends MvpView, BaseView {

    /**
     * Skipped commands are never queued, so progress sent while no view is attached is lost, not
     * replayed.
     */
    @Skip
    void updateDownloadProgress(int percent);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void beginDownload();

    void showLoading();

    /**
     * Every call is appended and kept, so each one replays to a reattached view.
     */
    @StateStrategyType(AddToEndStrategy.class)
    void runMainController();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void startDownload(Update update);

    @Skip
    void installApkForOldDevices(Intent intent);

    void showLogoAnimation();


}
