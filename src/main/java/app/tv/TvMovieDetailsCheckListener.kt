/*
 * Turns a check-box toggle on the TV details screen into a coroutine launched in the presenter's
 * scope. Action 0 handles watched status and any other action handles favorites; checking adds the
 * status and unchecking deletes it.
 */
package app.tv

import android.widget.CompoundButton
import app.movie.status.DeleteFavoriteCoroutine
import app.movie.status.DeleteWatchedCoroutine
import app.movie.status.FavoriteStatusCoroutine
import app.movie.status.WatchedStatusCoroutine
import kotlinx.coroutines.launch
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import moxy.presenterScope

/**
 * action is fixed at construction and selects the watched or favorite pair for the whole life of
 * the listener.
 */
class TvMovieDetailsCheckListener (
    val controller: TvMovieDetailsController,
    val action: Int
): CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(button: CompoundButton?, isCheck: Boolean) {
        when(action){
            0 -> {
                if (isCheck) {
                    // With no movie loaded, the toggle changes only the button: nothing is saved
                    // and the check state is not reverted.
                    this.controller.movie?.let { it ->
                        val presenter = this.controller.presenter
                        // run { invoke() } calls the status object's invoke operator inside the
                        // coroutine, and the job belongs to the presenter's scope rather than the
                        // view.
                        presenter.presenterScope.launch { WatchedStatusCoroutine(it, presenter).run { invoke() } }
                    }
                } else if (!isCheck) {
                    this.controller.movie?.let { it ->
                        val presenter = this.controller.presenter
                        presenter.presenterScope.launch { DeleteWatchedCoroutine(it, presenter).run { invoke() } }
                    }
                }
            }
            else -> {
                if (isCheck) {
                    this.controller.movie?.let { it ->
                        val presenter = this.controller.presenter
                        presenter.presenterScope.launch { FavoriteStatusCoroutine(it, presenter).run { invoke() } }
                    }
                } else {
                    this.controller.movie?.let { it ->
                        val presenter = this.controller.presenter
                        presenter.presenterScope.launch { DeleteFavoriteCoroutine(it, presenter).run { invoke() } }
                    }
                }
            }
        }
    }
}
