/*
 * Stand-in for the app's native library "zona" (mobi.quasatec.utils.CppUtil): built by Maven with
 * the machine's C compiler into target/native/libzona.so. It returns the kind of values the app
 * expects, plain clock times in milliseconds, and does nothing of the real library's signing.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/time.h>

static jstring now_millis(JNIEnv *env) {
    struct timeval tv;
    char buf[32];
    gettimeofday(&tv, NULL);
    snprintf(buf, sizeof buf, "%lld", (long long) tv.tv_sec * 1000LL + tv.tv_usec / 1000);
    return (*env)->NewStringUTF(env, buf);
}

/* The client time follows the server's clock when the server answered with one. */
JNIEXPORT jstring JNICALL
Java_mobi_quasatec_utils_CppUtil_checkTimeNative(JNIEnv *env, jobject self, jobject context,
                                                 jstring serverTime, jstring userAgent) {
    if (serverTime == NULL || (*env)->GetStringUTFLength(env, serverTime) == 0) {
        return now_millis(env);
    }
    return serverTime;
}

JNIEXPORT jstring JNICALL
Java_mobi_quasatec_utils_CppUtil_getTimeNative(JNIEnv *env, jobject self, jobject context) {
    return now_millis(env);
}
