/*
 * Maps adapter positions to selection keys and back for three list kinds. Each public constructor
 * fixes `which` from the adapter's type, so a code cannot be paired with the wrong adapter. Genre
 * keys are the genre ids themselves. Country and favorite keys are Long values, handled by
 * getKeyAt and getPositionForKey.
 */
package app.adapters2

import androidx.recyclerview.selection.ItemKeyProvider
import app.favorites.delete.DeleteFavoritesAdapter
import app.genres.GenreAdapter

// which: 0 for countries, 1 for genres, 2 for favorites to delete
class AdapterKeyProvider<K> private constructor(private val which: Int, private val adapter: Any) : ItemKeyProvider<K>(ItemKeyProvider.SCOPE_CACHED) {
    
    constructor(adapter: CountryFilterAdapter) : this(
        0,
        adapter
    )
    
    constructor(adapter: GenreAdapter) : this(
        1,
        adapter
    )
    
    constructor(adapter: DeleteFavoritesAdapter) : this(
        2,
        adapter
    )
    
    @Suppress("UNCHECKED_CAST")
    override fun getKey(position: Int): K {
        return when (which) {
            // Genre ids are passed through unchanged, and getPosition later compares them as
            // String.
            1 -> (adapter as GenreAdapter).currentList[position].id
            else -> getKeyAt(position)
        } as K
    }
    
    fun getKeyAt(position: Int): Long {
        return when (which) {
            // Converting to Long makes the key equal to the one CountryItemDetails reports for the
            // same row.
            0 -> (adapter as CountryFilterAdapter).currentList[position].id.toLong()
            else -> (adapter as DeleteFavoritesAdapter).currentList[position].id
        }
    }
    
    override fun getPosition(key: K): Int {
        return when (which) {
            1 -> {
                val genreId = key as String
                (adapter as GenreAdapter).currentList.indexOfFirst { it.id == genreId }
            }
            else -> getPositionForKey((key as Number).toLong())
        }
    }
    
    fun getPositionForKey(key: Long): Int {
        return when (which) {
            // Both lookups return -1 when the key is no longer in currentList.
            0 -> (adapter as CountryFilterAdapter).currentList.indexOfFirst { it.id.toLong() == key }
            else -> (adapter as DeleteFavoritesAdapter).currentList.indexOfFirst { it.id == key }
        }
    }
}
