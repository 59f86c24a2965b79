/*
 * Shows the user's favourite movies or TV channels in a grid with edit, delete and reset-selection
 * buttons, and opens a details or player screen for a tapped item. The item type goes to the
 * presenter in the constructor. The presenter then drives the view: setEmptyPlaceholder picks the
 * adapter and grid, showItems fills it, and setTitle and the set*Visible methods arrange the
 * toolbar and buttons. Each attach asks the presenter to refresh, and showItems closes the
 * controller once the list is empty.
 */
package mobi.quasatec.ui.tv_controller.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.RouterTransaction

import com.google.android.material.button.MaterialButton

import app.movies.list.EditableMovieAdapter
import app.movies.list.SelectableTvChannelAdapter
import navigation.ControllerNavigator
import android.widget.Toast
import tvprofile.TvFavoriteItemsClickListener
import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent

import mobi.quasatec.Application
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController

import mobil.zona.R

import moxy.presenter.InjectPresenter

class TvFavoriteItemsController : BaseMvpFragment, TvFavoriteItemsPresenter.TvFavoriteItemsView {
  constructor() {
    // RETAIN_DETACH keeps the view across detach, so the lateinit views stay set.
    retainViewMode = RetainViewMode.RETAIN_DETACH
    // Five columns is the starting width; onCreateView raises it to six when the isPhone resource
    // is false.
    spanCount = 5
  }

  constructor(itemType: MoviesState) {
    retainViewMode = RetainViewMode.RETAIN_DETACH
    spanCount = 5
    mPresenter.moviesState = itemType
  }


  var movieAdapter: EditableMovieAdapter? = null
  var channelAdapter: SelectableTvChannelAdapter? = null

