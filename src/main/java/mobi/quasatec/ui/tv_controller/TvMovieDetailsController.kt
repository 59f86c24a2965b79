/*
 * Shows the details screen for one Movie on a TV layout. onAttach reads the Movie from the
 * arguments, binds the views and listeners, hands the Movie to the Moxy presenter and calls
 * loadDetails, after which the presenter fills the screen through the TvMovieDetailsView
 * callbacks. Those callbacks cover titles, cover, ratings, people, seasons, sequels and
 * recommendations. Views are looked up in onAttach, so any callback that touches a lateinit view
 * needs onAttach to have run first. Picking a sequel or a recommendation pushes another instance
 * of this controller, while watching pushes a TvPlayerController with the seasons and episodes
 * remembered from showSeasons.
 */
package mobi.quasatec.ui.tv_controller

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Space
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

import mobil.zona.R

import mobi.quasatec.Application
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.ui.TvActivity
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager
import mobi.quasatec.ui.tv_controller.player.TvPlayerController

import moxy.presenter.InjectPresenter

import app.tvcontroller.TvConnectionErrorFragment
import app.ui.adapters.ActorAdapter
import app.ui.adapters.MovieAdapter2
import app.ui.adapters.SeasonAdapter
import app.ui.adapters.TvFocusListener
import app.ui.base.BaseMvpFragment

import navigation.ControllerNavigator

import app.movie.status.loadDetails
import app.tv.TvMovieDetailsCheckListener
import app.tv.TvMovieDetailsClickListener

import java.math.BigDecimal
import java.math.RoundingMode

class TvMovieDetailsController : BaseMvpFragment, TvMovieDetailsPresenter.TvMovieDetailsView {

    /**
     * onAttach requires a Movie under the "movie" key of args, and this form supplies none itself.
     */
    constructor() : super()

    // constructor with arguments
    constructor(movie: Movie) : super(
        Bundle().apply {
            // The "movie" key is read back twice in onAttach, once for the movie field and once
            // for presenter.currentMovie.
            putSerializable("movie", movie)
        }
    )

    /**
     * Filled by the Moxy presenter binder, and also assigned in initDependencies from the
     * application component.
     */
    @InjectPresenter
    lateinit var presenter: TvMovieDetailsPresenter

    // Данные о фильме
    var movie: Movie? = null

    // Views
    lateinit var zonaLabel: TextView
    lateinit var imdbLabel: TextView
    lateinit var kinopoiskLabel: TextView
    lateinit var coverView: AppCompatImageView
    lateinit var watchMovieBtn: AppCompatButton
    lateinit var returnToCatalogBtn: MaterialButton
    lateinit var buttonUp: MaterialButton
    lateinit var scrollView: NestedScrollView
    lateinit var isLiked: CheckBox
    lateinit var isWatched: CheckBox
    lateinit var toolbar: Toolbar
    lateinit var zonaRatingValue: TextView
    lateinit var imdbRatingValue: TextView
    lateinit var kinopoiskRatingValue: TextView

    /**
     * Nullable so that onDestroy can drop it; each showSeasons call creates a new one.
     */
    var seasonsAdapter: SeasonAdapter? = null
    lateinit var seasonRecycler: RecyclerView

    /**
     * Stored by showSeasons and handed to TvPlayerController by watchMovie; both lists stay empty
     * if showSeasons never ran.
     */
    var seasons: List<Season> = emptyList()
    var episodes: List<Episode> = emptyList()

    /**
     * Radius passed to ScriptIntrinsicBlur, which accepts values above 0 up to 25, so 1 gives only
     * a light blur of non-poster covers.
     */
    val blurRadius = 1f

    init {
        // RETAIN_DETACH keeps the inflated view while the controller is detached, so a later
        // onAttach finds the same views and runs its whole setup on them again.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_tv_controller_movie_details, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter, whose episode click lambda captures this controller through the
        // presenter reference.
        seasonsAdapter = null
    }

