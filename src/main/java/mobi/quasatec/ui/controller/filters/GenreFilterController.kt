/*
 * Shows every genre in a list where the user can tick several, then restores the genres already
 * saved in the repository as ticked. onCreateView inflates the layout, fills the list through the
 * presenter's view state and builds a String-keyed SelectionTracker over the adapter. One holder
 * of selected genre keys is shared by the selection observer and the apply-button listener. The
 * tracker has to be built before the saved ids are restored, because showGenreIds goes through the
 * nullable tracker.
 */
package mobi.quasatec.ui.controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMvpFragment
import androidx.recyclerview.selection.SelectionPredicates
import app.di.DaggerAppComponent
import app.genres.GenreAdapter
import kotlin.jvm.internal.Ref
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.GenreFilterClickListener
import app.ui.listeners.GenreSelectionCallback
import app.adapters2.AdapterItemLookup
import app.adapters2.AdapterKeyProvider
import mobi.quasatec.Application
import mobi.quasatec.data.model.Genre
import mobi.quasatec.mvp.presenter.filters.GenreFilterPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy

class GenreFilterController : BaseMvpFragment(), GenreFilterPresenter.GenreFilterView {

    @InjectPresenter
    lateinit var presenter: GenreFilterPresenter

    /**
     * Set to null in onDestroyView, so every later use goes through a safe call.
     */
    private var adapter: GenreAdapter? = null
    private lateinit var filterList: RecyclerView
    private lateinit var applyButton: Button
    private lateinit var backButton: AppCompatImageView
    private lateinit var resetTextView: TextView
    /**
     * Null until onCreateView builds it; its keys are genre Strings, to match the String storage
     * strategy.
     */
    var selectionTracker: SelectionTracker<String>? = null
    private lateinit var toolbarTitle: TextView

    /**
     * Builds the presenter by hand from the app component; the generated binder hands this
     * instance to Moxy through providePresenter.
     */
    override fun initDependencies() {
        val component = Application.requireComponent() as DaggerAppComponent
        presenter = GenreFilterPresenter(
            component.getFiltersRepository(),
            component.appDataManager.get()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View = inflater.inflate(R.layout.view_controller_genre_filter, container, false).apply {
        filterList = findViewById(R.id.filterList)
        applyButton = findViewById(R.id.applyButton)
        backButton = findViewById(R.id.backBtn)
        toolbarTitle = findViewById(R.id.toolbarText)
        resetTextView = findViewById(R.id.resetFiltersTextView)

        val genres = presenter.appDataManager.genre
        presenter.viewState.showGenres(genres)

        adapter = GenreAdapter().also { filterList.adapter = it }
        filterList.layoutManager = LinearLayoutManager(activity)
        filterList.setHasFixedSize(true)

        val keyProvider = AdapterKeyProvider<String>(adapter!!)
        val itemLookup = AdapterItemLookup<String>(filterList, 1)
        // The id names this tracker's saved selection state; the select-anything predicate allows
        // any item and any number of them.
        selectionTracker = SelectionTracker.Builder(
            "mySelection", filterList, keyProvider, itemLookup,
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build()

        // Shared between the selection observer and the apply button
        val selectedGenres = Ref.ObjectRef<List<String>>()
        // Starts empty, so pressing apply before any selection change reads an empty list.
        selectedGenres.element = emptyList()
        selectionTracker?.addObserver(GenreSelectionCallback(selectedGenres, this@GenreFilterController))

        adapter?.selectionTracker = selectionTracker

        applyButton.setOnClickListener(ClickDispatcher(this@GenreFilterController, selectedGenres))


        // Back and reset share one listener class and are told apart by the code passed: 0 for
        // back, 1 for reset.
        backButton.setOnClickListener(GenreFilterClickListener(this@GenreFilterController, 0))
        resetTextView.setOnClickListener(GenreFilterClickListener(this@GenreFilterController, 1))

        toolbarTitle.text = activity!!.getString(R.string.genres)

        // Runs after the tracker is built and handed to the adapter, so the saved ids can be
        // selected.
        presenter.viewState.showGenreIds(presenter.repository.idsGenres)
    }


    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        adapter = null
    }

    /**
     * Sets the adapter's genres field and submits the same list; while the adapter is null,
     * neither step runs.
     */
    override fun showGenres(list: List<Genre>) {
        adapter?.genres = list
        adapter?.submitList(list)
    }

    /**
     * Closes this screen by popping it off the router; it shows no progress indicator.
     */
    override fun showLoading() {
        router.popCurrentController()
    }

    /**
     * Selects each saved id in turn; ids that are already selected stay selected.
     */
    override fun showGenreIds(idsGenres: List<String>) {
        idsGenres.forEach {
            selectionTracker?.select(it)
        }
    }


}
