/*
 * Exposes the store's current voice session handle to Compose. It recomposes when the handle
 * changes and returns the handle only when its host key matches the caller's.
 */
package app.voice4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import app.chat.SessionMarker

/**
 * Is null when no provider supplies a handle.
 */
val LocalVoiceSession: ProvidableCompositionLocal<VoiceSessionHandle?> = staticCompositionLocalOf { null }

@Composable
fun rememberVoiceSession(
    hostKey: SessionMarker,
    store: VoiceSessionStore,
): VoiceSessionHandle? {
    val state by store.currentStateFlow.collectAsState()
    val handle = state
    return if (handle?.hostKey == hostKey) handle else null
}
