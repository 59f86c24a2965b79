/*
 * Shows the details screen for one Movie stored in the args bundle under "movie". Each attach
 * reads that movie, binds the toolbar, checkboxes, rating views and watch button into lateinit
 * fields, and fills the screen through presenter.viewState. It also launches the detail-state,
 * relations and (for serials only) episode loads in presenterScope. The presenter calls back
 * through MovieDetailsView: provideSeasons fills the season list and keeps seasons and
 * sortedEpisodes, bindWatchButton keeps the chosen episode, and isLiked/isWatched set the
 * checkboxes. The watch button opens PlayerController on the parent router, and sequels or
 * recommendations push a new MovieDetailsController on this router.
 */
package mobi.quasatec.ui.controller.movie_details

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.lists.ActorAdapter
import app.ui.lists.MovieAdapter
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.Utils
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Rel
import mobi.quasatec.data.model.Season
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.controller.player.PlayerController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import navigation.ControllerNavigator
import ea.SeasonAdapter
import app.view.MovieDetailsView
import app.details.tasks.FavoriteAddCoroutine
import app.details.tasks.FavoriteRemoveCoroutine
import app.details.tasks.WatchedAddCoroutine
import app.details.tasks.WatchedRemoveCoroutine
import app.details.tasks.loadDetailState
import app.details.tasks.loadEpisodes
import app.details.tasks.loadRelations
import java.math.RoundingMode

class MovieDetailsController : BaseMvpFragment, MovieDetailsView {

    /**
     * RETAIN_DETACH keeps the view across detach. onAttach still runs on every attach, so the
     * loads, saveIntoLastViews and listener setup repeat each time.
     */
    constructor() {
        setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
    }

    /**
     * Puts the movie under the key "movie"; onAttach reads it back by that same key and casts it
     * to Movie.
     */
    constructor(movie: Movie) : super(Bundle().apply {
        putSerializable("movie", movie)
    }) {
        setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
    }

    /**
     * Hides both the sequel list and its label; does nothing when the view is not created.
     */
    override fun hideSequels() {
        view?.let {
            it.findViewById<RecyclerView>(R.id.sequelList)?.visibility = View.GONE
            it.findViewById<TextView>(R.id.sequelLabel)?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        // Lets the screen rotate according to the user's setting each time the view is inflated.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER

        val view = inflater.inflate(R.layout.view_controller_movie_details, container, false)

        val callRebind = wasInitialized && !isInflated
        this.isInflated = true
        if (callRebind) {
            router.rebindIfNeeded()
        }

        return view
    }

    /**
     * Every load in this class runs in this presenter's presenterScope, and the screen is filled
     * through its viewState; initDependencies also assigns it.
     */
    @InjectPresenter
    lateinit var presenter: MovieDetailsPresenter

    override fun onDestroy() {
        // The adapter is dropped with the controller; provideSeasons builds a new one on each
        // call.
        seasonsAdapter = null
        super.onDestroy()
    }

    /**
     * Re-read from args at every attach; the !! uses throughout assume onAttach has run first.
     */
    private var currentMovie: Movie? = null
    lateinit var toolbar: Toolbar
    private lateinit var seasonRecycler: RecyclerView

    // Кнопка просмотра и чекбоксы в меню
    private lateinit var watchMovieBtb: Button
    private lateinit var isLiked: CheckBox
    private lateinit var isWatched: CheckBox
    private lateinit var isNotify: CheckBox
    private lateinit var scrollView: NestedScrollView

    private lateinit var zonaRatingValue: TextView
    private lateinit var zonaLabel: TextView

    private lateinit var imdbRatingValue: TextView
    private lateinit var imdbLabel: TextView

    private lateinit var kinopoiskRatingValue: TextView
    private lateinit var kinopoiskLabel: TextView

    /**
     * Holds the adapter from the most recent provideSeasons call.
     */
    private var seasonsAdapter: SeasonAdapter? = null

    /**
     * Kept along with sortedEpisodes so watchMovie can hand both to PlayerController; both stay
     * null until provideSeasons runs.
     */
    private var seasons: List<Season>? = null

    private var sortedEpisodes: List<Episode>? = null

    /**
     * Set only by bindWatchButton; the watch button passes its episode_key, or an empty key while
     * it is still null.
     */
    private var selectedEpisode: Episode? = null

    private var wasInitialized = false
    private var isInflated = false

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The cast needs a Movie under "movie"; a missing entry makes the cast throw.
        currentMovie = args.getSerializable("movie") as Movie

        // Runs in presenterScope rather than a view scope, so it is not cancelled by the view
        // detaching.
        presenter.presenterScope.launch {
            presenter.loadDetailState(currentMovie!!)
        }

        presenter.searchLastQueryRepository.saveIntoLastViews(currentMovie!!)

        MainActivity.deepLink = null

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        toolbar = view.findViewById(R.id.toolbar)

        seasonRecycler = view.findViewById(R.id.seasons_list_rv)

        // The back arrow removes only this controller from its router.
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }

