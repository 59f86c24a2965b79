/*
 * Lets a row's movie taps reach the holder's onElementClicked callback.
 */
package cyretor

import mobi.quasatec.data.model.Movie

class MovieForwardLambda(val holder: CollectionAdapter.CollectionViewHolder): Function1<Movie, Unit> {
    override fun invoke(movie: Movie) {
        holder.onElementClicked(movie)
    }
}
