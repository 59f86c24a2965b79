/*
 * Presents a selectable list of favorite or watched titles for bulk deletion and reports the
 * deleted ids back to the controller that opened it. The items and a MoviesState travel in the
 * argument bundle; onCreateView reads them, hands the items to the presenter's view state, and
 * wires a DeleteFavoritesAdapter to the RecyclerView with a Long-keyed SelectionTracker. The
 * tracker, checkbox and presenter are reached by the listener objects that receive this
 * controller. When the presenter calls showDeletedIds, the controller pops itself, shows a toast
 * matching the state and sends the ids and state to its target controller.
 */
package mobi.quasatec.ui.controller.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters2.AdapterItemLookup
import app.adapters2.AdapterKeyProvider
import app.ui.base.BaseMvpFragment
import androidx.recyclerview.selection.SelectionPredicates
import app.di.DaggerAppComponent
import app.favorites.delete.DeleteFavoritesAdapter
import app.profile.DeleteFavoriteCheckListener
import app.profile.DeleteFavoriteClickListener
import app.profile.DeleteSelectionObserver

import mobi.quasatec.Application
import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.DeletePresenter

import mobil.zona.R

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DeleteFavoriteController : BaseMvpFragment, DeletePresenter.DeleteView {

    lateinit var toolbar: Toolbar

    lateinit var deleteBt: Button
    lateinit var movieList: RecyclerView
    lateinit var checkbox: CheckBox
    lateinit var checkboxContainer: LinearLayout

    lateinit var cancelItem: MenuItem

    /**
     * Null until onCreateView builds it, so the cancel action uses a safe call and does nothing
     * before the view exists.
     */
    var selectionTracker: SelectionTracker<Long>? = null
    var moviesState: MoviesState? = null

    /**
     * menuClickListener is a val with no initializer, so every constructor must assign it.
     */
    constructor() : super() {
        menuClickListener = Toolbar.OnMenuItemClickListener { onCancelActionSelected(it) }
    }

    /**
     * These bundle keys must match the ones read in onCreateView; the list is stored as an array
     * and read back as Array<*>.
     */
    constructor(deleteItems: List<DeleteFavoriteModel>, moviesState: MoviesState) : super(
        Bundle().apply {
            putSerializable("DeleteItems", deleteItems.toTypedArray())
            putSerializable("MOVIES_STATE_BUNDLE", moviesState)
        }
    ) {
        menuClickListener = Toolbar.OnMenuItemClickListener { onCancelActionSelected(it) }
    }

    @InjectPresenter
    lateinit var presenter: DeletePresenter

    /**
     * Sets both the adapter's movies and its submitted list; with a null adapter, such as after
     * onDestroy, this does nothing.
     */
    override fun showDeleteFavorites(deleteItems: List<DeleteFavoriteModel>) {
        adapter?.movies = deleteItems
        adapter?.submitList(deleteItems)
    }

    /**
     * The when branches and the else case mean only the four listed states show a toast; any other
     * state still pops the controller and delivers the result.
     */
    override fun showDeletedIds(deletedIds: List<Long>, moviesState: MoviesState) {
        router?.popCurrentController()

        val context = view?.context
        when (moviesState) {
            MoviesState.FAVORITE_MOVIES -> Toast.makeText(
                context,
                "Избранные фильмы удалены",
                Toast.LENGTH_SHORT
            ).show()

            MoviesState.FAVORITE_SERIALS -> Toast.makeText(
                context,
                "Избранные сериалы удалены",
                Toast.LENGTH_SHORT
            ).show()

            MoviesState.WATCHED_MOVIES -> Toast.makeText(
                context,
                "Просмотренные фильмы удалены",
                Toast.LENGTH_SHORT
            ).show()

            MoviesState.WATCHED_SERIALS -> Toast.makeText(
                context,
                "Просмотренные сериалы удалены",
                Toast.LENGTH_SHORT
            ).show()

            else -> Unit
        }

        // Request code 8989 with RESULT_OK; the extras reuse the argument keys, with ids as a
        // LongArray. With no target controller, no result is sent.
        targetController?.onActivityResult(
            8989,
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("DeleteItems", deletedIds.toLongArray())
                putExtra("MOVIES_STATE_BUNDLE", moviesState)
            }
        )
    }

    val menuClickListener: Toolbar.OnMenuItemClickListener

    var adapter: DeleteFavoritesAdapter? = null

    @ProvidePresenter
    fun ProvideDeletePresenter(): DeletePresenter {
        return presenter
    }

    /**
     * The cast throws if the component is not a DaggerAppComponent. The presenter is created here
     * and returned by ProvideDeletePresenter, so this must run before Moxy asks for it.
     */
    override fun initDependencies() {
        // Fails early if the app component is missing
        Application.requireComponent() as DaggerAppComponent
        presenter = DeletePresenter()
    }

    /**
     * Returns true, consuming the click, only for the cancel item; it clears the selection and
     * unchecks the checkbox.
     */
    private fun onCancelActionSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.cancel_action_item) {
            selectionTracker?.clearSelection()
            checkbox.isChecked = false
            true
        } else {
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_delete_favorite, container, false)
        // A missing array yields an empty list, and elements that are not DeleteFavoriteModel are
        // dropped.
        val deleteItems =
            ((args.getSerializable("DeleteItems") as Array<*>?)?.toList() ?: emptyList<Any>())
                .mapNotNull { it as? DeleteFavoriteModel }

        // A hard cast, so a missing state throws.
        moviesState =
            args.getSerializable("MOVIES_STATE_BUNDLE") as MoviesState

        toolbar = view.findViewById(R.id.toolbar)!!
        cancelItem = toolbar.menu.findItem(R.id.cancel_action_item)

        toolbar.setNavigationOnClickListener(DeleteFavoriteClickListener(this, 0))
        toolbar.setOnMenuItemClickListener(menuClickListener)

        movieList = view.findViewById(R.id.listForDelete)!!
        deleteBt = view.findViewById(R.id.deleteBtn)!!
        checkbox = view.findViewById(R.id.checkbox)!!
        checkboxContainer = view.findViewById(R.id.checkbox_container)!!

        presenter.viewState.showDeleteFavorites(deleteItems)

