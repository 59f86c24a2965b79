package config

import com.flurry.android.FlurryAgentListener
import mobi.quasatec.Application

/**
 * Flurry's listener, handed the Application: sends the start event once Flurry's session has started.
 */
class ConfigProvider(private val application: Application) : FlurryAgentListener {
    override fun onSessionStarted() {
        Application.sendStartEvent(application)
    }
}
