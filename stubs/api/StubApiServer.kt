/*
 * Stand-in for the app's API server (ZonaApi and DownloadZonaApi), serving data.json beside this
 * file: catalogue pages, filters and sorting, search and suggestions, titles by id or link,
 * relations, recommendations and collections, episodes, video sources, TV channels, metadata, the
 * update and its APK. "{base}" in the data becomes this server's own address. Binds to loopback.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stubs.api.StubApiServer -Dexec.classpathScope=test [-Dzona.stub.port=8080]
 */
package stubs.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubApiServer(private val dir: File = File(System.getProperty("zona.stubs.dir", "stubs") + "/api"), port: Int = 0) {
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val data: JsonObject = JsonParser.parseString(File(dir, "data.json").readText()).asJsonObject
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val handlers = mutableMapOf<String, (Request) -> Any?>()

    /** This server's base URL, ending in "/". */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    class Request(
        val method: String, val path: String, val query: Map<String, String>, val body: String, val base: String,
        val headers: Map<String, String>
    ) {
        /** The url-encoded form of a POST. */
        val form: Map<String, String> get() = params(body)
    }

    /** A response that is not the JSON of a value: a page, a redirect, a refusal. */
    class Reply(val body: String, val status: Int = 200, val contentType: String = "text/html; charset=utf-8", val headers: Map<String, String> = emptyMap(), val bytes: ByteArray? = null)

    init {
        route("getMovies") { catalogue(it, serial = false) }
        route("getSerials") { catalogue(it, serial = true) }
        route("search") { r -> page(titles().filter { matches(it, r.query["query"]) }, r.int("offset"), r.int("limit")) }
        route("getSuggestions") { r -> page(titles().filter { matches(it, r.query["query"]) }, 0, SUGGESTIONS) }
        route("id") { r -> page(titles().filter { it["id"].asString == r.path.substringAfter("/") }, 0, 1) }
        route("link") { r -> page(titles().filter { it["link"].asString == r.path.substringAfter("/") }, 0, 1) }
        route("getRelations") { relations(it) }
        route("getRecommendations") { recommendations() }
        route("getEpisodes") { r -> title(r.long("id"))?.get("episodes") ?: JsonArray() }
        route("getVideoSources") { videoSources(it) }
        route("getTv") { data["channels"] }
        route("getMetadata") { data["metadata"] }
        route("getUpdate") { update(it) }
        StubStreamSites(this).install()
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun route(name: String, handler: (Request) -> Any?) {
        handlers[name] = handler
    }

    fun start(): StubApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val base = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${server.address.port}")
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val request = Request(exchange.requestMethod, path, params(exchange.requestURI.rawQuery ?: ""), exchange.requestBody.reader().readText(), base, headers)
        val file = File(dir, path.substringAfter("files/"))
        val reply = when {
            path.startsWith("files/") && file.isFile -> null
            else -> when (val result = handlers[path.substringBefore("/")]?.invoke(request)) {
                is Reply -> result
                null -> Reply("{\"error\":\"no such endpoint: $path\"}", 404, JSON)
                else -> Reply(gson.toJson(result), contentType = JSON)
            }
        }
        val status = reply?.status ?: 200
        val bytes = reply?.bytes ?: reply?.body?.replace("{base}", base)?.toByteArray() ?: file.readBytes()
        exchange.responseHeaders.add("Content-Type", reply?.contentType ?: "application/vnd.android.package-archive")
        reply?.headers?.forEach { (name, value) -> exchange.responseHeaders.add(name, value.replace("{base}", base)) }
        exchange.sendResponseHeaders(status, if (exchange.requestMethod == "HEAD") -1 else bytes.size.toLong())
        if (exchange.requestMethod != "HEAD") exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    fun titles(): List<JsonObject> = data["movies"].asJsonArray.map { it.asJsonObject }

    fun channels(): List<JsonObject> = data["channels"].asJsonArray.map { it.asJsonObject }

    fun title(id: Long?): JsonObject? = titles().firstOrNull { it["id"].asLong == id }

    private fun matches(movie: JsonObject, query: String?): Boolean {
        val q = query?.trim()?.lowercase() ?: return false
        return q.isNotEmpty() && listOf("name", "originalName").any { movie[it].asString.lowercase().contains(q) }
    }

    /** GET pages in popularity order; POST carries the filter and the sorting in its body. */
    private fun catalogue(r: Request, serial: Boolean): Any {
        val all = titles().filter { it["serial"].asBoolean == serial }
        if (r.method != "POST") return page(sorted(all, null), r.int("offset"), r.int("limit"))
        val body = JsonParser.parseString(r.body).asJsonObject
        val filter = body["filter"].asJsonObject
        val genres = filter["genres"].asJsonArray.map { it.asString }
        val countries = filter["countries"].asJsonArray.map { it.asInt }
        val picked = all.filter { movie ->
            val year = movie["year"].asString.toInt()
            val rating = movie["zonaRating"].asString.toDouble()
            (genres.isEmpty() || movie["genreIds"].asJsonArray.any { it.asString in genres }) &&
                (countries.isEmpty() || movie["countryIds"].asJsonArray.any { it.asInt in countries }) &&
                year in filter["yearFrom"].asInt..filter["yearTo"].asInt &&
                rating >= filter["ratingFrom"].asInt && rating <= filter["ratingTo"].asInt
        }
        return page(sorted(picked, body["sortBy"]?.asString), body["offset"].asInt, body["limit"].asInt)
    }

    private fun sorted(movies: List<JsonObject>, sortBy: String?): List<JsonObject> = when (sortBy) {
        "rating" -> movies.sortedByDescending { it["zonaRating"].asString.toDouble() }
        "date" -> movies.sortedByDescending { it["releaseDateInt"].asString }
        else -> movies.sortedByDescending { it["popularity"].asInt }
    }

    private fun page(movies: List<JsonObject>, offset: Int?, limit: Int?): Any {
        val from = (offset ?: 0).coerceIn(0, movies.size)
        val to = (from + (limit ?: movies.size)).coerceIn(from, movies.size)
        return mapOf("total" to movies.size, "data" to movies.subList(from, to).map(::asMovie), "collation" to null)
    }

    /** What the app's Movie holds: the data file's own keys (popularity, ids, sources...) stay here. */
    private fun asMovie(movie: JsonObject): JsonObject = movie.deepCopy().apply { OWN_KEYS.forEach { remove(it) } }

    private fun relations(r: Request): Any {
        val body = JsonParser.parseString(r.body).asJsonObject
        val rels = JsonParser.parseString(body["rels"].asString).asJsonArray.map { it.asJsonObject }
        fun of(type: String) = rels.filter { it["relType"].asString == type }.mapNotNull { title(it["id"].asLong) }.map(::asMovie)
        return mapOf("relations" to of("Sequel"), "recommendations" to of("Recommend"))
    }

    private fun recommendations(): Any = mapOf(
        "recommendations" to data["recommendations"].asJsonArray.mapNotNull { title(it.asLong) }.map(::asMovie),
        "collections" to data["collections"].asJsonArray.map { it.asJsonObject }.map { collection ->
            mapOf(
                "id" to collection["id"].asLong, "title" to collection["title"].asString,
                "data" to collection["movieIds"].asJsonArray.mapNotNull { title(it.asLong) }.map(::asMovie)
            )
        }
    )

    /** The title's sources of the asked types; with an episode key, only that episode's. */
    private fun videoSources(r: Request): Any {
        val types = r.query["movie_source_types"]?.split(",")?.map { it.trim().toInt() }
        val episode = r.query["episode_key"]?.takeIf { it.isNotEmpty() }
        val sources = (title(r.long("kinopoisk_id"))?.get("sources")?.asJsonArray ?: JsonArray()).map { it.asJsonObject }
            .filter { types == null || it["videoSourceTypeId"].asInt in types }
            .filter { episode == null || it["episodeKey"]?.asString == episode }
        return mapOf("total" to sources.size, "data" to sources, "collation" to null)
    }

    /** The newest version, with what is new since the asking one. */
    private fun update(r: Request): Any {
        val update = data["update"].asJsonObject
        val since = r.int("versionCode") ?: 0
        return mapOf(
            "apkUrl" to "{base}/files/" + update["apkFile"].asString,
            "whatsNew" to update["whatsNew"].asJsonArray.filter { it.asJsonObject["versionCode"].asInt > since },
            "apiHost" to "{base}/",
            "versionCode" to update["versionCode"].asInt
        )
    }

    private fun Request.int(name: String) = query[name]?.toIntOrNull()
    private fun Request.long(name: String) = query[name]?.toLongOrNull()

    companion object {
        const val SUGGESTIONS = 5
        const val JSON = "application/json; charset=utf-8"

        fun params(s: String) = s.split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        private val OWN_KEYS = listOf("popularity", "genreIds", "countryIds", "link", "sources", "episodes")

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubApiServer(port = System.getProperty("zona.stub.port", "8080").toInt()).start()
            println("stub API server at ${server.url}")
        }
    }
}
