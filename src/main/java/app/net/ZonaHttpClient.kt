/*
 * Implements the shared HTTP client contract with OkHttp and adds base64, HTML unescaping, user
 * agent choice and a client time helper. Each of get, head and post builds a fresh OkHttpClient
 * through buildClient, applies the caller's headers, runs the call synchronously, copies every
 * response header into cookiesOut when one is given, and wraps the body text in an HttpResponse.
 * getClientTime uses this client to fetch the server time, passes it with the "mobilink" user
 * agent to a native check, and falls back to the native local time on any exception. The nested
 * Rhino engine runs JavaScript in a standard-objects scope and returns either text gathered by a
 * registered print object or the script's own result.
 */
package app.net

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.Base64
import android.util.Log
import app.details.tasks.RequestInterceptor
import app.network.UserAgentHelper
import com.faendir.rhino_android.RhinoAndroidHelper
import mobi.quasatec.utils.CppUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import ru.quasatec.api.common.http.AbstractHttpClient
import ru.quasatec.api.common.http.HttpResponse
import ru.quasatec.api.common.http.IScriptEngine
import ru.quasatec.api.common.http.IZonaJsPrint
import ru.quasatec.api.stream.mobilink.MobilinkStreamExtractor
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class ZonaHttpClient(private val context: Context) : AbstractHttpClient() {

    /**
     * Returned by getUserAgent for every tag except "mobilink".
     */
    val userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
        "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36"

    /**
     * Applied to both connect and read, so a call can wait up to 5 s to connect and then up to 5 s
     * between reads.
     */
    private val timeoutMillis = 5000

    /**
     * A new client is built for every request, so no connection pool or interceptor state is
     * shared between calls.
     */
    fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            readTimeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            // Network interceptors run once per real network hop, so each redirect hop passes
            // through RequestInterceptor, while the logging interceptor sees the call once.
            networkInterceptors().add(RequestInterceptor(this@ZonaHttpClient))
        }
        return builder.build()
    }

    override fun get(url: String, headers: Map<String, String>?, cookiesOut: MutableMap<String, List<String>>?): HttpResponse {
        val client = buildClient()
        val requestBuilder = Request.Builder()
        
        // header() replaces an earlier value with the same name, so each map key yields exactly
        // one header.
        headers?.forEach { (k, v) -> requestBuilder.header(k, v) }
        requestBuilder.url(url)
        
        val request = requestBuilder.build()
        val response = client.newCall(request).execute()

        // All response headers are copied, not only cookies; a header sent twice becomes a
        // two-item list, and existing keys in cookiesOut are overwritten.
        response.headers().names().forEach { key -> cookiesOut?.put(key, response.headers(key)) }

        // Final URL is only reported when the request was redirected
        return HttpResponse(response.body()!!.string(), if (response.priorResponse() != null) response.request().url().toString() else null, null)
    }

    override fun head(url: String, headers: Map<String, String>?, cookiesOut: MutableMap<String, List<String>>?): HttpResponse {
        val client = buildClient()
        val requestBuilder = Request.Builder()
        
        headers?.forEach { (k, v) -> requestBuilder.header(k, v) }
        requestBuilder.url(url)
        // HEAD responses carry no body, so the returned text is normally empty.
        requestBuilder.method("HEAD", null)
        
        val response = client.newCall(requestBuilder.build()).execute()
        response.headers().names().forEach { key -> cookiesOut?.put(key, response.headers(key)) }
        return HttpResponse(response.body()!!.string(), null, null)
    }

    override fun post(url: String, params: Map<String?, String?>?, headers: Map<String, String>?, cookiesOut: MutableMap<String, List<String>>?): HttpResponse {
        val client = buildClient()
        val formBodyBuilder = FormBody.Builder()

        // A null name or value aborts the whole post before any request is sent.
        params?.forEach { (k, v) ->
            if (k == null) throw NullPointerException("name == null")
            if (v == null) throw NullPointerException("value == null")
            formBodyBuilder.add(k, v)
        }

        val requestBody = formBodyBuilder.build()
        val requestBuilder = Request.Builder()
        headers?.forEach { (k, v) -> requestBuilder.header(k, v) }
        requestBuilder.url(url)
        requestBuilder.method("POST", requestBody)

        val response = client.newCall(requestBuilder.build()).execute()
        response.headers().names().forEach { key -> cookiesOut?.put(key, response.headers(key)) }
        return HttpResponse(response.body()!!.string(), null, null)
    }

    /**
     * NO_WRAP keeps the encoded text on one line with no trailing newline.
     */
    override fun encodeBase64(str: String?) = Base64.encode(str?.toByteArray(), Base64.NO_WRAP).toString(Charsets.UTF_8)
    /**
     * Decoded bytes are read with the caller's charset rather than a fixed one.
     */
    override fun decodeBase64(str: String, charset: Charset) = Base64.decode(str, Base64.NO_WRAP).toString(charset)
    override fun getClientTime(): String = try {
        val serverTime = MobilinkStreamExtractor.getServerTime(this)
        val ua = getUserAgent("mobilink")
        val clientTime = CppUtil.checkTimeNative(context, serverTime, ua)
        Log.d("getClientTime", "client time = $clientTime, server time = $serverTime")
        clientTime
    } catch (e: Exception) {
        e.printStackTrace()
        CppUtil.getTimeNative(context)
    }
    /**
     * Exact match: only the tag "mobilink" selects the helper's user agent.
     */
    override fun getUserAgent(tag: String) = if (tag == "mobilink") UserAgentHelper.getUserAgent() else userAgent
    /**
     * Below API 24 the one-argument form is used; from 24 on, compact mode separates block
     * elements with single newlines.
     */
    override fun htmlUnescape(str: String) = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Html.fromHtml(str).toString() else Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT).toString()

    /**
     * init enters a Rhino context on the constructing thread and eval exits it in its finally
     * block; put must run before eval, because eval dereferences jsPrint.
     */
    class RhinoScriptEngine : IScriptEngine {
        private val context: org.mozilla.javascript.Context
        private val scope: Scriptable
        private var jsPrint: IZonaJsPrint? = null

        init {
            // Rhino's class directory sits under the system temp directory, or the working
            // directory if that property is unset.
            val dir = File(System.getProperty("java.io.tmpdir", "."), "classes")
            context = RhinoAndroidHelper(dir).enterContext().apply {
                // Level -1 runs scripts in interpreted mode instead of compiling them to classes.
                optimizationLevel = -1
            }
            // The safe variant sets up standard JavaScript objects without exposing Java packages
            // to scripts.
            scope = context.initSafeStandardObjects()
        }

        override fun put(name: String, jsPrint: IZonaJsPrint) {
            // Wraps the print object so scripts can call its methods under the given name.
            ScriptableObject.putProperty(scope, name, org.mozilla.javascript.Context.javaToJS(jsPrint, scope))
            this.jsPrint = jsPrint
        }

        override fun eval(js: String): String {
            return try {
                val result: Any = context.evaluateString(scope, js, null, 1, null)
                val output = jsPrint!!.out
                // If the script printed "abc", eval returns "abc"; if nothing was printed, a
                // result of 42 comes back as "42".
                if (output.isNullOrEmpty()) org.mozilla.javascript.Context.toString(result) else output
            } finally { org.mozilla.javascript.Context.exit() }
        }
    }
}