        (toolbar.menu.findItem(R.id.detailMenuFavorite).actionView as ConstraintLayout).let {
            // All three checkboxes live inside the action view of the detailMenuFavorite menu
            // item; the cast requires that action view to be a ConstraintLayout.
            isLiked = it.findViewById(R.id.checkbox_favorite)
            isWatched = it.findViewById(R.id.checkbox_watched)
            isNotify = it.findViewById(R.id.checkbox_notify)
        }

        scrollView = view.findViewById(R.id.nestedScrollView)


        // The notify checkbox is always hidden on this screen.
        isNotify.visibility = View.GONE

        watchMovieBtb = view.findViewById(R.id.watchMovieBtn)

        zonaRatingValue = view.findViewById(R.id.zonaRatingValue)
        zonaLabel = view.findViewById(R.id.zonaLabel)

        imdbRatingValue = view.findViewById(R.id.imdbRatingValue)
        imdbLabel = view.findViewById(R.id.imdbLabel)

        kinopoiskRatingValue = view.findViewById(R.id.kinoPoiskRatingValue)
        kinopoiskLabel = view.findViewById(R.id.kinopoiskLabel)

        // canScrollVertically(-1) is true once the content has moved off the top, so the app bar
        // is selected exactly while the page is scrolled down.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            appBarLayout.isSelected = scrollView.canScrollVertically(-1)
        })

        watchMovieBtb.setOnClickListener {
            // A film goes through the presenter, which reports the press and passes no key. For a
            // serial with no episode selected, or an episode without a videoLink, an empty key is
            // passed to the player.
            if (!currentMovie!!.serial) presenter.selectMovie(currentMovie!!)
            else watchMovie(
                currentMovie!!,
                if (selectedEpisode == null) "" else selectedEpisode!!.episode_key
            )
        }

        // A serial keeps the layout's button text until bindWatchButton or
        // hideEpisodesAndWatchButton replaces it.
        if (!currentMovie!!.serial) {
            watchMovieBtb.text = view.context.getString(R.string.watch_movie_text)
        }

        // A check adds the title to the list in the database and an uncheck removes it. The stored
        // state set back by isLiked/isWatched adds nothing again, since the add inserts only once.
        isLiked.setOnCheckedChangeListener { btn, isChecked ->
            presenter.presenterScope.launch { if (isChecked) FavoriteAddCoroutine(currentMovie, presenter) else FavoriteRemoveCoroutine(currentMovie, presenter) }
        }


        // CompoundButton fires this listener only when the checked state actually changes, and
        // that includes changes made by isWatched(watched). A state restored from the presenter
        // therefore also launches the matching add or remove coroutine.
        isWatched.setOnCheckedChangeListener { btn, isChecked ->
            presenter.presenterScope.launch { if (isChecked) WatchedAddCoroutine(currentMovie, presenter) else WatchedRemoveCoroutine(currentMovie, presenter) }
        }

        // Read again from args for the view-state calls below; it is the same entry that
        // currentMovie holds.
        val movie = args.getSerializable("movie") as Movie

        presenter.viewState.apply {
            // The poster is preferred, and coverUrl is used only when the poster string is empty.
            showCover(movie.poster.ifEmpty { movie.coverUrl })
            showTitle(movie.name)
            showSubTitle(movie.originalName)
            showPremierDate(movie.year)

            // Rounded half-even to one place, so "7.25" gives "7.2" and "7.35" gives "7.4". An empty
            // or non-numeric rating is shown as given.
            showRatings(
                Utils.formatRating(movie.ksRating),
                Utils.formatRating(movie.imdbRating),
                Utils.formatRating(movie.zonaRating),
            )

            showCountries(movie.countries)

            // capitalize upper-cases only the first character, so "drama, comedy" becomes "Drama,
            // comedy".
            showGenres(movie.genres.capitalize())

            showDuration(movie.duration)

            showDirector(movie.director)

            showScenario(movie.scenario)

            // Builds the release text. With both dates it gives "<int> <world suffix>", a newline,
            // then "<rus> <rus suffix>". With only one date it gives that date with its own
            // suffix. With neither date it stays empty, and showRelease then hides the row.
            showRelease(
                StringBuilder().run {
                    if ((movie.releaseDateRus).length > 0) {
                        if ((movie.releaseDateInt).length > 0) {
                            append(movie.releaseDateInt).append(' ').append(presenter.context.getString(R.string.premier_world_suffix))
                            append('\n')

                        }

                        append(movie.releaseDateRus).append(' ')
                            .append(presenter.context.getString(R.string.premier_rus_suffix))

                    } else {
                        // The "" here is only the value of the branch and appends nothing; the
                        // builder stays empty.
                        if ((movie.releaseDateInt).isEmpty()) {
                            ""
                        } else {

                            append(movie.releaseDateInt).append(' ')
                                .append(presenter.context.getString(R.string.premier_world_suffix))

                        }
                    }

                }.toString()
            )

            showDescription(movie.description)

            showActors(movie.actors)

            val contentId = movie.id

            val relations = movie.rels

            // A section is hidden up front when the movie has no rels of its type; if both types
            // are absent but other rels exist, the relations load still runs.
            val relSequel = relations.filter { it.relType == Rel.RelType.Sequel }

            if (relSequel.isEmpty()) {
                hideSequels()
            }

            val relRecommend = relations.filter { it.relType == Rel.RelType.Recommend }

            if (relRecommend.isEmpty()) {
                hideRecommendations()
            }

            // если есть связанные фильмы, загружаем их
            if (relations.isNotEmpty()) {

                // Launched only when the movie has at least one relation of any type.
                presenter.presenterScope.launch {
                    presenter.loadRelations(
                        contentId,
                        relations,
                    )
                }

            }

            // для сериала запускаем загрузку эпизодов
            if (currentMovie!!.serial) {
                // Only serials load episodes; a film never reaches provideSeasons through this
                // path.
                presenter.presenterScope.launch {
                    presenter.loadEpisodes(
                        currentMovie!!,
                    )
                }
            }
        }
    }

    /**
     * Builds a fresh SeasonAdapter on every call and marks the entry matching selectedEpisodeKey.
     * It replaces any previous adapter on the recycler.
     */
    override fun provideSeasons(
        seasons: List<Season>,
        sortedEpisodes: List<Episode>,
        selectedEpisodeKey: String?
    ) {
        val adapter = SeasonAdapter(
            { episode ->
                if (episode.isEnable) {
                    presenter.selectEpisode(episode, currentMovie!!)
                }
            }, currentMovie!!, selectedEpisodeKey
        )

        seasonsAdapter = adapter
        seasonRecycler.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }

        // Seasons are set after the adapter is attached, so notifyDataSetChanged makes the list
        // draw them.
        seasonsAdapter?.let {
            it.seasons = seasons
            it.notifyDataSetChanged()
        }
        // Stored so a later watch press can pass the same season and episode lists to the player.
        this.seasons = seasons
        this.sortedEpisodes = sortedEpisodes
    }

    /**
     * Glide shows the placeholder while the image loads; nothing is requested when the view is
     * gone.
     */
    override fun showCover(coverUrl: String) {
        view?.let { view ->
            Glide.with(view.context)
                .load(coverUrl)
                .placeholder(R.drawable.movie_details_cover_placeholder)
                .into(view.findViewById<ImageView>(R.id.coverView))
        }
    }

    /**
     * An empty string hides both the value and its label. The ?: Unit only makes the expression
     * return Unit when there is no view.
     */
    override fun showRelease(releaseDate: String) = view?.run {
        val premierDateVal = findViewById<TextView>(R.id.premiereLabelValue)
        if (releaseDate.isEmpty()) {

            premierDateVal?.visibility = View.GONE
            findViewById<TextView>(R.id.premiereLabel)?.visibility = View.GONE

        } else {

            premierDateVal?.text = releaseDate

        }
    } ?: Unit


    /**
     * Only the season list is hidden; the watch button stays visible with a different text. The
     * activity!! requires the controller to be attached.
     */
    override fun hideEpisodesAndWatchButton() {
        seasonRecycler.visibility = View.GONE

        watchMovieBtb.text = activity!!.getString(R.string.watch_unknown_episode_keys_serial)
    }

    override fun showDescription(description: String) = view?.run {
        findViewById<TextView>(R.id.movieDescription)?.text = description
    } ?: Unit

    /**
     * Hides the watch button and both related-title sections, along with their labels.
     */
    override fun onErrorConnection(message: String) {
        watchMovieBtb.visibility = View.GONE
        view?.let {
            it.findViewById<TextView>(R.id.sequelLabel)?.visibility = View.GONE
            it.findViewById<TextView>(R.id.recommendLabel)?.visibility = View.GONE
            it.findViewById<RecyclerView>(R.id.recommendList)?.visibility = View.GONE
            it.findViewById<RecyclerView>(R.id.sequelList)?.visibility = View.GONE
        }
    }

    override fun showTitle(title: String) = view?.findViewById<TextView>(R.id.mainTitle)?.setText(
        title
    ) ?: Unit

    /**
     * Negative Zona ratings are shifted up by ten and rounded half-even to one place; for example,
     * "-2.5" gives 7.5, shown as "7.5". A shifted value is also coloured with status_bar_color. A
     * value such as "7.2" is unchanged and keeps the default colour.
     */
    override fun showRatings(ksRating: String, imdbRating: String, zonaRating: String) {
        // отрицательный рейтинг зоны показывается со сдвигом на 10
        val zonaPrepareRating = try {
            val convertedZonaRating = if (zonaRating.toDouble() < 0.0) {
                (10 + zonaRating.toDouble()).toBigDecimal()
                    .setScale(1, RoundingMode.HALF_EVEN).toString()
            } else {
                zonaRating
            }

            convertedZonaRating
        } catch (e: Exception) {
            e.printStackTrace()
            zonaRating
        }

        // The rating views are lateinit fields bound in onAttach; this let checks only that the
        // view exists, so onAttach must have run first.
        view?.let { view ->
            if (zonaRating == zonaPrepareRating) {
                zonaRatingValue.text = zonaRating
            } else {
                zonaRatingValue.text = zonaPrepareRating
                zonaRatingValue.setTextColor(
                    view.resources.getColor(R.color.status_bar_color)
                )
                zonaLabel.setTextColor(
                    view.resources.getColor(R.color.status_bar_color)
                )
            }
            // A value of "0.0" means no rating, so its row is hidden. This matches only because
            // onAttach formats every rating with one decimal place; "0" or "0.00" would stay
            // visible.
            if (zonaPrepareRating != "0.0") {
                zonaRatingValue.text = zonaPrepareRating
            } else {
                zonaRatingValue.visibility = View.GONE
                zonaLabel.visibility = View.GONE
            }
            if (imdbRating != "0.0") {
                imdbRatingValue.text = imdbRating
            } else {
                imdbRatingValue.visibility = View.GONE
                imdbLabel.visibility = View.GONE
            }
            if (ksRating != "0.0") {
                kinopoiskRatingValue.text = ksRating
            } else {
                kinopoiskRatingValue.visibility = View.GONE
                kinopoiskLabel.visibility = View.GONE
            }
        }
    }

    /**
     * An empty original title hides the field instead of showing a blank line.
     */
    override fun showSubTitle(subTitle: String) {
        val subTitleView = view?.findViewById<TextView>(R.id.originalTitle)
        if (subTitle.isNotEmpty()) {
            subTitleView?.text = subTitle
        } else {
            subTitleView?.visibility = View.GONE
        }
    }

    override fun onErrorSeasons(message: String) {
    }

    /**
     * Builds the presenter by hand from the application component, passing the context, API,
     * repositories and the two preference stores it needs.
     */
    override fun initDependencies() {
        presenter = MovieDetailsPresenter(
            context = Application.requireComponent().appContext(),
            zonaApi = Application.requireComponent().zonaApi(),
            yandexMetricaExtensions = Application.requireComponent().apiAdapter(),
            repository = Application.requireComponent().detailMovieRepository,
            searchLastQueryRepository = Application.requireComponent().searchLastQueryRepository,
            seenEpisodesSharedPrefs = Application.requireComponent().playerPrefs(),
            lastEpisodeSharedPrefs = Application.requireComponent().streamPrefs()
        )
    }

    /**
     * With no actors only the label is hidden; with actors the list becomes a horizontal grid of
     * four rows.
     */
    override fun showActors(actors: List<Actor>) {

        if (actors.isEmpty()) {
            view?.findViewById<TextView>(R.id.actorsLabel)?.visibility = View.GONE
        } else {
            view?.findViewById<RecyclerView>(R.id.actorsList)?.let {
                it.layoutManager =
                    GridLayoutManager(it.context, 4, LinearLayoutManager.HORIZONTAL, false)
                it.adapter = ActorAdapter(actors = actors)
            }
        }

    }

    override fun hideRecommendations() {
        view?.let {
            it.findViewById<RecyclerView>(R.id.recommendList)?.visibility = View.GONE
            it.findViewById<TextView>(R.id.recommendLabel)?.visibility = View.GONE
        }
    }

    override fun showCountries(countries: String) = view?.run {
        findViewById<TextView>(R.id.countriesLabel)?.text = countries
    } ?: Unit

    /**
     * Remembers the episode so the next watch press passes its episode_key. The button text is
     * formatted with its season and episode numbers, which needs an attached activity.
     */
    override fun bindWatchButton(episode: Episode) {
        selectedEpisode = episode
        watchMovieBtb.text = activity!!.resources.getString(
            R.string.button_watch_serial, episode.season, episode.episode
        )
    }

    /**
     * When the layout has no scenario value view, nothing is changed. An empty scenario hides both
     * the value and its label.
     */
    override fun showScenario(scenario: String) = view?.run {
        val labelScenarioVal = findViewById<TextView>(R.id.scenarioLabelValue)

        if (labelScenarioVal != null) {
            if (scenario.isEmpty()) {
                labelScenarioVal.visibility = View.GONE
                findViewById<TextView>(R.id.scenarioLabel)?.visibility = View.GONE
            } else {
                labelScenarioVal.text = scenario
            }
        }
    } ?: Unit

    /**
     * Setting the checkbox here triggers the isWatched listener from onAttach whenever the state
     * changes.
     */
    override fun isWatched(watched: Boolean) {
        isWatched.isChecked = watched
    }

    override fun showDirector(director: String) = view?.run {
        val labelDirectorVal = findViewById<TextView>(R.id.directorLabelValue)

        if (labelDirectorVal != null) {
            if (director.isEmpty()) {
                labelDirectorVal.visibility = View.GONE
                findViewById<TextView>(R.id.directorLabel)?.visibility = View.GONE
            } else {
                labelDirectorVal.text = director
            }
        }
    } ?: Unit

    /**
     * Hides the button only; the season list keeps its state.
     */
    override fun hideOnlyWatchButton() {
        watchMovieBtb.visibility = View.GONE
    }

    override fun showRecommends(recommends: List<Movie>) {
        val recommendMovies = view?.findViewById<RecyclerView>(R.id.recommendList)
        recommendMovies?.let {
            it.layoutManager = LinearLayoutManager(
                it.context, LinearLayoutManager.HORIZONTAL, false
            )
            // A tapped recommendation goes through ControllerNavigator.applyChangeHandlers and is then pushed
            // on this router with the same transaction.
            it.adapter = MovieAdapter(recommends) { movie: Movie ->
                val transaction = RouterTransaction.with(MovieDetailsController(movie))
                ControllerNavigator.applyChangeHandlers(transaction)
                router.pushController(transaction)
            }
        }
    }

    override fun showGenres(genres: String) = view?.run {
        findViewById<TextView>(R.id.genresLabel)?.text = genres
    } ?: Unit

    /**
     * The player is pushed on the parent controller's router, not this one, and nothing happens
     * when there is no parent. The tag "player_controller" lets the player be found on that
     * router. seasons and sortedEpisodes are null until provideSeasons has run.
     */
    override fun watchMovie(currentMovie: Movie, episodeKey: String?) {
        parentController?.router
            ?.pushController(
                RouterTransaction.with(
                    PlayerController(
                        currentMovie,
                        episodeKey,
                        seasons,
                        sortedEpisodes
                    )
                ).apply {
                    // The tag identifies the pushed player transaction on the parent router.
                    tag("player_controller")
                })
    }

    override fun isLiked(liked: Boolean) {
        isLiked.isChecked = liked
    }

    override fun showDuration(duration: String) {
        view?.findViewById<TextView>(R.id.movieDuration)?.text = duration
    }

    override fun showPremierDate(year: String) =
        view?.run {
            findViewById<TextView>(R.id.premierDate)?.text = year
        } ?: Unit

    /**
     * An empty list hides only the label; the recycler still receives an adapter with no items.
     */
    override fun showSequel(sequels: List<Movie>) {
        if (sequels.isEmpty()) {
            view?.let {
                it.findViewById<TextView>(R.id.sequelLabel)?.visibility = View.GONE
            }
        }
        val sequelMovies = view?.findViewById<RecyclerView>(R.id.sequelList)

        sequelMovies?.let {
            it.layoutManager = LinearLayoutManager(
                it.context, LinearLayoutManager.HORIZONTAL, false
            )
            // A tapped sequel is pushed on this router with a FadeChangeHandler set directly.
            // Recommendations instead get their handlers from ControllerNavigator.
            it.adapter = MovieAdapter(sequels) { movie: Movie ->
                router.pushController(RouterTransaction.with(MovieDetailsController(movie)).apply {
                    pushChangeHandler(FadeChangeHandler())
                })
            }
        }
    }
}
