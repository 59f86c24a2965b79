package app.interceptor

import android.util.Log
import app.network.UserAgentHelper
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.text.SimpleDateFormat
import java.util.Locale

class ClientTimeInterceptor : Interceptor {
    val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
    val maxRetries = 3

    override fun intercept(chain: Interceptor.Chain): Response {
        // Only request() is read from the cast chain; any chain that is not a RealInterceptorChain
        // throws ClassCastException here.
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()


        val urlBuilder = request.url().newBuilder()

        val segments = request.url().pathSegments()
        // Only URLs with a path segment exactly equal to "video" get a signed time. Every other
        // request sends the raw device clock in milliseconds.
        val clientTime = if (segments.contains("video")) {
            val clientTimeResult = calculateTimeFromUrl(request.url(), segments)
            if (clientTimeResult != null) {
                // The server's Date header time is preferred. The device clock is used only when
                // all HEAD attempts fail.
                signedTime(clientTimeResult, UserAgentHelper.getUserAgent()).toString()
            } else {
                signedTime(System.currentTimeMillis(), UserAgentHelper.getUserAgent())
                    .toString()
            }
        } else {
            System.currentTimeMillis().toString()
        }

        // The parameter is appended, so a client_time already in the URL stays and a second one is
        // added.
        val url = urlBuilder
            .addQueryParameter("client_time", clientTime)
            .build()


        val newRequest = request.newBuilder()
            .url(url) // Устанавливаем обновленный URL
            .addHeader("User-Agent", UserAgentHelper.getUserAgent())
            .build()

        return chain.proceed(newRequest)


    }

    /**
     * The last three digits of the time are replaced by a hash of the seconds and the token. For
     * example, 1700000123456 becomes 1700000123000 plus a value below 1000.
     */
    fun signedTime(time: Long, token: String): Long {
        val sec = time.div(1000L)

        val msec = zonaSign(
            sec.toString() + token,
            1000L
        )
        return sec * 1000L + msec
    }

    private fun zonaSign(t: String, r: Long): Long {
        val e = Math.abs(
            t.unicodeUtf2().fold(0) { acc, u -> (acc shl 5) - acc + u }
        ).toLong()
        return e % r
    }

    private fun String.unicodeUtf2(): MutableList<Int> {
        val result = mutableListOf<Int>()
        this.forEach {
            result.add(it.code)
        }
        return result
    }

    private fun calculateTimeFromUrl(url: HttpUrl, segments: List<String>): Long? {
        val cleanUrlBuilder = HttpUrl.Builder()

        // Схема, хост и путь без последнего сегмента
        cleanUrlBuilder.apply {
            scheme(url.scheme())
            host(url.host())
            // The last path segment, the port and the query are dropped. pathSegments is never
            // empty, so subList cannot fail.
            addPathSegments(segments.subList(0, segments.size - 1).joinToString("/"))
        }

        val cleanUrl = cleanUrlBuilder.build()
        val client = OkHttpClient.Builder().build()

        // Пауза перед каждой следующей попыткой растёт на 100 мс
        var delay = 0L
        var attempt = 0
        // There are three attempts with waits of 0, 100 and 200 ms. After an interrupted sleep the
        // delay does not grow.
        while (attempt < maxRetries) {
            attempt++
            if (delay > 0) {
                try {
                    Thread.sleep(delay)
                    delay += 100
                } catch (e: InterruptedException) {
                }
            } else {
                delay += 100
            }
            try {
                val request = Request.Builder()
                    .url(cleanUrl)
                    .method("HEAD", null)
                    .addHeader("User-Agent", UserAgentHelper.getUserAgent())
                    .build()

                val response = client.newCall(request).execute()
                    .headers()["Date"]
                // SimpleDateFormat is not thread-safe, and interceptors can run on several threads
                // at once. A missing Date header throws and leads to a retry.
                synchronized(dateFormat) {
                    val date = dateFormat.parse(response)
                    return date.time
                }
            } catch (e: Exception) {
                Log.e("RequestInterceptor", "Error while getting client_time", e)
            }
        }

        return null
    }

}
