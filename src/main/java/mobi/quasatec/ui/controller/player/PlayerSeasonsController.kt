/*
 * Lists a serial's seasons and episodes and sends the chosen episode back to the controller that
 * opened this one. The second constructor packs the serial, its seasons, the current episode key
 * and a quality index into the arguments bundle, and onCreateView reads them back under the same
 * keys. onCreateView then marks watched episodes from the presenter's stored key set and binds a
 * SeasonAdapter to the RecyclerView. showSeasons only updates an adapter that already exists.
 * showEpisode closes this controller and passes the episode and the saved quality index to the
 * target controller under request code 38579.
 */
package mobi.quasatec.ui.controller.player

import app.ui.actions.ControllerClickListener
import ea.SeasonAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.mvp.presenter.player.PlayerSeasonsPresenter
import mobi.quasatec.provider.api.models.Episode
import mobil.zona.R
import moxy.presenter.InjectPresenter
import player.EpisodeSelectedHandler

class PlayerSeasonsController : BaseMvpFragment, PlayerSeasonsPresenter.SeasonsView {

    @InjectPresenter
    lateinit var presenter: PlayerSeasonsPresenter
    /**
     * Read from the arguments in onCreateView; while null, no watched marks are set, no adapter is
     * built and the toolbar gets no title.
     */
    private var movie: Movie? = null
    private var episodeKey: String? = null
    private var seasons: List<Season>? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: Toolbar
    private var adapter: SeasonAdapter? = null
    /**
     * Stored only so that showEpisode can return it unchanged with the picked episode.
     */
    private var currentQualityIndex: Int = 0

    constructor() : super()

    /**
     * Seasons are stored as an array so they fit in the bundle as one Serializable, and each key
     * here must match the one read in onCreateView.
     */
    constructor(
        serial: Movie,
        seasons: List<Season>,
        episode_key: String,
        currentQualityIndex: Int
    ) : super(Bundle().apply {
        putSerializable("serial_key", serial)
        putSerializable("seasons_key_for_seasons_controller", seasons.toTypedArray())
        putString("current_episode_key", episode_key)
        putInt("CURRENT_INDEX_QUALITY_SEASONS", currentQualityIndex)
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        movie =
            args.getSerializable("serial_key") as Movie
        episodeKey = args.getString("current_episode_key")
        // A missing key gives an empty list rather than null, and entries that are not Season are
        // dropped; for example, an array holding two seasons and one other object yields two
        // seasons.
        seasons =
            args.getSerializable("seasons_key_for_seasons_controller")
                .let { it as Array<*>? }
                .let { it?.toList() ?: emptyList<Any>() }
                .filterIsInstance<Season>()
        this.movie?.let { movie ->
            // Episodes whose keys are stored for this serial are marked as watched
            presenter.sharedPrefsEpisodes.getStringSet(movie.name, null)?.let {
                for (season in seasons!!) {
                    for (episode in season.episodes) {
                        if (it.contains(episode.episode_key)) {
                            episode.isWatched = true
                        }
                    }
                }
            }
            // The adapter is created further down, so at this point showSeasons finds no adapter
            // on the first pass through onCreateView.
            presenter.viewState.showSeasons(seasons!!)
        }
        // Falls back to 0 when the arguments lack the key.
        currentQualityIndex = args.getInt("CURRENT_INDEX_QUALITY_SEASONS", 0)

        val view = inflater
            .inflate(
                R.layout.view_controller_player_seasons,
                container,
                false
            )

        toolbar = view.findViewById(R.id.toolbar)
        recyclerView = view.findViewById(R.id.season_list_rv)

        toolbar.title = movie?.name
        toolbar.setNavigationOnClickListener(ControllerClickListener(this))

        // The adapter gets the current episode key, and it is built only when a serial was read.
        this.movie?.let { adapter = SeasonAdapter(EpisodeSelectedHandler(this), it, episodeKey) }

        adapter?.let {
            recyclerView.adapter = it
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // Tells the RecyclerView that changes to its items do not change its own size, which
            // lets it skip relayout on data updates.
            recyclerView.setHasFixedSize(true)
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once this is null, later showSeasons calls do nothing.
        adapter = null
    }

    override fun initDependencies() {
        val component = (Application.requireComponent() as DaggerAppComponent)
        presenter = PlayerSeasonsPresenter(component.playerPrefs.get())
    }

    override fun showSeasons(listOfSeasons: List<Season>) {
        adapter?.run {
            this.seasons = listOfSeasons
            notifyDataSetChanged()
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // USER_LANDSCAPE exists only from API 18 and follows the user's rotation lock, while
        // SENSOR_LANDSCAPE is used on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.activity?.requestedOrientation = SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            this.activity?.requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    override fun showEpisode(episode: Episode) {
        // The controller is removed before the result is delivered, and the target must read the
        // episode and quality index under these exact extra keys.
        router.popCurrentController()
        targetController?.onActivityResult(
            38579,
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("EPISODE_BUNDLE_KEY", episode)
                putExtra("QURRENT_INDEX_QUALITY_KEY", currentQualityIndex)
            }
        )
    }

}
