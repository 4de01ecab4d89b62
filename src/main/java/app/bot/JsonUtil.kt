package app.bot

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

/**
 * Shared helpers of the app.
 */
object JsonUtil {
    /**
     * The notification id for a live activity's generation id: the string's hash, which is the same
     * on every launch, so a stored id still matches the generation after a restart.
     */
    @JvmStatic
    fun stableHash(value: String): Int = value.hashCode()

    /** A setting's on/off state as a switch that only shows it (ToggleAction2 kind 0); the row around it takes the tap. */
    @JvmStatic
    @Composable
    fun showToggle(checked: Boolean) {
        Switch(checked = checked, onCheckedChange = null)
    }

    // Part bots (botsJ, session 34): the member DeferredSettingsCall restarts.

    /**
     * A deferred settings sync of [sessionId]: while [enabled], waits for [startTime] (epoch millis), then runs
     * [onDone] if the window has not closed at [endTime] or [force] is set; [timestamp] is the settings' last sync
     * and keys the wait with the session. The wait's rules are a guess from the names of the arguments.
     */
    @JvmStatic
    @Composable
    fun syncDeferredSettings(
        sessionId: String,
        enabled: Boolean,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
        timestamp: Long?,
        force: Boolean,
        startTime: Long,
        endTime: Long,
        onDone: () -> kotlin.Unit,
    ) {
        androidx.compose.foundation.layout.Box(modifier)
        if (!enabled) return
        androidx.compose.runtime.LaunchedEffect(sessionId, timestamp) {
            val wait = startTime - System.currentTimeMillis()
            if (wait > 0) kotlinx.coroutines.delay(wait)
            if (force || System.currentTimeMillis() <= endTime) onDone()
        }
    }
}
