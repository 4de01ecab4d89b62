package app.chat

import app.diagnostics.AppLogger

/**
 * Log tags the chat screens pass to AppLogger, the same strings AppLogger's own helpers write.
 */
object Tags {
    const val ALNEVIO_APP = "Alnevio.App"
    const val ALNEVIO_AUTH = AppLogger.Tag.Auth
}
