package app.notification

import app.auth3.AuthSessionManager
import app.diagnostics.DiagnosticLogger
import app.liveactivity.LiveActivityTokenManager
import app.session2.PushTokenRegistrar

/**
 * Shared services handed to notification jobs such as token registration.
 */
class NotificationDependencies internal constructor(
    val fcmTokenRepository: PushTokenRegistrar,
    internal val diagnosticLogger: DiagnosticLogger,
    val authSessionStore: AuthSessionManager,
    internal val liveActivityLifecycleBinder: LiveActivityTokenManager,
)
