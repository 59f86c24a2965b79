/*
 * Builds a TV profile screen of horizontal rows (favorite movies, favorite series, watched movies,
 * watched series, favorite channels, plus a hidden notifications row), with support,
 * version-switch and version-name controls below them. onCreateView looks up every row's widgets
 * into lateinit fields, wires the buttons and starts TvProfileLoadCoroutine on the presenter's
 * scope; the show methods then fill one row each. Every show method that is called before
 * onCreateView has assigned those fields throws UninitializedPropertyAccessException. Each show
 * method builds a fresh adapter, shows either the list or an empty-list message, and moves focus
 * to its title only if no row earlier in a fixed order already holds it.
 */
package mobi.quasatec.ui.tv_controller.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.presenterScope
import mobi.quasatec.Application
import mobil.zona.R
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import app.analytics.SupportMailClickListener
import app.analytics.showEmptyListMessage
import app.movies.list.MovieAdapter
import app.movies.list.TvChannelAdapter
import app.tvprofile.StartIntentHandler
import app.tvprofile.TvProfileLoadCoroutine
import app.ui.base.BaseMvpFragment
import navigation.ControllerNavigator
import tvprofile.TvProfileClickListener
import tvprofile.TvProfileFocusListener

class TvProfileController : BaseMvpFragment(), TvProfilePresenter.TvProfileView {

	/**
	 * Favorite-channels row widgets; channelsAdapter stays null until showFavoriteTvs runs, and it
	 * is replaced on every call.
	 */
	lateinit var mFavoriteChannelsTitle: AppCompatTextView
	lateinit var mShowAllFavoriteChannelsButton: AppCompatButton
	lateinit var mFavoriteChannelsList: RecyclerView
	lateinit var mFavoriteChannelsListIsEmptyTextView: AppCompatTextView
	var channelsAdapter: TvChannelAdapter? = null


	/**
	 * Notifications row: onCreateView looks these up and hides all four, and no method here fills
	 * them.
	 */
	lateinit var mNotificationsTitle: AppCompatTextView
	lateinit var mWatchAllNotificationsButton: AppCompatButton
	lateinit var mNotificationsList: RecyclerView
	lateinit var mNotificationsListIsEmptyTextView: AppCompatTextView

	lateinit var mFavoriteMoviesTitle: AppCompatTextView
	lateinit var mWatchAllFavoriteMoviesButton: AppCompatButton
	lateinit var mFavoriteMoviesList: RecyclerView
	lateinit var mFavoriteMoviesListIsEmptyTextView: AppCompatTextView
	var favoriteMoviesAdapter: MovieAdapter? = null

	lateinit var mFavoriteSeriesTitle: AppCompatTextView
	lateinit var mWatchAllFavoriteSeriesButton: AppCompatButton
	lateinit var mFavoriteSeriesList: RecyclerView
	lateinit var mFavoriteSeriesListIsEmptyTextView: AppCompatTextView
	var favoriteSeriesAdapter: MovieAdapter? = null

	lateinit var mWatchedMoviesTitle: AppCompatTextView
	lateinit var mShowAllWatchedMoviesButton: AppCompatButton
	lateinit var mWatchedMoviesList: RecyclerView
	lateinit var mWatchedMoviesListIsEmptyTextView: AppCompatTextView
	var watchedMoviesAdapter: MovieAdapter? = null

	lateinit var mWatchedSeriesTitle: AppCompatTextView
	lateinit var mShowAllWatchedSeriesButton: AppCompatButton
	lateinit var mWatchedSeriesList: RecyclerView
	lateinit var mWatchedSeriesListIsEmptyTextView: AppCompatTextView
	var watchedSeriesAdapter: MovieAdapter? = null

	lateinit var mSwitchAppVersionButton: MaterialButton

	lateinit var mSupportButton: AppCompatButton

	lateinit var mVersionNameTextView: AppCompatTextView

	/**
	 * Every show method passes at most this many items to its adapter, so 25 favorite movies show
	 * as 10; a value of 0 would send every movie row into its empty branch.
	 */
	var itemLimit = 10

