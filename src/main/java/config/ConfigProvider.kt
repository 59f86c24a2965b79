package config

import android.app.Application
import android.util.Log
import com.flurry.android.FlurryAgentListener
import com.flurry.android.FlurryConfig

/**
 * Fetches Flurry's remote configuration once its session has started.
 */
class ConfigProvider(private val application: Application) : FlurryAgentListener {
    override fun onSessionStarted() {
        Log.d("ConfigProvider", "Flurry session started for ${application.packageName}, fetching config")
        FlurryConfig.getInstance().fetchConfig()
    }
}
