package mobi.quasatec.ui.tv_controller.profile

/**
 * The buttons of the TV favourites screen: edit (selection mode on), delete the selected items,
 * reset the selection (selection mode off).
 */
enum class ActionFavoriteItems {
    EDIT,
    DELETE,
    RESET_SELECTION
}
