package app.analytics

/**
 * Splits a suggestion's name into the leading part that matches the typed query (case ignored) and
 * the rest, so the adapter can show the match in bold. The last split stays in matchedPart and
 * restPart; a name that does not start with the query has an empty matched part.
 */
object StringMatcher {
    var matchedPart: String = ""
    var restPart: String = ""

    fun matcher(query: String, text: String) {
        val end = if (text.startsWith(query, ignoreCase = true)) query.length else 0
        matchedPart = text.substring(0, end)
        restPart = text.substring(end)
    }
}
