/*
 * Stand-in for the stream sites and TV channel pages that the app reads, served by StubApiServer:
 * the Filmix-like player pages and player_data API, the HDRezka-like title pages and CDN ajax,
 * channel pages whose script prints the stream link, and the streams that the films' and the
 * channels' links name (HLS playlists of silent MP3 segments). Links travel in the sites' player
 * encoding ("#2", Base64 with the site's key markers mixed in), with the keys that the extractors
 * hold.
 * Hosts: point zona.filmix.hosts and zona.hdrezka.hosts at the server's address.
 */
package stubs.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import ru.quasatec.api.stream.filmix.FilmixStreamExtractor
import ru.quasatec.api.stream.hdrezka.HDRezkaStreamExtractor
import java.util.Base64

class StubStreamSites(private val server: StubApiServer) {
    private val gson = Gson()

    fun install() {
        server.route("play") { r -> filmixPlayPage(r) }
        server.route("api") { r -> filmixPlayerData(r) }
        server.route("filmix") { r -> filmixSeasons(r) }
        listOf("films", "series", "cartoons").forEach { kind -> server.route(kind) { r -> rezkaPage(r) } }
        server.route("ajax") { r -> rezkaCdn(r) }
        server.route("tv") { r -> channelPage(r) }
        server.route("streams") { r -> stream(r) }
        server.route("live") { r -> liveStream(r) }
    }

