/*
 * Queues and forwards the years filter screen's view calls as Moxy commands. Every command here
 * uses SingleStateStrategy, which empties the queue before adding itself. At most one command is
 * therefore ever held, and a view that attaches later gets only the most recent call. Each
 * command's apply() calls back the method that created it.
 */
package mobi.quasatec.mvp.presenter.filters;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

public class YearsFilterViewState extends MvpViewState<YearsFilterPresenter.YearsFilterView> implements YearsFilterPresenter.YearsFilterView {

    @Override
    public void showLoading() {
        OnSelectPressedCommand command = new OnSelectPressedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (YearsFilterPresenter.YearsFilterView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        ResetYearsCommand command = new ResetYearsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (YearsFilterPresenter.YearsFilterView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showYearRange(int from, int to) {
        // Because the queue keeps only one command, showYearRange(1990, 2020) followed by
        // showLoading() leaves just the loading call. A view attaching afterwards then gets no
        // year range unless showYearRange is called again.
        InitYearsCommand command = new InitYearsCommand(from, to);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (YearsFilterPresenter.YearsFilterView view : views) {
            view.showYearRange(from, to);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Like every call in this file, this discards whatever was queued, including a pending
        // year range.
        OnBackBtnPressedCommand command = new OnBackBtnPressedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (YearsFilterPresenter.YearsFilterView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command is tagged "onSelectPressed" but replays showLoading().
     */
    public class OnSelectPressedCommand extends ViewCommand<YearsFilterPresenter.YearsFilterView> {
        public OnSelectPressedCommand() {
            super("onSelectPressed", SingleStateStrategy.class);
        }

        @Override
        public void apply(YearsFilterPresenter.YearsFilterView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * The command is tagged "onBackBtnPressed" but replays hideProgress().
     */
    public class OnBackBtnPressedCommand extends ViewCommand<YearsFilterPresenter.YearsFilterView> {
        public OnBackBtnPressedCommand() {
            super("onBackBtnPressed", SingleStateStrategy.class);
        }

        @Override
        public void apply(YearsFilterPresenter.YearsFilterView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * The command is tagged "resetYears" and replays showEmpty().
     */
    public class ResetYearsCommand extends ViewCommand<YearsFilterPresenter.YearsFilterView> {
        public ResetYearsCommand() {
            super("resetYears", SingleStateStrategy.class);
        }

        @Override
        public void apply(YearsFilterPresenter.YearsFilterView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class InitYearsCommand extends ViewCommand<YearsFilterPresenter.YearsFilterView> {
        /**
         * from and to are stored unchanged and passed back in the same order. Any relation between
         * the two values is left to the caller and the view.
         */
        public final int from;
        public final int to;

        public InitYearsCommand(int from, int to) {
            super("initYears", SingleStateStrategy.class);
            this.from = from;
            this.to = to;
        }

        @Override
        public void apply(YearsFilterPresenter.YearsFilterView mvpView) {
            mvpView.showYearRange(from, to);
        }
    }
}
