/*
 * Picks a working stream link from a channel's candidate links, and drops channels whose link
 * domains fail a batch check by the extractor. resolveStreamLink tries the links in order and
 * returns the first one that extracts. removeChannelsWithBadDomains collects the base URLs of all
 * links and sends that set once to removeBadDomains on the Default dispatcher. It then keeps only
 * the links whose base URL is still in the returned set.
 */
package app.jaltevel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.provider.api.models.TvLink
import ru.quasatec.tv.api.TVLinkExtractor

class TvChannelsHelper(private val linkExtractor: TVLinkExtractor) {
    /**
     * Получаем ссылки для стриминга.
     */
    fun resolveStreamLink(jalteVel: List<TvLink>): String {
        // Links are tried in list order and the first one with a non-null extracted link wins; an
        // empty list goes straight to the exception at the end.
        jalteVel.forEach { link ->
            try {
                val result = linkExtractor.extractLink(link.u, 15000)
                if (result.link != null) {
                    val spec = linkExtractor.getTVProxySpecs(link.u)

                    // For example, a spec with a referer yields the extracted link followed by
                    // "&referer=" and that value; with no spec or no referer the link is returned
                    // unchanged.
                    return result.link + when {
                        spec != null && null != spec.referer -> "&referer=${spec.referer}"
                        else -> ""
                    }
                }
            } catch (e: ThreadDeath) {
                // ThreadDeath is rethrown so the catch-all below cannot swallow a stopped thread.
                throw e
            } catch(e: Throwable) {
                // пробуем следующую ссылку
            }
        }
        // Reached only when every link threw or gave a null link.
        throw RuntimeException("link extraction error")
    }

    suspend fun removeChannelsWithBadDomains(tvChannels: List<TvChannel>): List<TvChannel> {
        val filteredChannels = mutableListOf<TvChannel>()

        var firstDomains: MutableSet<String> = HashSet()

        // Собираем основные домены
        tvChannels.forEach { tvChannel ->
            tvChannel.links.forEach { link ->
                linkExtractor.getBaseUrl(link.u)?.let { baseUrl ->
                    firstDomains.add(baseUrl)
                }
            }
        }

        // Проверяем их в связке
        firstDomains = withContext(Dispatchers.Default) {
            linkExtractor.removeBadDomains(firstDomains)
        }

        tvChannels.forEach { tvChannel ->
            val links = mutableListOf<TvLink>()

            tvChannel.links.forEach { link ->
                val baseUrl = linkExtractor.getBaseUrl(link.u)
                // getBaseUrl can return null; null is never added to the set, so such links are
                // dropped.
                if (firstDomains.contains(baseUrl)) {
                    links.add(link)
                }
            }

            // Channels left with no links are omitted, and each kept channel has its links
            // replaced in place, so the input objects are changed.
            if (links.isNotEmpty()) {
                tvChannel.links = links
                filteredChannels.add(tvChannel)
            }
        }

        return filteredChannels
    }

}