    /** The title that has a source of this type under this id, with that source. */
    private fun source(type: Int, id: String?): Pair<JsonObject, JsonObject>? = server.titles().firstNotNullOfOrNull { title ->
        title["sources"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { it["videoSourceTypeId"].asInt == type && it["url"].asString == id }?.let { title to it }
    }

    private fun translations(source: JsonObject): List<String> =
        source["translations"]?.asJsonArray?.map { it.asString } ?: listOf("Дубляж", "Многоголосый")

    private fun episodes(title: JsonObject) = title["episodes"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()

    private fun links(site: String, id: String, translation: Int, episode: String, qualities: List<String>, or: Boolean = false) =
        qualities.joinToString(",") { q ->
            val url = "{base}/streams/$site/$id/$translation/$episode/${q.replace(" ", "")}.m3u8"
            "[$q]$url" + if (or) " or ${url.removeSuffix(".m3u8")}.mp4" else ""
        }

    // --- Filmix-like site ---

    private fun filmixPlayPage(r: StubApiServer.Request): Any? {
        val (title, _) = source(1, r.path.substringAfter("/")) ?: return null
        return StubApiServer.Reply(
            "<html><body><h1>${title["name"].asString}</h1><div id=\"player\"></div></body></html>",
            headers = mapOf("Set-Cookie" to "FILMIXNET=${title["id"].asLong * 7919}; path=/")
        )
    }

    /** Needs the session cookie of the play page and the XHR header, as the site does. */
    private fun filmixPlayerData(r: StubApiServer.Request): Any? {
        val (title, source) = source(1, r.form["post_id"]) ?: return null
        if (r.headers["cookie"]?.contains("FILMIXNET=") != true || r.headers["x-requested-with"] != "XMLHttpRequest") {
            return StubApiServer.Reply("{\"message\":\"forbidden\"}", 403, StubApiServer.JSON)
        }
        val id = title["id"].asString
        val serial = title["serial"].asBoolean
        val video = translations(source).withIndex().associate { (i, name) ->
            name to filmix(r, if (serial) "{base}/filmix/$id/$i.txt" else links("filmix", id, i, "film", FILMIX_QUALITIES))
        }
        val trailers = if (serial) emptyMap() else mapOf("Трейлер" to filmix(r, links("filmix", id, 0, "trailer", listOf("480p"))))
        return mapOf("message" to mapOf("translations" to mapOf("video" to video, "trailers" to trailers)))
    }

    private fun filmixSeasons(r: StubApiServer.Request): Any? {
        val (id, translation) = r.path.removePrefix("filmix/").removeSuffix(".txt").split("/").let { it[0] to it[1].toInt() }
        val (title, _) = source(1, id) ?: return null
        val seasons = episodes(title).groupBy { it["season"].asInt }.map { (season, episodes) ->
            mapOf("title" to "Сезон $season", "folder" to episodes.map { e ->
                val key = "s${e["season"].asInt}e${e["episode"].asInt}"
                mapOf("title" to e["title"].asString, "id" to key, "file" to links("filmix", id, translation, key, FILMIX_QUALITIES))
            })
        }
        return StubApiServer.Reply(filmix(r, gson.toJson(seasons)), contentType = "text/plain; charset=utf-8")
    }

    // --- HDRezka-like site ---

    /** Any /kind/genre/{id}-name-year.html redirects to the title's own page, as the site does. */
    private fun rezkaPage(r: StubApiServer.Request): Any? {
        val parts = r.path.removeSuffix(".html").split("/")
        val id = parts.last().substringBefore("-")
        val (title, source) = source(2, id) ?: return null
        val kind = if (title["serial"].asBoolean) "series" else "films"
        if (parts.size != 2 || parts[0] != kind) {
            return StubApiServer.Reply("", 302, headers = mapOf("Location" to "{base}/$kind/$id-${title["link"].asString}.html"))
        }
        val names = translations(source)
        val list = if (names.size < 2) "" else names.withIndex().joinToString("", "<ul id=\"translators-list\" class=\"b-translators__list\">", "</ul>") { (i, name) ->
            val language = "<img title=\"${if (name == "Оригинал") "Английский" else "Русский"}\" src=\"{base}/images/flag.png\" />"
            if (kind == "series") "<li title=\"$name\" class=\"b-translator__item\" data-translator_id=\"${TRANSLATOR + i}\">$name $language</li>"
            else "<li title=\"$name\" class=\"b-translator__item\" data-id=\"$id\" data-translator_id=\"${TRANSLATOR + i}\" data-camrip=\"0\" data-ads=\"0\" data-director=\"0\" >$name $language</li>"
        }
        val player = when {
            list.isNotEmpty() -> ""
            kind == "series" -> "sof.tv.initCDNSeriesEvents($id, $TRANSLATOR, 1, 1, false, {\"id\":\"cdnplayer\"});"
            else -> "sof.tv.initCDNMoviesEvents($id, $TRANSLATOR, 0, 0, 0, {\"id\":\"cdnplayer\",\"streams\":\"${rezka(r, links("hdrezka", id, 0, "film", REZKA_QUALITIES, or = true))}\"});"
        }
        return StubApiServer.Reply("<html><body><h1>${title["name"].asString}</h1>$list<script>$player</script></body></html>")
    }

    private fun rezkaCdn(r: StubApiServer.Request): Any? {
        val form = r.form
        val (title, source) = source(2, form["id"]) ?: return null
        val translation = (form["translator_id"]?.toIntOrNull() ?: -1) - TRANSLATOR
        val episode = when (form["action"]) {
            "get_movie" -> "film".takeIf { !title["serial"].asBoolean }
            "get_stream" -> "s${form["season"]}e${form["episode"]}".takeIf { key ->
                episodes(title).any { "s${it["season"].asInt}e${it["episode"].asInt}" == key }
            }
            else -> null
        }
        if (episode == null || translation !in translations(source).indices) {
            return mapOf("success" to false, "message" to "Видео не найдено")
        }
        return mapOf("success" to true, "message" to "", "url" to rezka(r, links("hdrezka", form["id"]!!, translation, episode, REZKA_QUALITIES, or = true)))
    }

    // --- Streams ---

    /** A link's playlist: ten minutes of silence in 10 s segments, so that the players get to play. */
    private fun stream(r: StubApiServer.Request): Any? = when {
        r.path.endsWith(".m3u8") -> StubApiServer.Reply(
            "#EXTM3U\n#EXT-X-TARGETDURATION:10\n" +
                (0 until SEGMENTS).joinToString("") { "#EXTINF:10.0,\n${r.path.substringAfterLast("/").removeSuffix(".m3u8")}-$it.mp3\n" } +
                "#EXT-X-ENDLIST\n",
            contentType = "application/vnd.apple.mpegurl"
        )
        r.path.endsWith(".mp3") -> StubApiServer.Reply("", contentType = "audio/mpeg", bytes = SILENCE)
        else -> null
    }

    /** A channel's link (live/{name}.m3u8) and its segments ({name}-{i}.mp3); a channel that the data doesn't hold has none. */
    private fun liveStream(r: StubApiServer.Request): Any? {
        val file = r.path.substringAfter("/").substringBeforeLast(".")
        return if (channelNamed(if (r.path.endsWith(".mp3")) file.substringBeforeLast("-") else file) == null) null else stream(r)
    }

    // --- TV channel pages ---

    /** The channel whose page is tv/[name]. */
    private fun channelNamed(name: String) =
        server.channels().firstOrNull { channel -> channel["links"].asJsonArray.any { it.asJsonObject["u"].asString == "{base}/tv/$name" } }

    /** The page's script prints the stream link; without the Referer of its own site, no script. */
    private fun channelPage(r: StubApiServer.Request): Any? {
        val name = r.path.substringAfter("/")
        if (channelNamed(name) == null) return null
        if (r.headers["referer"] != r.base + "/") return StubApiServer.Reply("<html><body>Нет доступа</body></html>", 403)
        return StubApiServer.Reply(
            "<html><body><div id=\"player\"></div><script>\n" +
                "var parts = [\"{base}\", \"live\", \"$name\"];\n" +
                "var token = (${name.length} * 7919).toString(16);\n" +
                "zona.print(parts.join(\"/\") + \".m3u8?token=\" + token);\n" +
                "</script></body></html>"
        )
    }

    private fun filmix(r: StubApiServer.Request, payload: String) =
        encode(payload.replace("{base}", r.base), ":<:", keys(FilmixStreamExtractor::class.java))

    private fun rezka(r: StubApiServer.Request, payload: String) =
        encode(payload.replace("{base}", r.base), "//_//", keys(HDRezkaStreamExtractor::class.java))

    /** The extractor's own list of the site's keys. */
    @Suppress("UNCHECKED_CAST")
    private fun keys(extractor: Class<*>) = extractor.getDeclaredField("BK").apply { isAccessible = true }.get(null) as Array<String>

    private fun encode(payload: String, separator: String, keys: Array<String>): String {
        val b64 = Base64.getEncoder()
        val out = StringBuilder("#2")
        b64.encodeToString(payload.toByteArray()).chunked(24).forEachIndexed { i, part ->
            out.append(part)
            if (i % 2 == 0) out.append(separator).append(b64.encodeToString(keys[i % keys.size].toByteArray()))
        }
        return out.toString()
    }

    companion object {
        const val TRANSLATOR = 56
        private val FILMIX_QUALITIES = listOf("480p", "720p", "1080p")
        private val REZKA_QUALITIES = listOf("360p", "480p", "720p", "1080p", "1080p Ultra")
        private const val SEGMENTS = 60

        /** 10 s of silent MPEG-1 Layer III: 383 frames of 1152 samples, 44.1 kHz, 32 kbit/s mono, 104 bytes each. */
        private val SILENCE = ByteArray(383 * 104).also { bytes ->
            for (frame in bytes.indices step 104) listOf(0xFF, 0xFB, 0x10, 0xC4).forEachIndexed { i, b -> bytes[frame + i] = b.toByte() }
        }
    }
}
