/*
 * Lists a series' seasons and episodes for the TV player and reports the chosen episode to the
 * controller that opened this one. The constructor's three arguments go into the args bundle, and
 * onCreateView reads them back. onCreateView also marks episodes found in the presenter's saved
 * set as watched, then builds the toolbar and the SeasonAdapter. showSeasons feeds the list into
 * the adapter. showEpisode and handleBack each pop this controller and then call onActivityResult
 * on the target with different codes.
 */
package mobi.quasatec.ui.tv_controller.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tv.player.EpisodeEnabledCallback
import app.ui.actions.ControllerClickListener
import app.ui.adapters.SeasonAdapter
import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerSeasonsPresenter
import mobi.quasatec.provider.api.models.Episode

import mobil.zona.R

import moxy.presenter.InjectPresenter

class TvPlayerSeasonsController: BaseMvpFragment, TvPlayerSeasonsPresenter.TvPlayerSeasonsView {

  constructor()
  /**
   * Seasons are stored as an array; the three keys must match the ones read in onCreateView.
   */
  constructor(serial: Movie, seasons: List<Season>, episode_key: String) : super(
      Bundle().apply {
        putSerializable("serial_key", serial)
        putSerializable("seasons_key_for_seasons_controller", seasons.toTypedArray())
        putString("current_episode_key", episode_key)

      }
  )

  @InjectPresenter
  lateinit var presenter: TvPlayerSeasonsPresenter
  var seasons: List<Season>? = null
  var movie: Movie? = null
  var episodeKey: String? = null
  var adapter: SeasonAdapter? = null
  lateinit var recyclerView: RecyclerView
  lateinit var toolbar: Toolbar


  /**
   * Pops first, then sends the episode under EPISODE_BUNDLE_KEY with request code 38579 and
   * RESULT_OK, so the target must match on that code.
   */
  override fun showEpisode(episode: Episode) {
    router.popCurrentController()
    targetController?.onActivityResult(
      38579,
      Activity.RESULT_OK,
      Intent().putExtra("EPISODE_BUNDLE_KEY", episode)
    )
  }

  /**
   * Returning true marks the back press as handled here; the target receives 306748 as both
   * request and result code, with an empty Intent.
   */
  override fun handleBack(): Boolean {
    router.popCurrentController()
    targetController?.onActivityResult(
      306748,
      306748,
      Intent()
    )
    return true
  }

  /**
   * Builds the presenter directly from the app component's player preferences.
   */
  override fun initDependencies() {
    val appComponent = (Application.requireComponent() as DaggerAppComponent)
    presenter = TvPlayerSeasonsPresenter(
        appComponent.playerPrefs.get()
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedInstanceState: Bundle?
  ): View {

    movie = args.getSerializable("serial_key") as Movie
    episodeKey = args.getString("current_episode_key")
    // The array stored by the constructor is cast back to Array<Season> and turned into a list.
    seasons =
      (args.getSerializable("seasons_key_for_seasons_controller") as Array<Season>).toList()
    val viewSeasons = seasons!!
    // Mark the episodes of this series that were already watched
    val viewed = presenter.sharedPrefsEpisodes.getStringSet(movie!!.name, null)
    // A null set, meaning nothing is saved under the series name, skips marking. For example, a
    // set holding one episode key flags only that episode.
    viewed?.let {
      viewSeasons.forEach { season ->
        season.episodes.forEach { episode ->
          if (viewed.contains(episode.episode_key)) {
            episode.isWatched = true
          }
        }
      }
    }
    presenter.viewState.showSeasons(viewSeasons)
    val view = inflater.inflate(R.layout.view_tv_controller_player_seasons, container, false)
    toolbar = view.findViewById(R.id.toolbar)
    recyclerView = view.findViewById(R.id.season_list_rv)
    val seriesName: String? = movie?.name
    toolbar.title = seriesName
    toolbar.setNavigationOnClickListener(ControllerClickListener(this))
    // The adapter receives this controller through EpisodeEnabledCallback, the series, and the
    // current episode key.
    adapter = SeasonAdapter(
        EpisodeEnabledCallback(this), movie!!, episodeKey
    )
    recyclerView.adapter = adapter
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.setHasFixedSize(true)
    return view
  }

  /**
   * Replaces the adapter's seasons and redraws every row; this does nothing while the adapter is
   * null.
   */
  override fun showSeasons(listOfSeasons: List<Season>) {
    adapter?.apply {
      this.seasons = listOfSeasons
      notifyDataSetChanged()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // After destruction the null adapter makes later showSeasons calls fall through.
    adapter = null
  }
}
