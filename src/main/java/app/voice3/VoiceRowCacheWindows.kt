package app.voice3

import app.cache2.AppCacheManager

/** Reads a stored voice window on the open database's conversation DAO; null when none is open or the window is missing. */
internal suspend fun AppCacheManager.runOnActiveDao(window: LoadVoiceWindow): CacheResult? =
    runOnActiveDao { dao -> window.run(dao) }
