package mobi.quasatec.mvp

import android.os.Looper
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import androidx.paging.PagingSource
import app.listener.LoadListener
import app.paging.DeviceType
import app.paging.MoviesPagingSource
import app.paging.SearchPagingSource
import app.paging.SearchType
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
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
}
