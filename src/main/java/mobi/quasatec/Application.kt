/*
 * Sets up app-wide services when the process starts and holds the one dependency graph the rest of
 * the app reads. Loading the companion loads the native library. onCreate then enables vector
 * drawables from resources, activates AppMetrica with automatic activity tracking, builds Flurry
 * with a ConfigProvider listener, and creates the Dagger component last. The component lives in a
 * companion field, so every caller shares it until setComponent replaces it. sendStartEvent is not
 * called from onCreate.
 */
package mobi.quasatec

import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Build
import android.util.Log

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import androidx.appcompat.app.AppCompatDelegate

import com.flurry.android.FlurryAgent

import java.util.HashMap

import app.di.AppComponentBase
import app.di.DaggerAppComponent
import app.di2.AppModule
import config.ConfigProvider

open class Application : android.app.Application() {

    companion object {
        init {
            // Runs when the companion is first initialized, so the library is loaded before any
            // companion member can run.
            System.loadLibrary("zona")
        }

        @JvmField
        val INSTANCE: Application? = null

        const val analyticsKey = "YOUR_FLURRY_API_KEY"
        const val startEventName = "Application start"
        const val logTag = "ZonaApplication"

        private var component: AppComponentBase? = null

        fun getComponent(): AppComponentBase? {
            return component
        }

        fun setComponent(value: AppComponentBase?) {
            component = value
        }

        /**
         * Throws NullPointerException if no component exists yet, so callers must run after
         * onCreate has called getOrCreateComponent.
         */
        fun requireComponent(): AppComponentBase {
            return component!!
        }

        /**
         * Creates the component only while the field is null; later calls return the existing one
         * and ignore their application argument.
         */
        fun getOrCreateComponent(application: android.app.Application): AppComponentBase {
            if (getComponent() == null) {
                setComponent(
                    DaggerAppComponent.builder()
                        .setAppModule(AppModule(application))
                        .build()
                )
            }
            return getComponent()!!
        }

        // Reports the device description and whether it runs as a TV
        fun sendStartEvent(application: Application) {
            val osVersion =
                "${Build.MANUFACTURER}, ${Build.MODEL}, sdk= ${Build.VERSION.SDK_INT}, android ${Build.VERSION.RELEASE}"
            // The string is the value of Context.UI_MODE_SERVICE; only a television UI mode type
            // sets isTV to "true".
            val uiModeManager = application.getSystemService("uimode") as UiModeManager
            val isTV = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

            val eventData = HashMap<String, String>()
            eventData["osVersion"] = osVersion
            eventData["isTV"] = isTV.toString()

            val eventResponse = FlurryAgent.logEvent(startEventName, eventData)

            Log.d(logTag, "Flurry '$startEventName' event status: $eventResponse")
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
            .build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
        FlurryAgent.Builder()
            .withLogEnabled(true)
            .withListener(ConfigProvider(this))
            .build(this, analyticsKey)
        getOrCreateComponent(this)
    }
}
