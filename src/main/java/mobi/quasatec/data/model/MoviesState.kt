package mobi.quasatec.data.model

enum class MoviesState {
    FAVORITE_MOVIES,
    WATCHED_MOVIES,
    FAVORITE_SERIALS,
    WATCHED_SERIALS,
    NOTIFICATIONS,
    FAVORITE_TV_CHANNELS
}
