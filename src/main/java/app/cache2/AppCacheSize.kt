package app.cache2

/** The app cache size the storage screen shows: the bytes of the signed-in account's cache database. */
suspend fun AppCacheManager.load(): Long = measureCacheSize().totalBytes
