package mobi.quasatec.data.model

data class Notification(
    val title: String,
    val countries: String,
    val genres: String,
    val description: String,
    val image_url: String
)
