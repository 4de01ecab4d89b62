package app.cache2

/**
 * Empties the cached conversations of the open account database (the user's "clear cache"); the
 * database and its registry entry stay. Nothing happens when no database is open.
 */
suspend fun AppCacheManager.clearAppCache() {
    runOnActiveDao { it.clearCache() }
}