// Подключение адаптера к RecyclerView
        adapter = DeleteFavoritesAdapter()
        movieList.adapter = adapter
        movieList.layoutManager = LinearLayoutManager(movieList.context, RecyclerView.VERTICAL, false)
        movieList.setHasFixedSize(true)

        // Keys come from the adapter and lookups from the list's views; the tracker below must use
        // the same Long key type.
        val keyProvider = AdapterKeyProvider<Long>(adapter!!)
        val itemLookup = AdapterItemLookup<Long>(movieList, 2)
        // Any item can be selected, keys are kept as long storage, and the observer receives this
        // controller.
        selectionTracker = SelectionTracker
            .Builder<Long>(
                "deleteFavoriteSelection",
                movieList,
                keyProvider,
                itemLookup,
                StorageStrategy.createLongStorage()
            )
            .withSelectionPredicate(SelectionPredicates.createSelectAnything())
            .build()
            .apply { addObserver(DeleteSelectionObserver(this@DeleteFavoriteController)) }

        // The adapter receives the tracker only after it is built.
        adapter?.selectionTracker = selectionTracker

        // Only the four favorite and watched states are accepted; any other state throws
        // IllegalStateException while the view is being created.
        toolbar.title = when (moviesState) {
            MoviesState.FAVORITE_MOVIES, MoviesState.FAVORITE_SERIALS ->
                view.context.getString(R.string.delete_from_selected)

            MoviesState.WATCHED_MOVIES, MoviesState.WATCHED_SERIALS ->
                view.context.getString(R.string.delete_from_watched)

            else -> error("Incorrect state")
        }

        deleteBt.setOnClickListener(DeleteFavoriteClickListener(this, 1))
        checkbox.setOnCheckedChangeListener(DeleteFavoriteCheckListener(this))

        return view
    }

    /**
     * Drops the adapter reference so later view-state calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }
}
