package mobi.quasatec.mvp.presenter.profile;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;

/**
 * Queued calls are replayed to a view that attaches after they were made.
 */
public class AdWebViewViewState extends MvpViewState<AdWebViewPresenter.AdWebViewView> implements AdWebViewPresenter.AdWebViewView {

    @Override
    public void loadUrl(String pageUrl) {
        ShowAdWebPageCommand showAdWebPageCommand = new ShowAdWebPageCommand(pageUrl);
        viewCommands.beforeApply(showAdWebPageCommand);

        if (hasNotView()) {
            return;
        }

        for (AdWebViewPresenter.AdWebViewView view : views) {
            view.loadUrl(pageUrl);
        }

        viewCommands.afterApply(showAdWebPageCommand);
    }

    // SHOW AD WEB PAGE
    public class ShowAdWebPageCommand extends ViewCommand<AdWebViewPresenter.AdWebViewView> {
        public final String pageUrl;

        public ShowAdWebPageCommand(String pageUrl) {
            // Each loadUrl call stays queued, so a reattached view loads every page again in call
            // order and ends on the last.
            super("showAdWebPage", AddToEndStrategy.class);
            this.pageUrl = pageUrl;
        }

        @Override
        public void apply(AdWebViewPresenter.AdWebViewView mvpView) {
            mvpView.loadUrl(pageUrl);
        }
    }
}
