package app.di2

import android.content.Context

/**
 * The one module that the component can't make itself: it carries the application.
 */
class AppModule(private val application: android.app.Application) {
    fun provideContext(): Context = application
}
