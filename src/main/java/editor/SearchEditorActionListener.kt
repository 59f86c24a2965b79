package editor

import android.view.KeyEvent
import android.widget.TextView

import mobi.quasatec.ui.tv_controller.search.TvSearchController

import ui.search.SearchQueryHandler

/**
 * The keyboard's action key on the TV search field opens the results for the trimmed text, as
 * choosing a query from the side list does; with no text the key keeps its default handling.
 */
class SearchEditorActionListener(private val controller: TvSearchController) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val query = view.text.toString().trim()
        if (query.isEmpty()) return false
        SearchQueryHandler(controller)(query)
        return true
    }
}
