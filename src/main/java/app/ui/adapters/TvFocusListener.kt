/*
 * Follows the MultiFocusListener pattern with four codes. Each constructor pins a code and stores
 * its one holder, and onFocusChange casts the holder back for that code. Actor rows toggle a
 * highlight view, and sorting rows swap a background. The details controller points the watch
 * button's right focus at the favourite checkbox. The player controller recolours its progress bar
 * and chooses where D-pad down goes.
 */
package app.ui.adapters

import android.view.View
import app.ui.filter.SortingAdapter
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerController
import mobil.zona.R

class TvFocusListener private constructor(private val type: Int, private val holder: Any) :
    View.OnFocusChangeListener {

    /**
     * The codes do not follow declaration order: details is 2, player is 3, actor is 0 and sorting
     * is 1; the else branch serves code 3.
     */
    constructor(tvMovieDetailsController: TvMovieDetailsController) : this(type = 2, holder = tvMovieDetailsController)

    constructor(tvPlayerController: TvPlayerController) : this(type = 3, holder = tvPlayerController)

    constructor(actorViewHolder: ActorAdapter.ActorViewHolder) : this(type = 0, holder = actorViewHolder)

    constructor(sortingViewHolder: SortingAdapter.SortingViewHolder) : this(type = 1, holder = sortingViewHolder)

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                holder as ActorAdapter.ActorViewHolder
                holder.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }
            }

            1 -> {
                holder as SortingAdapter.SortingViewHolder

                if (hasFocus) {
                    holder.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                    if (holder.radioButton.isChecked) {
                        holder.radioButton.isChecked = true
                    }
                } else {
                    holder.container.setBackgroundResource(0)
                }
            }

            2 -> {
                holder as TvMovieDetailsController
                if (hasFocus) {
                    // This is set on every focus gain and never reset when focus leaves.
                    holder.watchMovieBtn.nextFocusRightId = R.id.checkbox_favorite
                }
            }

            else -> {
                // The progress bar is blue while focused and tv_white otherwise. When resources is
                // null, no color is changed.
                holder as TvPlayerController
                if (hasFocus) {
                    // Both colours are skipped when resources is null; otherwise the played part
                    // and the scrubber are both set to the same blue.
                    holder.resources?.getColor(R.color.content_blue_color)?.let {
                        holder.playbackProgress.setPlayedColor(it)
                    }
                    holder.resources?.getColor(R.color.content_blue_color)?.let {
                        holder.playbackProgress.setScrubberColor(it)
                    }

                    // Down from the progress bar goes to the episode list button when it is
                    // visible. Otherwise it goes to the resize button, whose left target is set to
                    // R.id.exo_progress; in the visible case resizeButton's left target is not
                    // touched.
                    if (holder.episodeListButton.visibility == View.VISIBLE) {
                        holder.playbackProgress.nextFocusDownId = R.id.episodeListButton
                    } else {
                        holder.playbackProgress.nextFocusDownId = R.id.resizeButton
                        holder.resizeButton.nextFocusLeftId = R.id.exo_progress
                    }
                } else {


                    // The scrubber call sits inside the played-colour block, so both colours
                    // change only when resources is non-null, as in the focused branch.
                    holder.resources?.getColor(R.color.tv_white)?.let {
                        holder.playbackProgress.setPlayedColor(it)
                        holder.resources?.getColor(R.color.tv_white)?.let {
                            holder.playbackProgress.setScrubberColor(it)
                        }
                    }

                }
            }


        }
    }
}
