package mobi.quasatec.data.model

data class Genre(val id: String, val name: String)
