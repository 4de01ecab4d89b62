/*
 * Holds the telemetry tracker, cache manager, app scope and auth session manager in one object.
 */
package app.chat

import app.auth3.AuthSessionManager
import app.cache2.AppCacheManager
import app.startup.AppScope
import app.telemetry.EventTracker

class AppDependencies(
    val telemetry: EventTracker,
    val cache: AppCacheManager,
    val appScope: AppScope,
    val user: AuthSessionManager,
)
