package mobi.quasatec.mvp

import android.os.Looper
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.RecommendationsRepository
import androidx.paging.PagingSource
import app.listener.LoadListener
import app.paging.DeviceType
import app.paging.MoviesPagingSource
import app.paging.SearchPagingSource
import app.paging.SearchType
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import android.content.Intent
import app.view.UpdateView
import mobi.quasatec.data.model.Update
import mobi.quasatec.mvp.presenter.SplashPresenter
import android.content.Context
import app.tvprofile.removeFavorites
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.movie
import mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter
import androidx.paging.PagingData
import mobi.quasatec.mvp.presenter.tv_presenter.TvChannelsPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.StubApiServer

/** The screens' presenters as their controllers build them, with a view attached, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class PresentersTest {
    private val server = StubApiServer().start()
    private val component: DaggerAppComponent = run {
        System.setProperty("zona.api.url", server.url)
        Application.setComponent(null)
        Application.getOrCreateComponent(RuntimeEnvironment.getApplication()) as DaggerAppComponent
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun recommendationsAndCollectionsReachTheirScreen() {
        val shown = mutableListOf<String>()
        val view = object : RecommendationsPresenter.RecommendationsView {
            override fun showRecommendations(movies: List<Movie>) { shown += movies.joinToString { it.name } }
            override fun hideProgress() { shown += "hidden" }
            override fun setLoading(loading: Boolean) = Unit
            override fun showRecommendedMovie(movie: Movie) = Unit
            override fun onError(msg: String) { shown += "error" }
            override fun showCollections(collections: List<Collection>) { shown += collections.joinToString { it.title } }
            override fun showCollection(collection: Collection) = Unit
        }
        RecommendationsPresenter(RecommendationsRepository(component.zonaApi())).attachView(view)
        waitFor { "hidden" in shown }
        assertEquals(
            listOf("Звёздный путь домой, Тихая гавань, Северный ветер", "Фантастика недели, Семейный вечер", "hidden"),
            shown
        )
    }

    @Test
    fun theTvChannelListLeavesOutAdultChannels() {
        val shown = mutableListOf<String>()
        val view = object : TvChannelsPresenter.TvChannelsView {
            override fun openChannel(channel: Channel) = Unit
            override fun showChannels(list: List<TvChannel>) { shown += list.joinToString { it.id } }
            override fun showProgress(enabled: Boolean) { if (!enabled) shown += "done" }
            override fun showConnectionError() { shown += "no connection" }
            override fun showError(message: String) { shown += message }
            override fun showError(message: Int) { shown += "error" }
        }
        val presenter = TvChannelsPresenter(component.appContext(), component.sessionManager.get(), component.getTvRepository())
        presenter.attachView(view)
        presenter.loadChannels()
        waitFor { "done" in shown }
        assertEquals(listOf("tv1, tv2", "done"), shown)
    }

    @Test
    fun catalogAndSearchPagesFollowByOffset() = runBlocking {
        val heard = mutableListOf<String>()
        val listener = object : LoadListener() {
            override fun onEmpty() { heard += "empty" }
            override fun onResult(similarMovies: List<Movie>, query: String, collation: String) { heard += collation }
        }
        val movies = MoviesPagingSource(component.moviesRepository(), listener, 1)
        val first = movies.load(PagingSource.LoadParams.Refresh(0, 3, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(104L, 101L, 102L) to 3, first.data.map { it.id } to first.nextKey)
        val last = movies.load(PagingSource.LoadParams.Append(30, 3, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(131L) to null, last.data.map { it.id } to last.nextKey)

        val serials = SearchPagingSource(component.getSearchLastQueryRepository(), listener, "ти", SearchType.SERIALS, DeviceType.NOT_PHONE)
        val found = serials.load(PagingSource.LoadParams.Refresh(0, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(201L), found.data.map { it.id })
        val none = SearchPagingSource(component.getSearchLastQueryRepository(), listener, "нет такого", SearchType.ALL, DeviceType.PHONE)
        none.load(PagingSource.LoadParams.Refresh(0, 10, false))
        assertEquals(listOf("empty"), heard)
    }

    @Test
    fun theSplashFindsTheNewerVersion() {
        val updates = mutableListOf<Update>()
        val view = object : UpdateView {
            override fun updateDownloadProgress(percent: Int) = Unit
            override fun beginDownload() = Unit
            override fun showLoading() = Unit
            override fun runMainController() = Unit
            override fun startDownload(update: Update) { updates += update }
            override fun installApkForOldDevices(intent: Intent) = Unit
            override fun showLogoAnimation() = Unit
            override fun showConnectionError() = Unit
            override fun showError(message: String) = Unit
            override fun showError(message: Int) = Unit
        }
        val splash = SplashPresenter(component.zonaApi(), component.appDataManager(), component.appContext(), component.getMovieRepositoryBundle())
        splash.attachView(view)
        splash.checkForUpdate()
        waitFor { updates.isNotEmpty() }
        assertEquals(107, updates.single().versionCode)
        assertEquals(server.url + "files/zona-update.apk", updates.single().apkUrl)
    }

    @Test
    fun tvFavouritesAreListedAndTheSelectedOnesRemoved() = runBlocking {
        val details = component.getDetailMovieRepository()
        listOf(1L, 2L, 3L).forEach { details.insertToFavoriteMovies(movie(it)) }
        val shown = mutableListOf<String>()
        val view = object : TvFavoriteItemsPresenter.TvFavoriteItemsView {
            override fun showItems(list: List<Any>, selectionMode: Boolean) { shown += list.joinToString { (it as Movie).id.toString() } }
            override fun setTitle(title: String) { shown += title }
            override fun setSelectionVisible(visible: Boolean) = Unit
            override fun setDeleteVisible(visible: Boolean) = Unit
            override fun setAddVisible(visible: Boolean) = Unit
            override fun setEmptyPlaceholder(ctx: Context) = Unit
            override fun showConnectionError() = Unit
            override fun showError(message: String) = Unit
            override fun showError(message: Int) = Unit
        }
        val presenter = TvFavoriteItemsPresenter(component.appContext(), component.getProfileRepository())
        presenter.attachView(view)
        presenter.moviesState = MoviesState.FAVORITE_MOVIES
        presenter.refreshViewState()
        waitFor { "3, 2, 1" in shown }
        assertEquals("Избранные фильмы", shown.first())

        presenter.favoriteIds.addAll(listOf(1L, 3L))
        presenter.removeFavorites()
        waitFor { "2" in shown }
        assertEquals(listOf(2L), component.getProfileRepository().getListFavoriteMovies().map { it.id })
    }

    @Test
    fun tvMoviesShowTheirSortingAndAPage() = runBlocking {
        component.appDataManager().storeData(component.zonaApi().getAppData())
        val shown = mutableListOf<String>()
        val view = object : TvMoviesPresenter.TvMoviesView {
            override fun setRefreshing(isRefreshing: Boolean) = Unit
            override fun setFilterButtonEnabled(enabled: Boolean) { shown += "filtered $enabled" }
            override fun showMovies(movies: PagingData<Movie>) { shown += "page" }
            override fun showFilterSummary(summary: String) = Unit
            override fun openMovie(movie: Movie) = Unit
            override fun showSortingName(name: String) { shown += name }
            override fun setProgressVisible(visible: Boolean) = Unit
            override fun setEmptyVisible(visible: Boolean) = Unit
            override fun showFilterDialog(context: Context) = Unit
            override fun showConnectionError() = Unit
            override fun showError(message: String) { shown += message }
            override fun showError(message: Int) = Unit
        }
        val presenter = TvMoviesPresenter(component.appContext(), component.apiAdapter(), component.moviesRepository(),
            component.getFiltersRepository(), component.filtersStatePrefs(), component.appDataManager())
        presenter.attachView(view)
        presenter.loadMovies()
        waitFor { "page" in shown }
        assertEquals(listOf("filtered false", "Популярные", "page"), shown)
    }
}
