/*
 * Declares a presenter for favorite TV channels that keeps a ProfileRepository and a Context but
 * defines no methods. The view either draws the channel list or opens one channel.
 */
package mobi.quasatec.mvp.presenter.profile

import android.content.Context
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class FavoriteTvsPresenter(
    val profileRepository: ProfileRepository,
    val context: Context
) : MvpPresenter<FavoriteTvsPresenter.FavoriteTvsView>() {

    interface FavoriteTvsView : MvpView {
        /**
         * Queued and replayed on reattach, so the list comes back after the view is recreated.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun showTvs(tvs: List<TvChannel>, context: Context)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showTv(context: Context, tv: TvChannel)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun backToProfile()
    }
}
