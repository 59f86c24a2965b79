package app.network

import android.os.Build

/**
 * The User-Agent of the app's own requests (the API and the mobilink streams): a mobile browser's,
 * naming this device.
 */
object UserAgentHelper {
    fun getUserAgent(): String =
        "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Mobile Safari/537.36"
}
