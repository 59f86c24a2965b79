/*
 * Reacts to focus on the profile screen's rows by type, in pairs of one highlighted button and one
 * focus redirect: 0 and 1 watched series, 2 and 3 favorite movies, 4 and 5 favorite channels, 6
 * and 7 watched movies, 8 and any other value favorite series.
 */
package tvprofile

import android.view.View
import mobi.quasatec.ui.tv_controller.profile.TvProfileController
import mobil.zona.R

// Even types highlight a "show all" button, odd types pass focus on to a title
class TvProfileFocusListener(private val controller: TvProfileController, private val type: Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        with(controller) {
            when (type) {
                0 -> {
                    // A blue rectangle shows while focused; resource 0 clears the background when
                    // focus leaves.
                    mShowAllWatchedSeriesButton.setBackgroundResource(
                        if (hasFocus) R.drawable.shape_solid_rectangle_blue else 0
                    )
                }
                1 -> {
                    // Only gaining focus acts, so the view hands focus straight to the title and
                    // never keeps it.
                    if (hasFocus) {
                        mWatchedSeriesTitle.requestFocus()
                    }
                }
                2 -> {
                    mWatchAllFavoriteMoviesButton.setBackgroundResource(
                        if (hasFocus) R.drawable.shape_solid_rectangle_blue else 0
                    )

                }
                3 -> {
                    if (hasFocus) {
                        mFavoriteMoviesTitle.requestFocus()
                    }
                }
                // Highlight and redirect behave the same for every section; only the views differ.
                4 -> {
                    mShowAllFavoriteChannelsButton.setBackgroundResource(
                        if (hasFocus) R.drawable.shape_solid_rectangle_blue else 0
                    )

                }
                5 -> {
                    if (hasFocus) {
                        mFavoriteChannelsTitle.requestFocus()
                    }
                }
                6 -> {
                    mShowAllWatchedMoviesButton.setBackgroundResource(
                        if (hasFocus) R.drawable.shape_solid_rectangle_blue else 0
                    )

                }
                7 -> {
                    if (hasFocus) {
                        mWatchedMoviesTitle.requestFocus()
                    }
                }
                8 -> {
                    mWatchAllFavoriteSeriesButton.setBackgroundResource(
                        if (hasFocus) R.drawable.shape_solid_rectangle_blue else 0
                    )

                }
                else -> {
                    // Type 9 and every unlisted value land here, redirecting focus to the favorite
                    // series title.
                    if (hasFocus) {
                        mFavoriteSeriesTitle.requestFocus()
                    }
                }
            }
        }
    }
}
