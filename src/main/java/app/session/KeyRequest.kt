package app.session

/** How observeKey reads its key from the cache (a guess from the name: the read mode alone). */
data class KeyRequest(val mode: ReadMode = ReadMode.LATEST)
