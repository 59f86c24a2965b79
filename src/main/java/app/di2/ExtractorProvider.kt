/*
 * Builds extraction objects on demand for injection: get picks a factory by the fixed index and
 * feeds it whatever dep returns. Every call constructs a new instance, with no caching here.
 */
package app.di2

// index 0 provides a TVLinkExtractor built on IUrlDownloader, any other index a TvChannelsHelper built on TVLinkExtractor
class ExtractorProvider(
    val module: common.CommonModule,
    val dep: javax.inject.Provider<ru.quasatec.tv.api.IUrlDownloader>,
    val index: Int
) : javax.inject.Provider<Any> {
    override fun get(): Any = when (index) {
        // Each call fetches a fresh value from dep, so dep alone decides whether the downloader is
        // shared.
        0 -> create(dep.get())
        else -> createHelper((dep as javax.inject.Provider<*>).get() as ru.quasatec.tv.api.TVLinkExtractor)
    }

    private fun create(downloader: ru.quasatec.tv.api.IUrlDownloader): ru.quasatec.tv.api.TVLinkExtractor {
        return ru.quasatec.tv.api.TVLinkExtractor(downloader)
    }

    private fun createHelper(extractor: ru.quasatec.tv.api.TVLinkExtractor): app.jaltevel.TvChannelsHelper {
        return app.jaltevel.TvChannelsHelper(extractor)
    }
}
