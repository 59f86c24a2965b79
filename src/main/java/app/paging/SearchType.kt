package app.paging

/**
 * Which titles a search keeps: all, films only or serials only.
 */
enum class SearchType { ALL, MOVIES, SERIALS }
