package app.ui

import app.auth3.AuthSessionManager
import app.cache2.AppCacheManager
import app.startup.AppScope
import app.telemetry.AnalyticsReporter

/**
 * The cache telemetry the graph hands to the router's assembly (key 102): the analytics sink, the
 * per-account cache database, the app scope and the session it reports for. No file reads a
 * member of it yet.
 */
class CacheTelemetryReporter(
    val telemetry: AnalyticsReporter,
    val cacheManager: AppCacheManager,
    val appScope: AppScope,
    val authSessionManager: AuthSessionManager,
)