  @InjectPresenter
  lateinit var mPresenter: TvFavoriteItemsPresenter
  var spanCount: Int

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup,
    savedInstanceState: Bundle?
  ): View {

    val view = inflater.inflate(
        R.layout.view_tv_controller_favorite_items, container, false
    )
    mToolbar = view.findViewById(R.id.toolbar)
    mEditButton = view.findViewById(R.id.button_edit)
    mDeleteButton = view.findViewById(R.id.button_delete)
    mResetSelectionButton = view.findViewById(R.id.button_reset_selection)
    mRecyclerView = view.findViewById(R.id.tv_recycler_view)
    // Gives the edit button first focus for remote navigation.
    mEditButton.requestFocus()
    // Large screens get more columns
    if (!view.resources.getBoolean(
            R.bool.isPhone)
    ) {
      spanCount = 6
    }
    return view
  }

  /**
   * An empty list pops this controller. Otherwise the installed adapter decides the cast: movies
   * go to movieAdapter and channels to channelAdapter, with the selection flag set before the rows
   * redraw.
   */
  override fun showItems(items: List<Any>, inSelection: Boolean) {
    if (items.isEmpty()) {
      router.popCurrentController()
    } else {
      // when compares by equality against the stored adapters, so an adapter that matches neither
      // leaves the list unchanged.
      when (mRecyclerView.adapter) {
        movieAdapter -> {
          movieAdapter?.selectionMode = inSelection
          movieAdapter?.apply {
            movies = items as List<Movie>
            notifyDataSetChanged()
          }
        }
        channelAdapter -> {
          channelAdapter?.selectionMode = inSelection
          channelAdapter?.apply {
            channels = items as List<TvChannel>
            notifyDataSetChanged()
          }
        }
      }
    }
  }

  override fun initDependencies() {
    val appComponent = (Application.requireComponent() as DaggerAppComponent)
    // Builds the presenter from the app component's context and profile repository.
    mPresenter = TvFavoriteItemsPresenter(
        appComponent.appContext.get(), appComponent.getProfileRepository()
    )
  }

  /**
   * Builds the adapter and grid: FAVORITE_TV_CHANNELS gets a channel adapter and every other state
   * gets the movie adapter. mRecyclerView must already be set by onCreateView, so spanCount is 5
   * on phones and 6 otherwise.
   */
  override fun setEmptyPlaceholder(context: Context) {
    if (mPresenter.moviesState == MoviesState.FAVORITE_TV_CHANNELS) {
      channelAdapter =
          SelectableTvChannelAdapter(
              cornerRadiusPx,
              { item ->
                val transaction = RouterTransaction.with(TvPlayerChannelController(with(item) {
                  Channel(
                      id = id,
                      name = name,
                      links = links,
                      adult = adult,
                      imageUrl = imageURL
                  )
                }))
                ControllerNavigator.applyChangeHandlers(transaction)
                router.pushController(transaction)
              }
          )
      mRecyclerView.adapter = channelAdapter
      // swapAdapter with true removes and recycles any item views already attached.
      mRecyclerView.swapAdapter(channelAdapter, true)
    } else {
      movieAdapter =
          EditableMovieAdapter(
              cornerRadiusPx
          ) {
            val transaction = RouterTransaction.with(TvMovieDetailsController(it))
            ControllerNavigator.applyChangeHandlers(transaction)
            router.pushController(transaction)
          }
      mRecyclerView.adapter = movieAdapter
      mRecyclerView.swapAdapter(movieAdapter, true)
    }
    val mLayoutManager: LinearLayoutManager = GridLayoutManager(
        context, spanCount
    )
    mLayoutManager.orientation = RecyclerView.VERTICAL
    mRecyclerView.layoutManager = mLayoutManager
  }

  /**
   * getDimension already returns pixels. Without resources, such as when the controller is
   * detached, it falls back to 4.
   */
  val cornerRadiusPx: Int
    get() {
      resources?.run {
        // getDimension returns a float, and toInt truncates it; for example, 7.8 px becomes 7.
        return getDimension(R.dimen.tv_corner_radius).toInt()
      }

      return 4
    }

  /**
   * Also wires the toolbar's navigation icon to pop this controller.
   */
  override fun setTitle(title: String) {
    mToolbar.title = title
    mToolbar.setNavigationOnClickListener { router.popCurrentController() }
  }

  /**
   * INVISIBLE keeps the reset button's space in the layout, unlike the GONE used for delete and
   * edit. The listener is replaced on every call.
   */
  override fun setSelectionVisible(visible: Boolean) {
    if (visible) {
      mResetSelectionButton.visibility = View.VISIBLE
    } else {
      mResetSelectionButton.visibility = View.INVISIBLE
    }
    mResetSelectionButton.setOnClickListener {
      mPresenter.onAction(
          ActionFavoriteItems.RESET_SELECTION
      )
    }
  }

  /**
   * GONE collapses the delete button's space when it is hidden.
   */
  override fun setDeleteVisible(visible: Boolean) {
    if (visible) {
      mDeleteButton.visibility = View.VISIBLE
    } else {
      mDeleteButton.visibility = View.GONE
    }
    // The listener hands the ids checked in the adapter on screen to the presenter, then deletes.
    mDeleteButton.setOnClickListener(TvFavoriteItemsClickListener(this, 0))
  }

  /**
   * Showing the edit button also moves focus back to it.
   */
  override fun setAddVisible(visible: Boolean) {
    if (visible) {
      mEditButton.visibility = View.VISIBLE
      mEditButton.requestFocus()
    } else {
      mEditButton.visibility = View.GONE
    }
    mEditButton.setOnClickListener { mPresenter.onAction(ActionFavoriteItems.EDIT) }
  }

  /**
   * The toasts need a view with a context; while there is no view, the error is dropped.
   */
  override fun showConnectionError() {
    view?.context?.let { Toast.makeText(it, R.string.error_default, Toast.LENGTH_LONG).show() }
  }

  override fun showError(message: String) {
    view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
  }

  override fun showError(message: Int) {
    view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
  }

  /**
   * Runs on every attach, including after returning from a pushed details or player screen.
   */
  override fun onAttach(view: View) {
    super.onAttach(view)
    mPresenter.refreshViewState()
  }

  /**
   * These are assigned in onCreateView, and touching them earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mToolbar: Toolbar
  lateinit var mEditButton: MaterialButton
  lateinit var mDeleteButton: MaterialButton
  lateinit var mResetSelectionButton: MaterialButton
  lateinit var mRecyclerView: RecyclerView
}
