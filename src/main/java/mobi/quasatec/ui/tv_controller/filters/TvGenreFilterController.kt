/*
 * Shows the genre picker reached from the main TV filter screen. onCreateView sets up a horizontal
 * grid, wires the toolbar back arrow and the apply and reset buttons to one listener class, and
 * asks the presenter to load. The presenter replies through showGenres, which sets the adapter,
 * and each selection change goes straight back through saveGenres. resetGenres closes the picker.
 */
package mobi.quasatec.ui.tv_controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMvpFragment
import com.google.android.material.button.MaterialButton
import eb.GenreFilterListener
import app.di.DaggerAppComponent
import app.filter.GenreFilterAdapter
import mobi.quasatec.Application
import mobi.quasatec.data.model.Genre
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvGenreFilterPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

class TvGenreFilterController : BaseMvpFragment, TvGenreFilterPresenter.GenreFilterView {

    @InjectPresenter
    lateinit var presenter: TvGenreFilterPresenter

    lateinit var filterList: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var applyButton: MaterialButton
    lateinit var resetButton: MaterialButton

    /**
     * The horizontal grid treats this as the number of rows. For example, 20 genres fill 7 rows
     * and wrap into 3 columns holding 7, 7 and 6 items.
     */
    val spanCount = 7

    constructor() : super()

    override fun initDependencies() {
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvGenreFilterPresenter(
            filtersRepository = appComponent.filtersRepository,
            appDataManager = appComponent.appDataManager.get()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(
            R.layout.view_tv_controller_genre_filter,
            container, false
        )

        view.apply {
            filterList = findViewById(R.id.filterList)
            applyButton = findViewById(R.id.applyButton)
            resetButton = findViewById(R.id.resetGenresButton)
            toolbar = findViewById(R.id.toolbar)
        }

        // The layout manager is set here because showGenres replaces only the adapter.
        filterList.apply {
            layoutManager = GridLayoutManager(
                this@TvGenreFilterController.activity,
                spanCount,
                RecyclerView.HORIZONTAL,
                false
            )
            setHasFixedSize(true)
        }

        // 0 and 1 close the picker; 2 clears the genres first.
        toolbar.setNavigationOnClickListener(GenreFilterListener(this, 0))
        applyButton.setOnClickListener(GenreFilterListener(this, 1))
        resetButton.setOnClickListener(GenreFilterListener(this, 2))

        // Loading is started after the listeners are wired, and the results arrive later through
        // showGenres.
        presenter.loadGenres()

        filterList.requestFocus()

        return view
    }

    /**
     * The checked ids are copied so the adapter can change its own list. Every change sends the
     * full checked list to the presenter.
     */
    override fun showGenres(genres: List<Genre>, checkedGenres: List<String>) {
        filterList.apply {
            adapter = GenreFilterAdapter(
                checkedIds = checkedGenres.toMutableList(),
                genres = genres,
                listener = { checkedGenreList, _ ->
                    presenter.saveGenres(checkedGenreList)
                }
            )
        }
    }

    /**
     * Called through GenreFilterView, and it does no more than pop this picker off the router.
     */
    override fun resetGenres() {
        router
            ?.popCurrentController()
    }
}
