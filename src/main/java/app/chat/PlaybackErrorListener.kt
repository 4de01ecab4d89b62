/*
 * Logs each player error's code, then invokes the callback currently held in the mutable state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlaybackErrorListener(val onPlaybackFailed: MutableState<() -> Unit>) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        AppLogger.log("Alnevio.App", "artifact-media event=playback_failed ok=false error_code=" + error.errorCode)
        // The state is read on every error, so the latest callback runs.
        onPlaybackFailed.value.invoke()
    }
}
