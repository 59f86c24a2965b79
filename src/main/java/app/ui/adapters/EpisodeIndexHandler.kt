package app.ui.adapters

class EpisodeIndexHandler(private val holder:SeasonAdapter.SeasonViewHolder):
    (Int) -> Unit {
    /**
     * The position is passed unchanged to the holder's innerRecycler via scrollToPosition.
     */
    override fun invoke(position: Int) {
        holder.innerRecycler.scrollToPosition(position)
    }
}
