package app.camera.tasks

import app.auth3.CacheGenerationKey

/**
 * One sidebar-banner request of the settings screen (SessionStatusViewModel): the signed-in
 * session it was made for, which every step of the banner's work must still find valid.
 */
class SessionSnapshot(val key: CacheGenerationKey)
