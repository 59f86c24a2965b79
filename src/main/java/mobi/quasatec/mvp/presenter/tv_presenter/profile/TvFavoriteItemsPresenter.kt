/*
 * Drives a profile list screen whose content depends on moviesState. refreshViewState maps that
 * state to a title and a delete-button label, pushes the selection-mode visibility flags, then
 * launches the matching loader. setSelectionMode and onAction change isSelectionMode and go
 * through refreshViewState, so a mode switch re-runs the load for the current state. A null or
 * unmatched moviesState leaves title and label as they were and starts no load, but the visibility
 * flags and the placeholder are still updated.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile

import android.content.Context

import kotlinx.coroutines.launch

import app.tvprofile.loadFavoriteMovies
import app.tvprofile.loadFavoriteSeries
import app.tvprofile.loadFavoriteTvs
import app.tvprofile.loadWatchedMovies
import app.tvprofile.loadWatchedSeries
import app.tvprofile.removeFavorites

import app.view.BaseView

import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.repositories.ProfileRepository
import mobi.quasatec.ui.tv_controller.profile.ActionFavoriteItems

import mobil.zona.R

import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd

class TvFavoriteItemsPresenter(val mContext: Context, val profileRepository: ProfileRepository) : MvpPresenter<TvFavoriteItemsPresenter.TvFavoriteItemsView>() {
    var title = ""
    var deleteButtonText = ""
    var moviesState: MoviesState? = null
    @JvmField
    var isSelectionMode = false
    @JvmField
    var favoriteIds = ArrayList<Long>()
    var selectedNames = ArrayList<String>()
    fun refreshViewState() {
        when (moviesState) {
            MoviesState.FAVORITE_MOVIES -> {
                title = mContext.getString(R.string.favorite_movies)
                deleteButtonText = mContext.getString(R.string.favorite_movies_delete)
            }
            MoviesState.FAVORITE_SERIALS -> {
                title = mContext.getString(R.string.favorite_series)
                deleteButtonText = mContext.getString(R.string.favorite_series_delete)
            }
            MoviesState.WATCHED_MOVIES -> {
                title = mContext.getString(R.string.watched_movies)
                deleteButtonText = mContext.getString(R.string.watched_movies_delete)
            }
            MoviesState.WATCHED_SERIALS -> {
                title = mContext.getString(R.string.watched_series)
                deleteButtonText = mContext.getString(R.string.watched_series_delete)
            }
            MoviesState.FAVORITE_TV_CHANNELS -> {
                title = mContext.getString(R.string.favorite_tv)
                deleteButtonText = mContext.getString(R.string.delete_channels_from_favorite)
            }
            else -> {
            }
        }
        // In selection mode the delete label replaces the title. For example, with FAVORITE_MOVIES
        // and isSelectionMode true, the view shows favorite_movies_delete, the add button is
        // hidden, and the delete and selection controls are shown.
        viewState.setTitle(if (isSelectionMode) deleteButtonText else title)
        viewState.setAddVisible(!isSelectionMode)
        viewState.setDeleteVisible(isSelectionMode)
        viewState.setSelectionVisible(isSelectionMode)
        viewState.setEmptyPlaceholder(mContext)
        // Each load is launched without waiting, so a second refresh starts another load alongside
        // any that is still running.
        when (moviesState) {
            MoviesState.FAVORITE_MOVIES ->                 presenterScope.launch { loadFavoriteMovies() }
            MoviesState.FAVORITE_SERIALS ->                 presenterScope.launch { loadFavoriteSeries() }
            MoviesState.WATCHED_MOVIES ->                 presenterScope.launch { loadWatchedMovies() }
            MoviesState.WATCHED_SERIALS ->                 presenterScope.launch { loadWatchedSeries() }
            MoviesState.FAVORITE_TV_CHANNELS ->                 presenterScope.launch { loadFavoriteTvs() }
            else -> {
            }
        }
    }

    fun setSelectionMode(selectionMode: Boolean) {
        isSelectionMode = selectionMode
        if (!selectionMode) {
            // Fresh lists are assigned rather than cleared, so a reference taken earlier keeps its
            // old contents.
            favoriteIds = ArrayList()
            selectedNames = ArrayList()
        }
        refreshViewState()
    }

    /**
     * The screen's buttons: edit turns selection mode on, reset turns it off, delete removes the
     * ids the view handed over in favoriteIds / selectedNames, then leaves selection mode.
     */
    fun onAction(action: ActionFavoriteItems) {
        when (action) {
            ActionFavoriteItems.EDIT -> setSelectionMode(true)
            ActionFavoriteItems.RESET_SELECTION -> setSelectionMode(false)
            // Unlike the other two actions, this branch does not call setSelectionMode itself, and
            // the coroutine runs after onAction has returned.
            ActionFavoriteItems.DELETE -> presenterScope.launch { removeFavorites() }
        }
    }

    @AddToEnd
    interface TvFavoriteItemsView : MvpView, BaseView {
        fun showItems(list: List<Any>, selectionMode: Boolean)
        fun setTitle(title: String)
        fun setSelectionVisible(visible: Boolean)
        fun setDeleteVisible(visible: Boolean)
        fun setAddVisible(visible: Boolean)
        fun setEmptyPlaceholder(ctx: Context)
    }
}
