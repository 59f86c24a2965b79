/*
 * Supplies the HTTP, HTML-unescaping and script-engine services that AbstractUrlDownloader
 * expects. A download runs either through a caller-supplied IStringRunnable or through a new
 * OkHttp client built for each call. That client's network interceptor forces a fixed desktop
 * User-Agent. getRealHost reports the host of the last request after redirects. RhinoScriptEngine
 * evaluates JavaScript in a Rhino context and prefers the text collected by the IZonaJsPrint
 * object registered through put, so put must come before eval.
 */
package app.jaltevel

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Log
import com.faendir.rhino_android.RhinoAndroidHelper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.mozilla.javascript.Context
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import ru.quasatec.tv.api.AbstractUrlDownloader
import ru.quasatec.api.common.http.IScriptEngine
import ru.quasatec.api.common.http.IZonaJsPrint
import ru.quasatec.tv.api.IStringRunnable
import ru.quasatec.tv.api.UrlDownloaderResult
import ru.quasatec.tv.api.parser.AbstractPageParser
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class ZonaUrlDownloader : AbstractUrlDownloader() {
    override fun downloadUrl(
        url: String,
        charset: Charset,
        timeout: Int,
        headers: Map<String, String>?,
        responseHeaders: MutableMap<String, List<String>>?,
        stringRunnable: IStringRunnable?,
        parser: AbstractPageParser?
    ): UrlDownloaderResult {
        // When a runnable is given it replaces the whole HTTP path, so headers, timeout,
        // responseHeaders and parser are not used.
        val result = if (stringRunnable != null) {
            stringRunnable.run(url, null)
        } else {
            val client = createHttpClient(timeout)


            val requestBuilder = Request.Builder()

            // header() replaces any earlier value with the same name, and the interceptor later
            // overwrites any User-Agent given here.
            headers?.forEach {
                requestBuilder.header(it.key, it.value)
            }

            requestBuilder.url(url)
            val request = requestBuilder.build()

            val response = client.newCall(request).execute()

            // Each header name is copied with all its values, overwriting any entry already in the
            // caller's map under that name.
            if (responseHeaders != null) {
                for (name in response.headers().names()) {
                    val values = response.headers(name)
                    responseHeaders.put(name, values)
                }
            }

            // string() reads the whole body and then closes the response.
            response.body()!!.string()
        }

        return UrlDownloaderResult(result, null)
    }

    override fun getRealHost(url: String): String {
        val client = createHttpClient(15000)

        val requestBuilder = Request.Builder()
        requestBuilder.url(url)

        val request = requestBuilder.build()

        val response = client.newCall(request).execute()

        Log.d("KOKOJAMBA", "response = $response")

        // The host is taken from the response's request, which is the final hop after redirects;
        // for example, a URL that redirects to another host reports that other host. The body is
        // never read, and close releases the connection.
        val host = response.request().url().host()
        response.close()
        return host
    }

    /**
     * The timeout is in milliseconds and applies to both connecting and reading.
     */
    private fun createHttpClient(timeout: Int): OkHttpClient {
        val client = OkHttpClient.Builder()
            .connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

        return client
    }

    override fun htmlUnescape(str: String): String {
        val html: Spanned
        // Newer API levels take a flags argument, while older ones only have the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(str, 63)
        } else {
            html = Html.fromHtml(str)
        }

        return html.toString()
    }

    override fun createScriptEngine(): IScriptEngine = RhinoScriptEngine()

    /**
     * As a network interceptor it runs on every request sent over the network, including
     * redirects.
     */
    class UserAgentInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val requestWithUserAgent = originalRequest.newBuilder()
                .header(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36"
                )
                .build()
            return chain.proceed(requestWithUserAgent)
        }
    }

    class RhinoScriptEngine : IScriptEngine {
        private val context: Context
        private val scope: Scriptable
        private var zonaJsPrint: IZonaJsPrint? = null

        init {
            val sharedDir = File(System.getProperty("java.io.tmpdir", "."), "classes")

            // A Rhino context is bound to the thread that enters it, so evaluation belongs on the
            // thread that built the engine.
            context = RhinoAndroidHelper(sharedDir).enterContext()
            context.optimizationLevel = -1
            // Standard JavaScript objects are created without the Java package objects.
            scope = context.initSafeStandardObjects()
        }

        override fun eval(js: String): String {
            var result: Any? = null
            try {
                result = context.evaluateString(scope, js, null, 1, null)

                // If put was never called, zonaJsPrint is null and the !! throws. Non-empty print
                // output wins over the script's own value; for example, a script that prints "a"
                // and returns 1 yields "a".
                val zonaOut = zonaJsPrint!!.getOut()
                if (zonaOut != null && !zonaOut.isEmpty()) {
                    return zonaOut
                }

                return Context.toString(result)
            } finally {
                // The context is exited after every evaluation, whether it succeeded or threw.
                Context.exit()
            }
        }

        override fun put(name: String, zonaJsPrint: IZonaJsPrint) {
            // The object is exposed to scripts under the given name and also kept so that eval can
            // read its output; a later put replaces the kept object.
            ScriptableObject.putProperty(scope, name, Context.javaToJS(zonaJsPrint, scope))
            this.zonaJsPrint = zonaJsPrint
        }
    }
}
