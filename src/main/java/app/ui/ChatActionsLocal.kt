package app.ui

import androidx.compose.runtime.staticCompositionLocalOf
import app.model.DeliveredArtifactFile
import app.model.Message2

// What app.voice4.VoiceHistoryScreens reads; no other file holds these.

/** The chat's actions a message row may run; none unless a screen provides them. */
val LocalChatActions = staticCompositionLocalOf<Any?> { null }

/** The session an artifact of [message] belongs to: no message or artifact names another, so the current one. */
fun resolveArtifactSessionId(message: Message2, artifactView: DeliveredArtifactFile, sessionID: String): String =
    sessionID
