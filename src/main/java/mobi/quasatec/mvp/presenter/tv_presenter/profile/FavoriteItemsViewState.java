/*
 * Records the calls the favorite-items presenter makes on its view and forwards them to every
 * attached view, so a view that attaches later can be brought to the same state. Each public
 * method builds a command holding its arguments and passes it to viewCommands.beforeApply. It
 * returns if no view is attached; otherwise it calls the same method on each view and then calls
 * afterApply. All five commands use AddToEndStrategy, so every call stays in the queue and is
 * replayed in call order, through the command's apply, on each attach.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile;

import android.content.Context;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;

/**
 * The tag passed to each command's super differs from the method its apply calls:
 * "initResetButton" replays setSelectionVisible, "initDeleteButton" replays setDeleteVisible, and
 * "initEditButton" replays setAddVisible.
 */
public class FavoriteItemsViewState extends app.view.BaseViewState<TvFavoriteItemsPresenter.TvFavoriteItemsView> implements TvFavoriteItemsPresenter.TvFavoriteItemsView {
    public class UpdateListCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        /**
         * The list is kept by reference, so a replay passes the same list object, including any
         * changes made to it after the call.
         */
        public final List<?> list;
        public final boolean flag;

        public UpdateListCommand(List<?> list, boolean flag) {
            super("updateList", AddToEndStrategy.class);
            this.list = list;
            this.flag = flag;
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView mvpView) {
            mvpView.showItems(this.list, this.flag);
        }
    }

    @Override
    public void showItems(List<?> list, boolean flag) {
        UpdateListCommand updateListCommand = new UpdateListCommand(list, flag);
        // beforeApply runs before the view check so the call is queued even when no view is
        // attached. With AddToEndStrategy it is appended, so after showItems(a, x) and
        // showItems(b, y) a newly attached view receives both, ending on b.
        viewCommands.beforeApply(updateListCommand);

        // Returning here skips afterApply. Under AddToEndStrategy that step leaves the queue as it
        // is, so the command is still replayed on the next attach.
        if (hasNotView()) return;
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.showItems(list, flag);
        }

        viewCommands.afterApply(updateListCommand);
    }

    public class InitResetButtonCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        public final boolean enabled;

        public InitResetButtonCommand(boolean enabled) {
            super("initResetButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView mvpView) {
            mvpView.setSelectionVisible(this.enabled);
        }
    }

    @Override
    public void setSelectionVisible(boolean enabled) {
        InitResetButtonCommand initResetButtonCommand = new InitResetButtonCommand(enabled);
        // Example: setSelectionVisible(true) then setSelectionVisible(false) are both queued, so a
        // later attach shows and then hides the selection, ending hidden.
        viewCommands.beforeApply(initResetButtonCommand);

        if (hasNotView()) return;
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.setSelectionVisible(enabled);
        }

        viewCommands.afterApply(initResetButtonCommand);
    }

    public class InitDeleteButtonCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        public final boolean enabled;

        public InitDeleteButtonCommand(boolean enabled) {
            super("initDeleteButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView mvpView) {
            mvpView.setDeleteVisible(this.enabled);
        }
    }

    @Override
    public void setDeleteVisible(boolean enabled) {
        InitDeleteButtonCommand initDeleteButtonCommand = new InitDeleteButtonCommand(enabled);
        viewCommands.beforeApply(initDeleteButtonCommand);

        if (hasNotView()) return;
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.setDeleteVisible(enabled);
        }

        viewCommands.afterApply(initDeleteButtonCommand);
    }

    public class InitEditButtonCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        public final boolean enabled;

        public InitEditButtonCommand(boolean enabled) {
            super("initEditButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView mvpView) {
            mvpView.setAddVisible(this.enabled);
        }
    }

    @Override
    public void setAddVisible(boolean enabled) {
        InitEditButtonCommand initEditButtonCommand = new InitEditButtonCommand(enabled);
        viewCommands.beforeApply(initEditButtonCommand);

        if (hasNotView()) return;
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.setAddVisible(enabled);
        }

        viewCommands.afterApply(initEditButtonCommand);
    }

    public class InitListCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        /**
         * The Context is held by the queued command for as long as the command stays queued, and
         * the same object is handed back on every replay.
         */
        public final Context context;

        public InitListCommand(Context context) {
            super("initList", AddToEndStrategy.class);
            this.context = context;
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView mvpView) {
            mvpView.setEmptyPlaceholder(this.context);
        }
    }

    @Override
    public void setEmptyPlaceholder(Context context) {
        InitListCommand initListCommand = new InitListCommand(context);
        viewCommands.beforeApply(initListCommand);

        if (hasNotView()) return;
        // Each attached view receives the call in the iteration order of views.
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.setEmptyPlaceholder(context);
        }

        viewCommands.afterApply(initListCommand);
    }

    public class InitToolbarCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        public final String title;

        public InitToolbarCommand(String title) {
            super("initToolbar", AddToEndStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView mvpView) {
            mvpView.setTitle(this.title);
        }
    }

    @Override
    public void setTitle(String title) {
        // Titles accumulate too: setTitle("A") followed by setTitle("B") replays both on attach,
        // so the view ends on "B".
        InitToolbarCommand initToolbarCommand = new InitToolbarCommand(title);
        viewCommands.beforeApply(initToolbarCommand);

        if (hasNotView()) return;
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(initToolbarCommand);
    }

}
