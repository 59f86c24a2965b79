/*
 * Passes the seasons player's two view calls, the season list and the episode to open, through
 * Moxy's view state to every attached view. The season list uses AddToEndStrategy and stays queued
 * for every later view. Opening an episode is queued until it has been delivered once and is then
 * dropped.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.player;

import java.util.List;

import mobi.quasatec.data.model.Season;
import mobi.quasatec.provider.api.models.Episode;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SeasonsPlayerViewState extends MvpViewState<TvPlayerSeasonsPresenter.TvPlayerSeasonsView> implements TvPlayerSeasonsPresenter.TvPlayerSeasonsView {

    @Override
    public void showEpisode(Episode episode) {
        SeasonsPlayerViewState.OpenEpisodeCommand showCommand = new SeasonsPlayerViewState.OpenEpisodeCommand(episode);
        // The command is queued before the no-view check, so an episode chosen while detached
        // opens when a view attaches.
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerSeasonsPresenter.TvPlayerSeasonsView v : views) {
            v.showEpisode(episode);
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void showSeasons(List<Season> seasons) {
        SeasonsPlayerViewState.ProvideSeasonsCommand showCommand = new SeasonsPlayerViewState.ProvideSeasonsCommand(seasons);
        // Each call adds another season command that is never removed. For example, two calls
        // leave both lists to be replayed in order to a new view, ending with the newer one.
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerSeasonsPresenter.TvPlayerSeasonsView v : views) {
            v.showSeasons(seasons);
        }
        this.viewCommands.afterApply(showCommand);
    }

    public class ProvideSeasonsCommand extends ViewCommand<TvPlayerSeasonsPresenter.TvPlayerSeasonsView> {

        public final List<Season> seasons;

        public ProvideSeasonsCommand(List<Season> seasons) {
            super("provideSeasons", AddToEndStrategy.class);
            this.seasons = seasons;
        }

        public void apply(TvPlayerSeasonsPresenter.TvPlayerSeasonsView view) {
            view.showSeasons(seasons);
        }
    }

    public class OpenEpisodeCommand extends ViewCommand<TvPlayerSeasonsPresenter.TvPlayerSeasonsView> {

        public final Episode episode;

        public OpenEpisodeCommand(Episode episodeDetails) {
            // This command is one-shot: once afterApply removes it, a recreated view does not open
            // the same episode again.
            super("openEpisode", OneExecutionStateStrategy.class);
            this.episode = episodeDetails;
        }

        public void apply(TvPlayerSeasonsPresenter.TvPlayerSeasonsView view) {
            view.showEpisode(episode);
        }
    }
}
