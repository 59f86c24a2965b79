package ui.search.menu

import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar

import app.ui.callback.PlayerAds

import mobi.quasatec.ui.controller.search.SearchController

import mobil.zona.R

import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.Script
import org.mozilla.javascript.optimizer.OptRuntime

import util.EventFlags
import util.ListenerSet

/**
 * Each constructor fills first and second with a different pair, and each callback casts them
 * back. Only the callback matching the constructor used works; any other throws
 * ClassCastException.
 */
class SearchMenuHandler : ListenerSet.ActionCallback, Toolbar.OnMenuItemClickListener, ContextAction {

    constructor(
        args: Array<String>,
        script: Script
    ) : super() {
        this.first = args
        this.second = script
    }

    constructor(
        searchContext: SearchContext,
        playerAds: PlayerAds
    ) : super() {
        this.first = searchContext
        this.second = playerAds
    }

    constructor(
        controller: SearchController,
        view: View
    ) : super() {
        this.first = controller
        this.second = view
    }

    /**
     * Needs the SearchContext/PlayerAds constructor, and listener must be a SearchResultHolder.
     */
    override fun onActionSelected(listener: Any, flags: EventFlags) {
        var searchContext: SearchContext = first as SearchContext
        var playerAds: PlayerAds = second as PlayerAds
        (listener as SearchResultHolder).bindAction(
            playerAds, SearchResultHolder.ActionListener(
                flags, searchContext.callback
            )
        )
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val controller = first as SearchController
        val view = second as View
        // Any searchBtn click is consumed (true), even when no search runs.
        if (item?.itemId == R.id.searchBtn) {
            val searchString = controller.editText.text.toString().trim()
            if (searchString.isNotEmpty()) {
                // A leading "*" is stripped from the query
                val searchString2 =
                    if (searchString[0].toString() == "*") searchString.drop(
                        1
                    ) else searchString
                // Checked again because "* abc" leaves " abc"; the query passed on keeps that
                // leading space.
                if (searchString2.trim().isNotEmpty()) {
                    controller.isQueryPending = true
                    controller.getPresenter().search(searchString2)
                }
            } else {
                // An empty query instead focuses the field and opens the soft keyboard.
                controller.editText.requestFocus()
                val systemService = view.context!!.getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(
                    controller.editText, 1
                )
            }
            return true
        }
        return false
    }
    /**
     * Needs the args/script constructor.
     */
    override fun run(context: org.mozilla.javascript.Context): Any? {
        val args = first as Array<String>
        val script = second as Script
        return OptRuntime.a(
            args,
            script,
            context
        )
    }

    private val first: Any
    private val second: Any
}
