package app.settings

/** Which caches one cleanup on the storage screen clears: the app's, the artifacts', or both. */
internal enum class StorageScope {
    APP,
    ARTIFACT,
    ALL,
}
