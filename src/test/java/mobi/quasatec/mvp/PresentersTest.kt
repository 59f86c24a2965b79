package mobi.quasatec.mvp

import android.os.Looper
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.RecommendationsRepository
import mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter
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
            shadowOf(Looper.getMainLooper()).idle()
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
}
