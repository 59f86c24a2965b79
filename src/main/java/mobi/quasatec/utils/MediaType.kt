package mobi.quasatec.utils

enum class MediaType { MOVIE, SERIAL, TV }
