package app.di2

/**
 * Module of the preference files that PreferencesProvider opens.
 */
class NetworkModule
