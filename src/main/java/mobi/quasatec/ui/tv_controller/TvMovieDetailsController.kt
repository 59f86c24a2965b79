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
import androidx.leanback.widget.GridLayoutManager
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton

import j2.d_2
import j2.m_2

import k2.b_2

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

import app.navigation.ControllerNavigator

import java.math.BigDecimal
import java.math.RoundingMode

class TvMovieDetailsController : BaseMvpFragment, TvMovieDetailsPresenter.TvMovieDetailsView {

    constructor() : super()

    // constructor with arguments
    constructor(movie: Movie) : super(
        Bundle().apply {
            putSerializable("movie", movie)
        }
    )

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

    var seasonsAdapter: SeasonAdapter? = null
    lateinit var seasonRecycler: RecyclerView

    var seasons: List<Season> = emptyList()
    var episodes: List<Episode> = emptyList()

    val blurRadius = 1f

    init {
        N2(2)
    }

    override fun A2(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_tv_controller_movie_details, container, false)
    }

    override fun B2() {
        super.B2()
        // Only the adapter reference is dropped; showSeasons builds a fresh one.
        seasonsAdapter = null
    }

    override fun showEmptyState() {
        l?.findViewById<RecyclerView>(R.id.sequelList)?.visibility = View.GONE
        l?.findViewById<TextView>(R.id.sequelLabel)?.visibility = View.GONE
    }

    override fun showTitle(releaseDate: String) {

        val premiereValue = l?.findViewById<TextView>(R.id.premiereLabelValue)
        // An empty date hides both the label and the value. Nothing in this class makes them
        // visible again.
        if (releaseDate.isEmpty()) {
            l?.findViewById<TextView>(R.id.premiereLabel)?.visibility = View.GONE
            premiereValue?.visibility = View.GONE
        } else {
            premiereValue?.text = releaseDate
        }
    }

    override fun showDescription(description: String) {

        l?.findViewById<TextView>(R.id.movieDescription)?.text = description
    }

    override fun showPosterUrl(title: String) {

        l?.findViewById<TextView>(R.id.mainTitle)?.text = title
    }

    override fun setEpisodeWatched(coverUrl: String, isFromNetwork: Boolean) {

        Log.d("COVER", "Url for movie cover (from movie.poster): ${coverUrl}")

        if (coverUrl.isNotEmpty()) {

            // Показываем постер
            if (isFromNetwork) {
                // Nothing is loaded if l is null.
                val rootView = l ?: return
                Glide.with(rootView.context)
                    .load(coverUrl)
                    .into(coverView)
            } else {
                val rootView = l ?: return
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
                            try {
                                // Runs only for local covers; network covers on the branch above
                                // are shown unblurred. Element.U8_4 matches the ARGB_8888 output
                                // bitmap created below.
                                val rs = RenderScript.create(this@TvMovieDetailsController.o2())
                                val input = Allocation.createFromBitmap(rs, bitmap);
                                val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                                blur.setRadius(blurRadius);
                                blur.setInput(input);
                                val output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                val processedAllocation = Allocation.createFromBitmap(rs, output);
                                blur.forEach(processedAllocation)
                                processedAllocation.copyTo(output)
                                rs.destroy()
                                bitmap = output
                            } catch (e: Exception) {
                                Log.e("Blur", "Can't blur image, ${e.message}")
                                e.printStackTrace()
                            }
                            blurImageView.setImageBitmap(bitmap)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        } else {

            // An empty URL shows the bundled placeholder instead of loading anything.
            coverView.setImageResource(R.drawable.tv_movie_details_cover_placeholder)
        }
    }

    override fun showMovieInfo(zonaRating: String, imdbRating: String, ksRating: String) {

        var rating = zonaRating

        try {
            // Отрицательный рейтинг пересчитывается прибавлением 10
            if (zonaRating.toDouble() < 0) {
                Log.d("Rating value replace", "old value: ${zonaRating}")
                // Worked example: "-2.25" becomes 7.75, which HALF_EVEN rounds to "7.8". "-10"
                // becomes "0.0", so the recoloured value is then hidden by the zero check below.
                rating = BigDecimal((zonaRating.toDouble() + 10.0).toString())
                    .setScale(1, RoundingMode.HALF_EVEN).toString()
                Log.d("Rating value replace", "new value value: ${zonaRating}")
            }
        } catch (e: Exception) {

            Log.e("Number operation", e.message.toString())
            e.printStackTrace()
        }

        l?.let {

            // Если рейтинг был пересчитан, выделить его цветом заголовка окна
            if (zonaRating == rating) {

                zonaRatingValue.text = zonaRating
            } else {

                zonaRatingValue.text = rating
                zonaRatingValue.setTextColor(it.resources.getColor(R.color.status_bar_color))
                zonaLabel.setTextColor(it.resources.getColor(R.color.status_bar_color))
            }

            // The zero check compares text, so only the exact string "0.0" hides the row.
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

    override fun showYear(subTitle: String) {

        // Adds a trailing separator, so "Title" is shown as "Title, ".
        l?.findViewById<TextView>(R.id.originalTitle)?.text = subTitle + ", "
    }

    override fun initDependencies() {
        presenter = Application.requireComponent().providerMovieDetailsPresenter()
    }

    override fun showActors(actors: List<Actor>) {

        // An empty list changes nothing, and the actor views keep whatever visibility they had.
        if (actors.isNotEmpty()) {

            l?.findViewById<TextView>(R.id.actorsLabel)?.visibility = View.VISIBLE
            val actorsList = l?.findViewById<HorizontalGridView>(R.id.actorsList)
            actorsList?.visibility = View.VISIBLE

            val layoutManager = GridLayoutManager()
            layoutManager.Q1(RecyclerView.HORIZONTAL)
            actorsList?.adapter = ActorAdapter(actors)
            actorsList?.layoutManager = layoutManager
        }
    }

    override fun showProgress() {

        l?.findViewById<RecyclerView>(R.id.recommendList)?.visibility = View.GONE
        l?.findViewById<TextView>(R.id.recommendLabel)?.visibility = View.GONE
    }

    override fun hideProgress() {

        seasonRecycler.visibility = View.GONE
    }

    // Показать страну
    override fun showRating(countries: String) {

        l?.findViewById<TextView>(R.id.countriesLabel)?.text = countries
    }

    // Показать сценариста
    override fun showGenre(scenario: String) {

        // An empty value leaves the label and value views untouched.
        if (scenario.isNotEmpty()) {

            l?.findViewById<TextView>(R.id.scenarioLabelValue)?.let {
                it.visibility = View.VISIBLE
                it.text = scenario
            }
            l?.findViewById<TextView>(R.id.scenarioLabel)?.visibility = View.VISIBLE
        }
    }

    // Показать, что просмотрено
    override fun setFavorite(isFavorite: Boolean) {

        // Setting isChecked fires the listener installed in y2 whenever the state actually
        // changes, so this also calls presenter.addToFavorites.
        isWatched.isChecked = isFavorite
    }

    // Показать режиссера
    override fun showError(director: String) {

        // An empty value leaves the label and value views untouched.
        if (director.isNotEmpty()) {

            l?.findViewById<TextView>(R.id.directorLabelValue)?.let {
                it.visibility = View.VISIBLE
                it.text = director
            }
            l?.findViewById<TextView>(R.id.directorLabel)?.visibility = View.VISIBLE
        }
    }

    // Фокус на кнопку просмотра и настройка переходов фокуса
    override fun hideContent() {

        watchMovieBtn.apply {

            // requestFocus fails in touch mode unless the view is focusable in touch mode. The
            // flag is enabled only for this call and then switched off again.
            isFocusableInTouchMode = true
            requestFocus()
            isFocusableInTouchMode = false
        }

        // Pressing right on the like checkbox moves focus to the watched checkbox.
        isLiked.nextFocusRightId = R.id.checkbox_watched

        val currentMovie = movie
        // Applies only when a movie is present and it is not a serial. Serials keep the seasons
        // list focusable and the default down target.
        if (currentMovie != null && !currentMovie.serial) {

            // Отключить список сезонов от фокусировки
            seasonRecycler.isFocusable = false
            // Указываем что при клавише "вниз" фокус переходит на список актеров
            watchMovieBtn.nextFocusDownId = R.id.actorsList
        }

        watchMovieBtn.onFocusChangeListener = TvFocusListener(this)
    }

    override fun showCountry(buttonText: String) {

        watchMovieBtn.apply {

            visibility = View.VISIBLE
            text = buttonText
        }
        // INVISIBLE rather than GONE, so the spacer still takes up its room in the layout.
        l?.findViewById<Space>(R.id.spaceWatchBtnToFavCheckBox)?.visibility = View.INVISIBLE
    }

    override fun showRateDialog() {
        val router = k
        if (router != null) {
            val controller: d_2 =
                TvConnectionErrorFragment(876489).apply {
                    O2(this@TvMovieDetailsController)
                }
            val transaction = m_2(controller)
            transaction.d(b_2(1000L))
            transaction.b(b_2())
            router.E(transaction)
        }
    }

    override fun showSimilarMovies(recommends: List<Movie>) {

        l?.findViewById<RecyclerView>(R.id.recommendList)?.apply {

            layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Each click opens another details controller for the clicked movie, using the same
            // change handlers as the sequel list.
            val adapter = MovieAdapter2(recommends) {
                val controller = TvMovieDetailsController(it)
                val transaction = m_2(controller)
                ControllerNavigator.applyChangeHandlers(transaction)
                this@TvMovieDetailsController.k.E(transaction)

            }
            this.adapter = adapter
        }
    }

    override fun showTrailer(genres: String) {

        l?.findViewById<TextView>(R.id.genresLabel)?.text = genres
    }

    override fun showMovieDetails(currentMovie: Movie, key: String?) {
        presenter.yandexMetricaExtensions.reportPlayerOpened(currentMovie, key)

        // Passes whatever showSeasons stored last. If showSeasons never ran, both lists are still
        // empty.
        val controller = TvPlayerController(currentMovie, key, seasons, episodes)
        val transaction = m_2(controller)

        m?.k?.E(transaction)
        k?.E(transaction)
    }

    // Показать, что понравилось
    override fun setLoading(isLoading: Boolean) {

        // Setting isChecked fires the listener installed in y2 whenever the state actually
        // changes, so this also calls presenter.setReaction.
        isLiked.isChecked = isLoading
    }

    // Показать длительность
    override fun showSubtitle(duration: String) {

        l?.findViewById<TextView>(R.id.movieDuration)?.text = duration
    }

    override fun showToast(@StringRes stringId: Int) {
        l?.context?.let {
            Toast.makeText(it, stringId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun v2(): Boolean {

        k.z()

        l?.let {
            // The result is delivered only when the view is not in touch mode, i.e. during D-pad
            // or remote navigation.
            if (!it.isInTouchMode) {

                u2()?.w2(395882, 395882, Intent())
            }
        }
        // Always returns true, whatever branch ran.
        return true
    }

    override fun showDuration(year: String) {

        l?.findViewById<TextView>(R.id.premierDate)?.text = year
    }

    override fun w2(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only this request code combined with RESULT_OK opens the store page; everything else is
        // ignored.
        if (requestCode == 876489345 && resultCode == Activity.RESULT_OK) {
            try {
                // Открыть страницу приложения в маркете
                P2(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${presenter.webViewPackage}")))
            } catch (e: ActivityNotFoundException) {
                // Маркета нет, открыть страницу в браузере
                P2(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${presenter.webViewPackage}")))
            }
        }
    }

    // Показывает список сиквелов
    override fun showPopularMovies(sequels: List<Movie>) {
        val sequelList = l?.findViewById<RecyclerView>(R.id.sequelList)
        sequelList?.visibility = View.VISIBLE

        sequelList?.apply {
            adapter = MovieAdapter2(sequels) {
                val controller = TvMovieDetailsController(it)
                val transaction = m_2(controller)
                ControllerNavigator.applyChangeHandlers(transaction)
                this@TvMovieDetailsController.k.E(transaction)
            }
            layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }

    override fun y2(view: View) {
        super.y2(view)

        // The key must match the one written by the Movie constructor. The cast throws if no Movie
        // is stored under it.
        movie = b.getSerializable("movie") as Movie

        presenter.searchLastQueryRepository.saveIntoLastViews(movie!!)
        // Cleared every time a details screen is set up.
        TvActivity.deepLinkMovieId = null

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
            presenter.startedWatchMovie(movie!!)
        }

        buttonUp.setOnClickListener { view ->

            scrollView.smoothScrollTo(0, 0)
            // Focus returns to the clicked button after 500 ms, giving the animated scroll to the
            // top time to run first.
            scrollView.postDelayed({ view.requestFocus() }, 500)
        }

        returnToCatalogBtn?.setOnClickListener {
            presenter.returnToCatalog()
        }

        toolbar.setNavigationOnClickListener { presenter.favoriteMovies() }

        isWatched.setOnCheckedChangeListener { _, isChecked ->
            presenter.addToFavorites(isChecked, movie!!)
        }

        // Like button click
        isLiked.setOnCheckedChangeListener { _, isChecked ->
            buttonUp.requestFocus()
            presenter.setReaction(isChecked, movie!!)
        }

        // The movie is read from the arguments again and handed to the presenter before
        // loadDetails is called.
        presenter.currentMovie = (b.getSerializable("movie") as Movie)
        presenter.loadDetails()

        // Must come after every view lookup above, because hideContent reads lateinit views that
        // would otherwise throw.
        hideContent()
    }

    override fun showSeasons(seasons: List<Season>, sortedEpisodes: List<Episode>, currentEpisodeId: String?) {
        val initEpisode = { episode: Episode ->
            if (episode.isEnable()) {
                // Episodes that are not enabled are ignored. Enabled ones open with
                // presenter.currentMovie and that episode's key.
                presenter.viewState.showMovieDetails(presenter.currentMovie, episode.episode_key)
            }
        }
        // A new adapter is built on every call, replacing the previous one.
        seasonsAdapter = SeasonAdapter(initEpisode, movie!!, currentEpisodeId)
        seasonRecycler.apply {
            adapter = seasonsAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }
        seasonsAdapter?.apply {
            // The seasons list is assigned after the adapter is attached, so notifyDataSetChanged
            // redraws it with the new data.
            this.seasons = seasons
            notifyDataSetChanged()
        }
        // Kept so that showMovieDetails can pass them on to the player.
        this.seasons = seasons
        this.episodes = sortedEpisodes
    }
}
