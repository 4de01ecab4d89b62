package app.voiceconfig

import app.model.AuthSession

/**
 * What the realtime voice client reads at connect time: the signed-in session whose access token
 * authorizes the socket, and the app version it reports.
 */
class VoiceConfig(
    val authSessionProvider: () -> AuthSession?,
    val versionProvider: () -> String,
)
