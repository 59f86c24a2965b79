/*
 * Stand-in for the AppMetrica SDK (com.yandex.android:mobmetricalib, not served by the registry
 * reached here): the members the app calls. Reports made after activate() are written to the log;
 * nothing is sent anywhere.
 */
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public final class YandexMetrica {
    private static final String TAG = "AppMetrica";
    private static YandexMetricaConfig config;

    private YandexMetrica() {
    }

    public static synchronized void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
        Log.i(TAG, "activated for " + context.getPackageName());
    }

    /**
     * Reports each activity as it comes to the front.
     */
    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                report("activity", activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void reportAppOpen(Activity activity) {
        report("app open", activity.getClass().getSimpleName());
    }

    /**
     * Reports an open through an intent, such as a deep link.
     */
    public static void reportAppOpen(Intent intent) {
        report("app open", String.valueOf(intent.getData()));
    }

    public static void reportEvent(String name, String json) {
        report("event " + name, json);
    }

    public static void reportEvent(String name, Map<String, Object> attributes) {
        report("event " + name, attributes == null ? null : attributes.toString());
    }

    public static void reportError(String message, Throwable error) {
        report("error " + message, error == null ? null : error.toString());
    }

    public static void reportError(String groupId, String message) {
        report("error " + groupId, message);
    }

    public static void reportError(String groupId, String message, Throwable error) {
        report("error " + groupId, message + (error == null ? "" : " " + error));
    }

    private static synchronized void report(String what, String details) {
        if (config == null) {
            Log.w(TAG, "not activated, dropped: " + what);
            return;
        }
        Log.i(TAG, details == null ? what : what + ": " + details);
    }
}