	/**
	 * providePresenter returns this field, so initDependencies must assign it before Moxy asks for
	 * the presenter.
	 */
	@InjectPresenter
	lateinit var presenter: TvProfilePresenter

	/**
	 * All lateinit fields are assigned here before the load coroutine is launched, because the
	 * show methods it triggers read them.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.view_tv_controller_profile, container, false)

		val scrollView = view.findViewById<NestedScrollView>(R.id.scrollView)

		// Row lookups start from this container rather than from the root view.
		val containerForIncludes = scrollView.findViewById<ConstraintLayout>(R.id.containerForIncludes)

		// Every included row reuses the same ids (verticalRvTitle, button_show_all,
		// horizontalRowRv, listEmptyDescriptionTextView), so each lookup must go through its own
		// row container; a search from the root would return the first row's widget every time.
		val notificationContainer = containerForIncludes.findViewById<ConstraintLayout>(R.id.rowListNotifications)
		mNotificationsTitle = notificationContainer.findViewById<AppCompatTextView>(R.id.verticalRvTitle)
		mWatchAllNotificationsButton = notificationContainer.findViewById<AppCompatButton>(R.id.button_show_all)
		mNotificationsList = notificationContainer.findViewById<RecyclerView>(R.id.horizontalRowRv)
		mNotificationsListIsEmptyTextView = notificationContainer.findViewById<AppCompatTextView>(R.id.listEmptyDescriptionTextView)

		mNotificationsTitle.visibility = View.GONE
		mWatchAllNotificationsButton.visibility = View.GONE
		mNotificationsList.visibility = View.GONE
		mNotificationsListIsEmptyTextView.visibility = View.GONE

		val favoriteMoviesContainer = containerForIncludes.findViewById<ConstraintLayout>(R.id.rowListFavoritesMovies)
		mFavoriteMoviesTitle = favoriteMoviesContainer.findViewById<AppCompatTextView>(R.id.verticalRvTitle)
		mWatchAllFavoriteMoviesButton = favoriteMoviesContainer.findViewById<AppCompatButton>(R.id.button_show_all)
		mFavoriteMoviesList = favoriteMoviesContainer.findViewById<RecyclerView>(R.id.horizontalRowRv)
		mFavoriteMoviesListIsEmptyTextView = favoriteMoviesContainer.findViewById<AppCompatTextView>(R.id.listEmptyDescriptionTextView)

		val favoriteSeriesContainer = containerForIncludes.findViewById<ConstraintLayout>(R.id.rowListFavoriteSeries)
		mFavoriteSeriesTitle = favoriteSeriesContainer.findViewById<AppCompatTextView>(R.id.verticalRvTitle)
		mWatchAllFavoriteSeriesButton = favoriteSeriesContainer.findViewById<AppCompatButton>(R.id.button_show_all)
		mFavoriteSeriesList = favoriteSeriesContainer.findViewById<RecyclerView>(R.id.horizontalRowRv)
		mFavoriteSeriesListIsEmptyTextView = favoriteSeriesContainer.findViewById<AppCompatTextView>(R.id.listEmptyDescriptionTextView)

		val watchedMoviesContainer = containerForIncludes.findViewById<ConstraintLayout>(R.id.rowListWatchedMovies)
		mWatchedMoviesTitle = watchedMoviesContainer.findViewById<AppCompatTextView>(R.id.verticalRvTitle)
		mShowAllWatchedMoviesButton = watchedMoviesContainer.findViewById<AppCompatButton>(R.id.button_show_all)
		mWatchedMoviesList = watchedMoviesContainer.findViewById<RecyclerView>(R.id.horizontalRowRv)
		mWatchedMoviesListIsEmptyTextView = watchedMoviesContainer.findViewById<AppCompatTextView>(R.id.listEmptyDescriptionTextView)

		val watchedSeriesContainer = containerForIncludes.findViewById<ConstraintLayout>(R.id.rowListWatchedSeries)
		mWatchedSeriesTitle = watchedSeriesContainer.findViewById<AppCompatTextView>(R.id.verticalRvTitle)
		mShowAllWatchedSeriesButton = watchedSeriesContainer.findViewById<AppCompatButton>(R.id.button_show_all)
		mWatchedSeriesList = watchedSeriesContainer.findViewById<RecyclerView>(R.id.horizontalRowRv)
		mWatchedSeriesListIsEmptyTextView = watchedSeriesContainer.findViewById<AppCompatTextView>(R.id.listEmptyDescriptionTextView)

		val favoriteChannelsContainer = containerForIncludes.findViewById<ConstraintLayout>(R.id.rowListFavoriteTvChannels)
		mFavoriteChannelsTitle = favoriteChannelsContainer.findViewById<AppCompatTextView>(R.id.verticalRvTitle)
		mShowAllFavoriteChannelsButton = favoriteChannelsContainer.findViewById<AppCompatButton>(R.id.button_show_all)
		mFavoriteChannelsList = favoriteChannelsContainer.findViewById<RecyclerView>(R.id.horizontalRowRv)
		mFavoriteChannelsListIsEmptyTextView = favoriteChannelsContainer.findViewById<AppCompatTextView>(R.id.listEmptyDescriptionTextView)

		mSwitchAppVersionButton = view.findViewById<MaterialButton>(R.id.switchAppVersionButton)
		mSupportButton = view.findViewById<AppCompatButton>(R.id.supportButton)
		// The support address string is formatted into the button label; if activity is null, both
		// lookups yield null and the label is set to null.
		mSupportButton.text = activity?.resources?.getString(R.string.tv_technical_support, activity?.resources?.getString(R.string.support_zona_ru))

		mVersionNameTextView = view.findViewById<AppCompatTextView>(R.id.versionNameTextView)
		// The version literal here is repeated in the support mail text below, so both places must
		// change together.
		mVersionNameTextView.text = activity?.resources?.getString(R.string.app_version, "2.0.31")

		// The load runs in the presenter's scope, so its lifetime follows the presenter, not this
		// view.
		presenter.presenterScope.launch { TvProfileLoadCoroutine(presenter).load() }

		// The mail has an empty subject and a three-line body: app version, Build.MODEL and the
		// SDK level, each formatted through a string resource; on API level 30 the third line is
		// device_android_api_level filled with 30. If resources are null, the address falls back
		// to an empty string and each body line reads "null". StartIntentHandler gets the
		// presenter and is passed as mailIntent.
		mSupportButton.setOnClickListener(
				SupportMailClickListener(
						supportEmail = presenter.context.resources?.getString(R.string.support_zona_ru) ?: "",
						mailSubject = "",
						extraText = "" +
								"${presenter.context.resources?.getString(R.string.app_version, "2.0.31")}\n" +
								"${presenter.context.resources?.getString(R.string.device_model, android.os.Build.MODEL)}\n" +
								"${presenter.context.resources?.getString(R.string.device_android_api_level, android.os.Build.VERSION.SDK_INT)}\n",
						mailIntent = StartIntentHandler(presenter)
				)
		)

		// Click codes in this class run 0 to 10 and are distinct per widget; focus codes run 0 to
		// 9. Reusing a number would make two widgets share behaviour inside TvProfileClickListener
		// or TvProfileFocusListener.
		mSwitchAppVersionButton.setOnClickListener(TvProfileClickListener(this, 0))
		return view
	}

	/**
	 * First in focus priority: when it has items it takes focus without checking the other rows.
	 * An item click pushes TvMovieDetailsController on the parent's router, and if
	 * parentController or its router is null the click does nothing.
	 */
	override fun showFavoriteMovies(context: Context, moviesList: List<Movie>) {
		mFavoriteMoviesTitle.text = context.getString(R.string.favorite_movies)
		favoriteMoviesAdapter = MovieAdapter(
				cornerRadius = cornerRadiusPx,
				onItemClicked = { movie ->
					val transaction = RouterTransaction.with(
							TvMovieDetailsController(
									movie = movie
							)
					)
					ControllerNavigator.applyChangeHandlers(transaction)
					parentController?.router?.pushController(transaction)
				}
		).also {
			it.updateMovies(moviesList.take(itemLimit))
		}
		with(mFavoriteMoviesList) {
			// Emptiness is read from the adapter's itemCount after updateMovies, so it reflects
			// the truncated list.
			if (favoriteMoviesAdapter?.itemCount == 0) {
				showEmptyListMessage(
						state = MoviesState.FAVORITE_MOVIES,
						context = context,
						textView = mFavoriteMoviesListIsEmptyTextView,
						titleTv = TextView(context)
				)
				// In the empty branch the list gets no layout manager or adapter, and the title
				// and show-all button get no click listener.
				mWatchAllFavoriteMoviesButton.visibility = View.GONE
			} else {
				// Установить менеджер компоновки
				layoutManager = TvLinearLayoutManager(
						context,
						LinearLayoutManager.HORIZONTAL,
						false
				)

				adapter = favoriteMoviesAdapter
				mFavoriteMoviesTitle.setOnClickListener(TvProfileClickListener(this@TvProfileController, 3))
				mWatchAllFavoriteMoviesButton.setOnClickListener(TvProfileClickListener(this@TvProfileController, 4))
			}
			// Focus listeners are attached in both branches, so the title keeps its focus
			// behaviour even when the row is empty.
			mFavoriteMoviesTitle.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 2)
			mWatchAllFavoriteMoviesButton.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 3)
		}

		// No isFocused check here, so favorite movies wins focus whichever row was filled before
		// it.
		if (moviesList.isNotEmpty()) {
			mFavoriteMoviesTitle.requestFocus()
		}
	}

	/**
	 * Same flow as showFavoriteMovies, with the FAVORITE_SERIALS empty state and click codes 9 and
	 * 10.
	 */
	override fun showFavoriteSeries(context: Context, moviesList: List<Movie>) {
		mFavoriteSeriesTitle.text = context.getString(R.string.favorite_series)
		favoriteSeriesAdapter = MovieAdapter(
				cornerRadius = cornerRadiusPx,
				onItemClicked = { movie ->
					val transaction = RouterTransaction.with(
							TvMovieDetailsController(
									movie = movie
							)
					)
					ControllerNavigator.applyChangeHandlers(transaction)
					parentController?.router?.pushController(transaction)
				}
		).also {
			it.updateMovies(moviesList.take(itemLimit))
		}
		with(mFavoriteSeriesList) {
			if (favoriteSeriesAdapter?.itemCount == 0) {
				showEmptyListMessage(
						state = MoviesState.FAVORITE_SERIALS,
						context = context,
						textView = mFavoriteSeriesListIsEmptyTextView,
						titleTv = TextView(context)
				)
				mWatchAllFavoriteSeriesButton.visibility = View.GONE
			} else {
				// Установить менеджер компоновки
				layoutManager = TvLinearLayoutManager(
						context,
						LinearLayoutManager.HORIZONTAL,
						false
				)

				adapter = favoriteSeriesAdapter
				mFavoriteSeriesTitle.setOnClickListener(TvProfileClickListener(this@TvProfileController, 9))
				mWatchAllFavoriteSeriesButton.setOnClickListener(TvProfileClickListener(this@TvProfileController, 10))
			}
			mFavoriteSeriesTitle.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 8)
			mWatchAllFavoriteSeriesButton.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 9)
		}

		// Favorite series takes focus when it has items, unless the favorite-movies title already
		// holds it.
		if (moviesList.isNotEmpty() &&
				!mFavoriteMoviesTitle.isFocused
		) {
			mFavoriteSeriesTitle.requestFocus()
		}
	}

	/**
	 * Third in focus priority. Example: favorite movies empty, favorite series non-empty and
	 * focused, watched movies non-empty, so focus stays on favorite series.
	 */
	override fun showWatchedMovies(context: Context, moviesList: List<Movie>) {
		mWatchedMoviesTitle.text = context.getString(R.string.watched_movies)
		watchedMoviesAdapter = MovieAdapter(
				cornerRadius = cornerRadiusPx,
				onItemClicked = { movie ->
					val transaction = RouterTransaction.with(
							TvMovieDetailsController(
									movie = movie
							)
					)
					ControllerNavigator.applyChangeHandlers(transaction)
					parentController?.router?.pushController(transaction)
				}
		).also {
			it.updateMovies(moviesList.take(itemLimit))
		}
		with(mWatchedMoviesList) {
			if (watchedMoviesAdapter?.itemCount == 0) {
				showEmptyListMessage(
						state = MoviesState.WATCHED_MOVIES,
						context = context,
						textView = mWatchedMoviesListIsEmptyTextView,
						titleTv = TextView(context)
				)
				mShowAllWatchedMoviesButton.visibility = View.GONE
			} else {
				// Установить менеджер компоновки
				layoutManager = TvLinearLayoutManager(
						context,
						LinearLayoutManager.HORIZONTAL,
						false
				)

				adapter = watchedMoviesAdapter
				mWatchedMoviesTitle.setOnClickListener(TvProfileClickListener(this@TvProfileController, 7))
				mShowAllWatchedMoviesButton.setOnClickListener(TvProfileClickListener(this@TvProfileController, 8))
			}
			mWatchedMoviesTitle.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 6)
			mShowAllWatchedMoviesButton.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 7)
		}

		// Only the titles of earlier rows are checked; a focused show-all button or list item
		// elsewhere does not stop this request.
		if (moviesList.isNotEmpty() &&
				!mFavoriteMoviesTitle.isFocused &&
				!mFavoriteSeriesTitle.isFocused
		) {
			mWatchedMoviesTitle.requestFocus()
		}
	}

	/**
	 * Fourth in focus priority; it uses seriesList and MoviesState.WATCHED_SERIALS, and its click
	 * codes are 1 and 2.
	 */
	override fun showWatchedSeries(context: Context, seriesList: List<Movie>) {
		mWatchedSeriesTitle.text = context.getString(R.string.watched_series)
		watchedSeriesAdapter = MovieAdapter(
				cornerRadius = cornerRadiusPx,
				onItemClicked = { movie ->
					val transaction = RouterTransaction.with(
							TvMovieDetailsController(
									movie = movie
							)
					)
					ControllerNavigator.applyChangeHandlers(transaction)
					parentController?.router?.pushController(transaction)
				}
		).also {
			it.updateMovies(seriesList.take(itemLimit))
		}

		with(mWatchedSeriesList) {
			if (watchedSeriesAdapter?.itemCount == 0) {
				showEmptyListMessage(
						state = MoviesState.WATCHED_SERIALS,
						context = context,
						textView = mWatchedSeriesListIsEmptyTextView,
						titleTv = TextView(context)
				)
				mShowAllWatchedSeriesButton.visibility = View.GONE
			} else {
				// Установить менеджер компоновки
				layoutManager = TvLinearLayoutManager(
						context,
						LinearLayoutManager.HORIZONTAL,
						false
				)

				adapter = watchedSeriesAdapter
				mWatchedSeriesTitle.setOnClickListener(TvProfileClickListener(this@TvProfileController, 1))
				mShowAllWatchedSeriesButton.setOnClickListener(TvProfileClickListener(this@TvProfileController, 2))
			}
			mWatchedSeriesTitle.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 0)
			mShowAllWatchedSeriesButton.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 1)
		}

		if (seriesList.isNotEmpty() &&
				!mFavoriteMoviesTitle.isFocused &&
				!mFavoriteSeriesTitle.isFocused &&
				!mWatchedMoviesTitle.isFocused
		) {
			mWatchedSeriesTitle.requestFocus()
		}
	}

	/**
	 * Channel row; unlike the movie rows, it sets its items inside a coroutine and judges
	 * emptiness from the incoming list.
	 */
	override fun showFavoriteTvs(context: Context, channelList: List<TvChannel>) {
		mFavoriteChannelsTitle.text = context.getString(R.string.favorite_tv)
		channelsAdapter =
				TvChannelAdapter(
						cornerRadius = cornerRadiusPx,
						onItemClicked = { channel ->
							val transaction = RouterTransaction.with(
									TvPlayerChannelController(
											tvChannel = channel.let {
												// Each click copies the TvChannel into a Channel for
												// the player controller, mapping imageURL to
												// imageUrl.
												Channel(
														id = it.id,
														name = it.name,
														links = it.links,
														adult = it.adult,
														imageUrl = it.imageURL
												)
											}
									)
							)
							ControllerNavigator.applyChangeHandlers(transaction)
							parentController?.router?.pushController(transaction)
						}
				)

		// The items reach the adapter only when this coroutine runs on the presenter scope, so the
		// adapter can still be empty when the branch below attaches it; notifyDataSetChanged then
		// refreshes the whole row.
		presenter.presenterScope.launch {

			channelsAdapter?.channels = channelList.take(itemLimit)
			channelsAdapter?.notifyDataSetChanged()
		}

		with(mFavoriteChannelsList) {
			// Checking channelList instead of channelsAdapter.itemCount avoids depending on
			// whether the coroutine above has already run.
			if (channelList.isEmpty()) {
				showEmptyListMessage(
						state = MoviesState.FAVORITE_TV_CHANNELS,
						context = context,
						textView = mFavoriteChannelsListIsEmptyTextView,
						titleTv = TextView(context)
				)
				// As in the movie rows, an empty list leaves the row without a layout manager,
				// adapter or click listeners.
				mShowAllFavoriteChannelsButton.visibility = View.GONE
			} else {
				// Установить менеджер компоновки
				layoutManager = TvLinearLayoutManager(
						context,
						LinearLayoutManager.HORIZONTAL,
						false
				)

				adapter = channelsAdapter
				mFavoriteChannelsTitle.setOnClickListener(TvProfileClickListener(this@TvProfileController, 5))
				mShowAllFavoriteChannelsButton.setOnClickListener(TvProfileClickListener(this@TvProfileController, 6))
				// Here the focus listeners are attached only for a non-empty list, while the movie
				// rows attach theirs in both branches.
				mFavoriteChannelsTitle.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 4)
				mShowAllFavoriteChannelsButton.onFocusChangeListener = TvProfileFocusListener(this@TvProfileController, 5)
			}


		}

		// Last in focus priority: the row takes focus only when none of the four movie and series
		// titles is focused.
		if (channelList.isNotEmpty() &&
				!mFavoriteMoviesTitle.isFocused &&
				!mFavoriteSeriesTitle.isFocused &&
				!mWatchedMoviesTitle.isFocused &&
				!mWatchedSeriesTitle.isFocused
		) {
			mFavoriteChannelsTitle.requestFocus()
		}
	}

	/**
	 * Builds the presenter from the application component's app context and profile repository.
	 */
	override fun initDependencies() {
		val component = Application.requireComponent()
		presenter = TvProfilePresenter(
				component.appContext(),
				component.profileRepository
		)
	}

	@ProvidePresenter
	fun providePresenter(): TvProfilePresenter {
		return presenter
	}


	/**
	 * Any exception from startActivity, such as no activity being able to handle the mail intent,
	 * is turned into a long toast, so a failed launch never leaves this method.
	 */
	override fun startIntent(intent: Intent) {
		try {
			startActivity(intent)
		} catch (defaultException: Exception) {
			Toast.makeText(
					applicationContext,
					resources?.getString(R.string.have_no_email_clients),
					Toast.LENGTH_LONG
			).show()
		}
	}

	/**
	 * Read again on each access and passed to all five adapters; the dimension is truncated to Int
	 * (6.7 px gives 6), and 4 is used when resources is null.
	 */
	val cornerRadiusPx: Int
		get() = resources?.getDimension(R.dimen.tv_corner_radius)?.toInt() ?: 4
}
