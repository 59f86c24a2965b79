package mobi.quasatec.utils

import android.content.Context

/**
 * Calls into the native library "zona" that Application loads.
 */
object CppUtil {
    /**
     * The client time to sign requests with, checked against the server's time (milliseconds).
     */
    external fun checkTimeNative(context: Context, serverTime: String, userAgent: String): String

    /**
     * The device's own time in milliseconds, used when the server's time can't be had.
     */
    external fun getTimeNative(context: Context): String
}
