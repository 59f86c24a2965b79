/*
 * Handles toolbar menu clicks for search. For the searchBtn item it trims the controller's input
 * and strips one leading "*". If text remains, it marks a query as pending and asks the presenter
 * to search. If the trimmed input is empty, it refocuses the edit text and opens the soft
 * keyboard. Other items return false and are left unhandled here.
 */
package ui.search.menu

import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar

import mobi.quasatec.ui.controller.search.SearchController

import mobil.zona.R

class SearchMenuHandler : Toolbar.OnMenuItemClickListener {

    constructor(
        controller: SearchController,
        view: View
    ) : super() {
        // Stored as Any and cast back in onMenuItemClick.
        this.first = controller
        this.second = view
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val controller = first as SearchController
        val view = second as View
        if (item?.itemId == R.id.searchBtn) {
            val searchString = controller.editText.text.toString().trim()
            if (searchString.isNotEmpty()) {
                // A leading "*" is stripped from the query
                val searchString2 =
                    if (searchString[0].toString() == "*") searchString.drop(
                        1
                    ) else searchString
                // Only one star is removed: "*abc" searches "abc", "**x" searches "*x", and "*"
                // alone leaves nothing, so no search runs.
                if (searchString2.trim().isNotEmpty()) {
                    // The pending flag is set before the presenter is called.
                    controller.queryPending = true
                    controller.presenter.search(searchString2)
                }
            } else {
                controller.editText.requestFocus()
                val systemService = view.context!!.getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(
                    controller.editText, 1
                )
            }
            // Returning true consumes the click; false lets other handlers see the item.
            return true
        }
        return false
    }

    private val first: Any
    private val second: Any
}