    /**
     * Hides both the sequel list and its heading; showSequels later makes only the list visible
     * again, not the heading.
     */
    override fun hideSequels() {
        view?.findViewById<RecyclerView>(R.id.sequelList)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.sequelLabel)?.visibility = View.GONE
    }

    override fun showRelease(releaseDate: String) {

        val premiereValue = view?.findViewById<TextView>(R.id.premiereLabelValue)
        // An empty date hides both the label and the value; otherwise only the text is set, and
        // visibility stays as the layout or an earlier call left it.
        if (releaseDate.isEmpty()) {
            view?.findViewById<TextView>(R.id.premiereLabel)?.visibility = View.GONE
            premiereValue?.visibility = View.GONE
        } else {
            premiereValue?.text = releaseDate
        }
    }

    override fun showDescription(description: String) {

        view?.findViewById<TextView>(R.id.movieDescription)?.text = description
    }

    override fun showTitle(title: String) {

        view?.findViewById<TextView>(R.id.mainTitle)?.text = title
    }

    override fun showCover(coverUrl: String, isPoster: Boolean) {

        Log.d("COVER", "Url for movie cover (from movie.poster): ${coverUrl}")

        // An empty URL falls through to the placeholder drawable; a non-empty one is loaded by
        // Glide, either straight into coverView or blurred first.
        if (coverUrl.isNotEmpty()) {

            // Показываем постер
            if (isPoster) {
                // Nothing is loaded if view is null.
                val rootView = view ?: return
                Glide.with(rootView.context)
                    .load(coverUrl)
                    .into(coverView)
            } else {
                // Glide delivers a Bitmap here instead of a Drawable so the pixels can be blurred
                // before display.
                val rootView = view ?: return
                Glide.with(rootView.context)
                    .asBitmap()
                    .load(coverUrl)
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val blurImageView = coverView
                            var bitmap = resource
                            // Declared outside the try so that finally can destroy the context
                            // even when a step throws; a new RenderScript context is created for
                            // every loaded cover.
                            var rs: RenderScript? = null
                            try {
                                // Runs only for non-poster covers; posters on the branch above
                                // are shown unblurred. Element.U8_4 matches the ARGB_8888 output
                                // bitmap created below.
                                rs = RenderScript.create(this@TvMovieDetailsController.applicationContext)
                                val input = Allocation.createFromBitmap(rs, bitmap);
                                val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                                blur.setRadius(blurRadius);
                                blur.setInput(input);
                                // The output matches the input size, so a 1280x720 cover yields a
                                // 1280x720 blurred bitmap.
                                val output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                val processedAllocation = Allocation.createFromBitmap(rs, output);
                                // Runs the blur from the input allocation into the output
                                // allocation, and copyTo then moves those pixels into the output
                                // Bitmap.
                                blur.forEach(processedAllocation)
                                processedAllocation.copyTo(output)
                                bitmap = output
                            } catch (e: Exception) {
                                // On failure, bitmap still points at the original resource, so the
                                // cover is shown unblurred.
                                Log.e("Blur", "Can't blur image, ${e.message}")
                                e.printStackTrace()
                            } finally {
                                rs?.destroy()
                            }
                            blurImageView.setImageBitmap(bitmap)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        } else {

            coverView.setImageResource(R.drawable.tv_movie_details_cover_placeholder)
        }
    }

    override fun showRatings(zonaRating: String, imdbRating: String, ksRating: String) {

        var rating = zonaRating

        try {
            // Отрицательный рейтинг пересчитывается прибавлением 10
            if (zonaRating.toDouble() < 0) {
                Log.d("Rating value replace", "old value: ${zonaRating}")
                // Example: "-2.5" becomes -2.5 + 10 = 7.5, and BigDecimal with scale 1 and
                // HALF_EVEN gives "7.5"; "-10.0" gives "0.0", which the check below then hides.
                rating = BigDecimal((zonaRating.toDouble() + 10.0).toString())
                    .setScale(1, RoundingMode.HALF_EVEN).toString()
                Log.d("Rating value replace", "new value value: ${zonaRating}")
            }
        } catch (e: Exception) {

            Log.e("Number operation", e.message.toString())
            e.printStackTrace()
        }

        view?.let {

            // Если рейтинг был пересчитан, выделить его цветом заголовка окна
            if (zonaRating == rating) {

                zonaRatingValue.text = zonaRating
            } else {

                zonaRatingValue.text = rating
                zonaRatingValue.setTextColor(it.resources.getColor(R.color.status_bar_color))
                zonaLabel.setTextColor(it.resources.getColor(R.color.status_bar_color))
            }

            // Only the exact text "0.0" counts as missing, so "0" or "0.00" would still be shown;
            // the same rule holds for the other two ratings.
            if (rating != "0.0") {

                zonaRatingValue.text = rating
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

    override fun showSubTitle(subTitle: String) {

        // Example: "Alien" is shown as "Alien, ".
        view?.findViewById<TextView>(R.id.originalTitle)?.text = subTitle + ", "
    }

    override fun initDependencies() {
        // Takes the presenter from the application's dependency component.
        presenter = Application.requireComponent().providerMovieDetailsPresenter()
    }

    override fun showActors(actors: List<Actor>) {

        // An empty list leaves the heading and the list in whatever visibility the layout gives
        // them.
        if (actors.isNotEmpty()) {

            view?.findViewById<TextView>(R.id.actorsLabel)?.visibility = View.VISIBLE
            val actorsList = view?.findViewById<HorizontalGridView>(R.id.actorsList)
            actorsList?.visibility = View.VISIBLE

            // HorizontalGridView lays the actors out in a row with its own layout manager.
            actorsList?.adapter = ActorAdapter(actors)
        }
    }

    override fun hideRecommendations() {

        view?.findViewById<RecyclerView>(R.id.recommendList)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.recommendLabel)?.visibility = View.GONE
    }

    override fun hideEpisodes() {

        // Unlike the other hide methods, this one uses a lateinit field, so it throws if onAttach
        // has not run yet.
        seasonRecycler.visibility = View.GONE
    }

    // Показать страну
    override fun showCountries(countries: String) {

        view?.findViewById<TextView>(R.id.countriesLabel)?.text = countries
    }

    // Показать сценариста
    override fun showScenario(scenario: String) {

        // Empty text leaves the row as it was; non-empty text shows both the label and the value.
        if (scenario.isNotEmpty()) {

            view?.findViewById<TextView>(R.id.scenarioLabelValue)?.let {
                it.visibility = View.VISIBLE
                it.text = scenario
            }
            view?.findViewById<TextView>(R.id.scenarioLabel)?.visibility = View.VISIBLE
        }
    }

    // Показать, что просмотрено
    override fun setWatched(watched: Boolean) {

        // Setting isChecked fires the listener installed in onAttach whenever the state actually
        // changes, so this also stores the watched mark (the add stores it only once).
        isWatched.isChecked = watched
    }

    // Показать режиссера
    override fun showError(director: String) {

        // Fills the director row. Empty text leaves it as it was; non-empty text shows both the
        // label and the value.
        if (director.isNotEmpty()) {

            view?.findViewById<TextView>(R.id.directorLabelValue)?.let {
                it.visibility = View.VISIBLE
                it.text = director
            }
            view?.findViewById<TextView>(R.id.directorLabel)?.visibility = View.VISIBLE
        }
    }

    // Фокус на кнопку просмотра и настройка переходов фокуса
    override fun startFocusScenario() {

        // Turning isFocusableInTouchMode on lets requestFocus succeed even in touch mode; it is
        // set back to false so that only this one request is affected.
        watchMovieBtn.apply {

            isFocusableInTouchMode = true
            requestFocus()
            isFocusableInTouchMode = false
        }

        // Pressing right on the favourite box moves focus to the watched box.
        isLiked.nextFocusRightId = R.id.checkbox_watched

        val currentMovie = movie
        // For a non-serial movie the season list cannot take focus, and Down from the watch button
        // goes to the actors list; for serials, or a null movie, the default focus search applies.
        if (currentMovie != null && !currentMovie.serial) {

            // Отключить список сезонов от фокусировки
            seasonRecycler.isFocusable = false
            // Указываем что при клавише "вниз" фокус переходит на список актеров
            watchMovieBtn.nextFocusDownId = R.id.actorsList
        }

        watchMovieBtn.onFocusChangeListener = TvFocusListener(this)
    }

    override fun initWatchButton(buttonText: String) {

        watchMovieBtn.apply {

            visibility = View.VISIBLE
            text = buttonText
        }
        // INVISIBLE still takes up layout room, unlike GONE.
        view?.findViewById<Space>(R.id.spaceWatchBtnToFavCheckBox)?.visibility = View.INVISIBLE
    }

    override fun showConnectionError() {
        val router = this.router
        // Nothing is shown when no router is attached; otherwise the error controller is pushed
        // with a one-second fade in and a default fade out, with this controller as its
        // targetController.
        if (router != null) {
            val controller: Controller =
                TvConnectionErrorFragment(876489).apply {
                    targetController = this@TvMovieDetailsController
                }
            val transaction = RouterTransaction.with(controller)
            transaction.pushChangeHandler(FadeChangeHandler(1000L))
            transaction.popChangeHandler(FadeChangeHandler())
            router.pushController(transaction)
        }
    }

    override fun showRecommends(recommends: List<Movie>) {

        view?.findViewById<RecyclerView>(R.id.recommendList)?.apply {

            layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Clicking an item opens a new details controller for the clicked Movie on this
            // controller's router, stacking it above this one.
            val adapter = MovieAdapter2(recommends) {
                val controller = TvMovieDetailsController(it)
                val transaction = RouterTransaction.with(controller)
                ControllerNavigator.applyChangeHandlers(transaction)
                this@TvMovieDetailsController.router.pushController(transaction)

            }
            this.adapter = adapter
        }
    }

    override fun showGenres(genres: String) {

        view?.findViewById<TextView>(R.id.genresLabel)?.text = genres
    }

    override fun watchMovie(currentMovie: Movie, key: String?) {
        presenter.yandexMetricaExtensions.reportWatchButtonPressed(currentMovie, key)

        // seasons and episodes are whatever showSeasons last stored, or empty lists if it never
        // ran.
        val controller = TvPlayerController(currentMovie, key, seasons, episodes)
        // The player goes onto the parent controller's router when there is one, otherwise onto
        // this controller's router; if both are null, nothing is pushed.
        val transaction = RouterTransaction.with(controller)

        (parentController?.router ?: router)?.pushController(transaction)
    }

    // Показать, что понравилось
    override fun setLiked(liked: Boolean) {

        // Setting isChecked fires the listener installed in onAttach whenever the state actually
        // changes, so this also stores the favourite mark (the add stores it only once).
        isLiked.isChecked = liked
    }

    // Показать длительность
    override fun showDuration(duration: String) {

        view?.findViewById<TextView>(R.id.movieDuration)?.text = duration
    }

    override fun showError(@StringRes stringId: Int) {
        // No toast is shown while the view is detached.
        view?.context?.let {
            Toast.makeText(it, stringId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun handleBack(): Boolean {

        // Pops this controller first. Then, only under D-pad navigation (not touch mode), it calls
        // targetController's onActivityResult with 395882 as both request and result code.
        // Returning true marks Back as handled.
        router.popCurrentController()

        view?.let {
            if (!it.isInTouchMode) {

                targetController?.onActivityResult(395882, 395882, Intent())
            }
        }
        return true
    }

    override fun showPremierDate(date: String) {

        view?.findViewById<TextView>(R.id.premierDate)?.text = date
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only this request code together with RESULT_OK opens the store page for
        // presenter.webViewPackage; the market: scheme needs a store app, and
        // ActivityNotFoundException falls back to the web page for the same package.
        if (requestCode == 876489345 && resultCode == Activity.RESULT_OK) {
            try {
                // Открыть страницу приложения в маркете
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${presenter.webViewPackage}")))
            } catch (e: ActivityNotFoundException) {
                // Маркета нет, открыть страницу в браузере
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${presenter.webViewPackage}")))
            }
        }
    }

    // Показывает список сиквелов
    override fun showSequels(sequels: List<Movie>) {
        val sequelList = view?.findViewById<RecyclerView>(R.id.sequelList)
        // Only the list is made visible; its heading keeps its current visibility, so after
        // hideSequels it stays hidden.
        sequelList?.visibility = View.VISIBLE

        sequelList?.apply {
            adapter = MovieAdapter2(sequels) {
                val controller = TvMovieDetailsController(it)
                val transaction = RouterTransaction.with(controller)
                ControllerNavigator.applyChangeHandlers(transaction)
                this@TvMovieDetailsController.router.pushController(transaction)
            }
            // Set after the adapter; RecyclerView lays out items only once both are present.
            layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Runs on every attach and requires a Movie under "movie" in args; a missing entry makes
        // this cast throw.
        movie = args.getSerializable("movie") as Movie

        // Adds the movie to the last-viewed history on each attach, and clears the pending
        // deep-link id held on TvActivity.
        presenter.searchLastQueryRepository.saveIntoLastViews(movie!!)
        TvActivity.deepLinkMovieId = null

        // Every lateinit view is bound from here on; callbacks that use them earlier would throw
        // UninitializedPropertyAccessException.
        seasonRecycler = view.findViewById(R.id.seasons_list_rv)
        toolbar = view.findViewById(R.id.toolbar)
        buttonUp = view.findViewById(R.id.buttonUp)
        scrollView = view.findViewById(R.id.scrollView)
        returnToCatalogBtn = view.findViewById(R.id.buttonReturnCatalog)
        isLiked = view.findViewById(R.id.checkbox_favorite)
        isWatched = view.findViewById(R.id.checkbox_watched)
        val notifyAboutNewSeriesCheckBox = view.findViewById<CheckBox>(R.id.checkbox_notify)
        watchMovieBtn = view.findViewById(R.id.watchMovieBtn)
        coverView = view. findViewById(R.id.coverView)
        zonaRatingValue = view.findViewById(R.id.zonaRatingValue)
        zonaLabel = view.findViewById(R.id.zonaLabel)
        imdbRatingValue = view.findViewById(R.id.imdbRatingValue)
        imdbLabel = view.findViewById(R.id.imdbLabel)
        kinopoiskRatingValue = view.findViewById(R.id.kinoPoiskRatingValue)
        kinopoiskLabel = view.findViewById(R.id.kinopoiskLabel)

        watchMovieBtn?.setOnClickListener {
            TvMovieDetailsClickListener(this, 0).onClick(it)
        }

        // Scrolls to the top and, 500 ms later, while the smooth scroll runs, gives focus back to
        // the clicked buttonUp that the lambda receives as view.
        buttonUp.setOnClickListener { view ->

            scrollView.smoothScrollTo(0, 0)
            scrollView.postDelayed({ view.requestFocus() }, 500)
        }

        returnToCatalogBtn?.setOnClickListener {
            TvMovieDetailsClickListener(this, 2).onClick(it)
        }

        toolbar.setNavigationOnClickListener(TvMovieDetailsClickListener(this, 3))

        // Passes null as the button, so only isChecked reaches TvMovieDetailsCheckListener.
        isWatched.setOnCheckedChangeListener { _, isChecked ->
            TvMovieDetailsCheckListener(this, 0).onCheckedChanged(null, isChecked)
        }

        // Like button click
        isLiked.setOnCheckedChangeListener { _, isChecked ->
            buttonUp.requestFocus()
            // Focus moves to buttonUp before this listener runs.
            TvMovieDetailsCheckListener(this, 1).onCheckedChanged(null, isChecked)
        }

        // presenter.currentMovie gets its own cast of the same argument, and is set before
        // loadDetails is called.
        presenter.currentMovie = (args.getSerializable("movie") as Movie)
        presenter.loadDetails()

        // Must come after every view lookup above, because startFocusScenario reads lateinit views
        // that would otherwise throw.
        startFocusScenario()
    }

    override fun showSeasons(seasons: List<Season>, sortedEpisodes: List<Episode>, currentEpisodeId: String?) {
        // Disabled episodes are ignored; enabled ones go through the presenter's view state to
        // watchMovie with that episode's key.
        val initEpisode = { episode: Episode ->
            if (episode.isEnable) {
                presenter.viewState.watchMovie(presenter.currentMovie, episode.episode_key)
            }
        }
        // movie!! relies on onAttach having set movie first.
        seasonsAdapter = SeasonAdapter(initEpisode, movie!!, currentEpisodeId)
        seasonRecycler.apply {
            adapter = seasonsAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }
        seasonsAdapter?.apply {
            // The seasons are set after the adapter is attached, and notifyDataSetChanged redraws
            // the whole list.
            this.seasons = seasons
            notifyDataSetChanged()
        }
        // Kept so that watchMovie can pass them on to the player.
        this.seasons = seasons
        this.episodes = sortedEpisodes
    }
}
