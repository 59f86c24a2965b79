/*
 * Reacts to radio-button changes in two places, chosen by which constructor built the listener. On
 * the main TV screen it switches the content router to the section of the checked button, reusing
 * a controller already stacked under that tag. On search results it reruns the current query as a
 * movie or series search.
 */
package app.tv

import android.widget.RadioGroup
import mobi.quasatec.data.Utils
import mobi.quasatec.ui.tv_controller.TvChannelsController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.TvMoviesController
import mobi.quasatec.ui.tv_controller.TvSeriesController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorController
import mobi.quasatec.ui.tv_controller.search.TvSearchController
import mobi.quasatec.ui.tv_controller.search.TvSearchResultsController
import mobil.zona.R
import com.bluelinelabs.conductor.RouterTransaction
import app.paging.SearchType

class TvRadioGroupListener : RadioGroup.OnCheckedChangeListener {

    /**
     * 0 means the main screen and 1 means search results; type is set together with owner, so the
     * cast in onCheckedChanged always matches.
     */
    val type: Int
    val owner: Any

    constructor(controller: TvMainController){
        this.type = 0
        this.owner = controller
    }

    constructor(controller: TvSearchResultsController){
        this.type = 1
        this.owner = controller
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when(type){
            0 -> {
                val controller = owner  as TvMainController
                val tag = Utils.getTagWithHeaderRadioGroup(checkedId)
                // popToTag returns true when a controller with this tag is on the stack; the
                // router pops back to it and nothing new is pushed, so re-selecting a section does
                // not stack a second copy.
                if (controller.mainRouter.popToTag(tag)) {
                    return
                }
                // A checked id outside these six buttons opens the movies screen tagged "movies".
                controller.mainRouter.pushController(
                    RouterTransaction.with(
                        when (checkedId) {
                            R.id.moviesButton -> TvMoviesController()
                            R.id.serialsButton -> TvSeriesController()
                            R.id.channelsButton -> TvChannelsController()
                            R.id.searchButton -> TvSearchController()
                            R.id.recommendationsButton -> CyreTorController()
                            R.id.profileButton -> TvProfileController()
                            else -> TvMoviesController()
                        }
                    ).also {
                        // The tag set here is what popToTag later looks for. It must equal the value
                        // from Utils for the same button, or re-selection will push again.
                        it.tag(
                            when (checkedId) {
                                R.id.moviesButton -> "movies"
                                R.id.serialsButton -> "series"
                                R.id.channelsButton -> "tv_channels"
                                R.id.searchButton -> "search"
                                R.id.recommendationsButton -> "recommendations"
                                R.id.profileButton -> "profile"
                                else -> "movies"
                            }
                        )
                    }
                )
            }
            else -> {
                val controller = owner  as TvSearchResultsController
                // The query is read from the presenter, so switching type repeats the last search;
                // any other id searches movies.
                when (checkedId) {
                    R.id.moviesButton -> {
                        controller.mPresenter.search(
                            controller.mPresenter.query,
                            SearchType.MOVIES
                        )
                    }
                    R.id.serialsButton -> {
                        controller.mPresenter.search(
                            controller.mPresenter.query,
                            SearchType.SERIALS
                        )
                    }
                    else -> controller.mPresenter.search(
                        controller.mPresenter.query,
                        SearchType.MOVIES
                    )
                }
            }
        }
    }
}
