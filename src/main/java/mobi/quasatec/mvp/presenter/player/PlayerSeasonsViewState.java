/*
 * Queues the seasons view's season-list and episode calls and forwards them to every attached
 * view. Season lists use an add-to-end strategy, so every list sent stays queued and is replayed
 * in call order on each attach. Opening an episode uses a one-execution strategy and is delivered
 * once. Each method calls beforeApply, delivers to the views, then calls afterApply, which is
 * where one-execution commands leave the queue.
 */
package mobi.quasatec.mvp.presenter.player;

import java.util.List;

import mobi.quasatec.data.model.Season;
import mobi.quasatec.provider.api.models.Episode;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PlayerSeasonsViewState extends MvpViewState<PlayerSeasonsPresenter.SeasonsView> implements PlayerSeasonsPresenter.SeasonsView {

    @Override
    public void showEpisode(Episode episode) {
        OpenEpisodeCommand openEpisodeCommand = new OpenEpisodeCommand(episode);
        viewCommands.beforeApply(openEpisodeCommand);

        // With no view attached the method returns early, and the episode command stays queued
        // until a view attaches and receives it once.
        if (hasNotView()) {
            return;
        }

        for (PlayerSeasonsPresenter.SeasonsView view : views) {
            view.showEpisode(episode);
        }

        viewCommands.afterApply(openEpisodeCommand);
    }

    @Override
    public void showSeasons(List<Season> seasons) {
        ProvideSeasonsCommand provideSeasonsCommand = new ProvideSeasonsCommand(seasons);
        viewCommands.beforeApply(provideSeasonsCommand);

        if (hasNotView()) {
            return;
        }

        for (PlayerSeasonsPresenter.SeasonsView view : views) {
            view.showSeasons(seasons);
        }

        viewCommands.afterApply(provideSeasonsCommand);
    }

    // OPEN EPISODE
    public class OpenEpisodeCommand extends ViewCommand<PlayerSeasonsPresenter.SeasonsView> {
        public final Episode episode;

        public OpenEpisodeCommand(Episode episode) {
            super("openEpisode", OneExecutionStateStrategy.class);
            this.episode = episode;
        }

        @Override
        public void apply(PlayerSeasonsPresenter.SeasonsView mvpView) {
            mvpView.showEpisode(episode);
        }
    }

    // PROVIDE SEASONS
    public class ProvideSeasonsCommand extends ViewCommand<PlayerSeasonsPresenter.SeasonsView> {
        public final List<Season> seasons;

        public ProvideSeasonsCommand(List<Season> seasons) {
            // Nothing here removes earlier entries: three showSeasons calls leave three commands,
            // and a new view gets showSeasons three times, ending on the last list.
            super("provideSeasons", AddToEndStrategy.class);
            this.seasons = seasons;
        }

        @Override
        public void apply(PlayerSeasonsPresenter.SeasonsView mvpView) {
            mvpView.showSeasons(seasons);
        }
    }
}
