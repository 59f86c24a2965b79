package app.paging

/**
 * On a phone a corrected query ends the search's paging; elsewhere its results are paged.
 */
enum class DeviceType { PHONE, NOT_PHONE }
