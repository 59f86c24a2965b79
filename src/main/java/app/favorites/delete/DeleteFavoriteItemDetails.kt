package app.favorites.delete

import android.view.MotionEvent

import app.tasks.q_2

class DeleteFavoriteItemDetails(
    val holder: DeleteFavoritesAdapter.MovieViewHolder,
    val adapter: DeleteFavoritesAdapter,
) : q_2.a_2() {

    override fun a(): Int = holder.f()

    override fun b(): Any? {
        val pos = holder.f()
        // The key is the item id, read from currentList at the holder's current position.
        val item = adapter.currentList[pos]
        return item.id
    }

    override fun c(e: MotionEvent) = true

}
