package mobi.quasatec.data.model

data class SortingItem(val id: String, val name: String)
