package repository

/**
 * Module of the repositories that app.di2.RepositoryProvider builds.
 */
class RepositoryModule(val type: Int)
