package storage

/**
 * Module of the databases and of the streams provider; the providers in app.di2 build them.
 */
class StorageModule(val type: Int)
