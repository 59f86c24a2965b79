/*
 * Records and forwards CatalogView calls. showText wraps the tab in a SelectTabCommand and lets
 * the command queue register it. It then sends the tab to every attached view and finally lets the
 * one-shot strategy drop the command.
 */
package mobi.quasatec.mvp.presenter.catalog;

import java.util.Iterator;

import mobi.quasatec.mvp.presenter.catalog.CatalogPresenter.CatalogView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class CatalogViewState extends MvpViewState<CatalogView> implements CatalogView {
    @Override
    public void showText(String tab) {
        SelectTabCommand selectTabCommand = new SelectTabCommand(tab);
        this.viewCommands.beforeApply(selectTabCommand);
        // With no view attached, the method returns before afterApply. The one-shot command
        // therefore stays queued and runs once when a view attaches.
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            CatalogView view = (CatalogView) iterator.next();
            view.showText(tab);
        }
        this.viewCommands.afterApply(selectTabCommand);
    }

    public class SelectTabCommand extends ViewCommand<CatalogView> {
        public final String tab;

        public SelectTabCommand(String tab) {
            super("selectNeededTab", OneExecutionStateStrategy.class);
            this.tab = tab;
        }

        @Override
        public void apply(CatalogView view) {
            view.showText(this.tab);
        }
    }
}
