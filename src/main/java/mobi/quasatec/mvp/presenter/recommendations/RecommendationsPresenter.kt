/*
 * Loads recommendations and collections once the first view attaches and hands them to the view.
 * loadRecommendations runs in presenterScope and brackets the repository call with loading on and
 * off. Any failure is routed to onError. The two lists use AddToEnd, so they return after a
 * reattach, while loading, progress and errors are one-off.
 */
package mobi.quasatec.mvp.presenter.recommendations

import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.RecommendationsRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class RecommendationsPresenter(val recommendationsRepository: RecommendationsRepository) :
    MvpPresenter<RecommendationsPresenter.RecommendationsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs only on the first attach, so a reattached view gets the queued lists instead of a
        // new request.
        loadRecommendations()
    }

    fun loadRecommendations() {
        // presenterScope is cancelled when the presenter is destroyed, which stops an unfinished
        // request.
        presenterScope.launch {
            viewState.setLoading(true)
            try {
                val response = recommendationsRepository.getRecommendations()
                viewState.showRecommendations(response.recommendations)
                viewState.showCollections(response.collections)
            } catch (t: Throwable) {
                t.printStackTrace()
                // A null message becomes the text "null" through toString.
                viewState.onError(t.message.toString())
            }
            // Runs after success and failure alike, because every Throwable is caught above.
            viewState.setLoading(false)
            viewState.hideProgress()
        }
    }

    interface RecommendationsView : MvpView {
        @StateStrategyType(AddToEndStrategy::class)
        fun showRecommendations(movies: List<Movie>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun hideProgress()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setLoading(loading: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showRecommendedMovie(movie: Movie)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onError(msg: String)

        @StateStrategyType(AddToEndStrategy::class)
        fun showCollections(collections: List<Collection>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showCollection(collection: Collection)
    }
}
