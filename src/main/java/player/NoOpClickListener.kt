package player

import android.view.View

/**
 * A click listener that does nothing: the player settings' subtitles row has no action while no
 * subtitles are found.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
