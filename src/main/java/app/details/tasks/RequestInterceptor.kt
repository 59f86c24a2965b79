/*
 * Holds two OkHttp interceptors: one adds the client's User-Agent to requests that lack one, and
 * the other wraps response bodies so that a listener sees download progress.
 */
package app.details.tasks

import app.net.ZonaHttpClient
import mobi.quasatec.data.OnAttachmentDownloadListener
import mobi.quasatec.data.model.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response
import ru.quasatec.api.common.utils.StringUtils

class RequestInterceptor(private val zonaHttpClient: ZonaHttpClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()


        // A User-Agent already on the request is kept, and only a missing or empty one gets the
        // client's value.
        if (StringUtils.isEmpty(request.header("User-Agent"))) {
            request = request.newBuilder().header("User-Agent", zonaHttpClient.userAgent).build()
            return chain.proceed(request)
        }
        return chain.proceed(request)
    }
}

// Wraps the response body so that download progress is reported to the listener
class ProgressInterceptor(private val listener: OnAttachmentDownloadListener?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // With no listener, the response passes through without being wrapped.
        if (listener == null) {
            return chain.proceed(chain.request())
        }
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
            .body(ProgressResponseBody(originalResponse.body()!!, listener))
            .build()
    }
}
