/*
 * Applies a chosen playback speed: stores it in the Compose speed state, sets it on the ExoPlayer,
 * logs the change, clears resetFlag and restores playbackStore from its own current snapshot.
 */
package app.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.diagnostics.AppLogger
import playback.PlaybackStore

private class SetPlaybackSpeedAction(
    private val speed: Float,
    private val player: ExoPlayer,
    private val playbackStore: PlaybackStore,
    private val speedState: MutableFloatState,
    private val resetFlag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // For example 1.5f goes to speedState, then to the player, and appears in the log line as
        // speed=1.5.
        speedState.floatValue = speed
        player.setPlaybackSpeed(speed)
        val message = "artifact-media event=speed_change ok=true speed=$speed"
        if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
            message.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.defaultLogger.info("Alnevio.App", message, null)
        resetFlag.value = false
        playbackStore.restore(playbackStore.snapshot())
    }
}
