/*
 * Moves a smoothed audio meter value toward a target on Compose frame callbacks, and updates only
 * once enough frame time has built up. Each update adds the elapsed seconds to two counters. It
 * then eases the smoothed value toward the target with an exponential factor, which rises faster
 * than it falls.
 */
package app.voice4

import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.isActive

/** Smooths the audio meter at 30 Hz (1 Hz when low-power audio is preferred) while the scope stays active. */
private suspend fun kotlinx.coroutines.CoroutineScope.smoothAudioLevels(
    prefersLowPowerAudio: Boolean,
    consumed: androidx.compose.runtime.MutableFloatState,
    level: androidx.compose.runtime.MutableFloatState,
    smoothedLevel: androidx.compose.runtime.MutableFloatState,
    targetLevel: androidx.compose.runtime.MutableState<Float>,
) {
    val frameInterval = if (prefersLowPowerAudio) 1_000_000_000L else 33_333_333L
    // The first frame timestamp only sets the baseline, so no update happens on it.
    var last = withFrameNanos { it }
    if (!isActive) return
    var now = withFrameNanos { it }
    while (true) {
        val frameDelta = now - last
        // last moves only when an update runs, so short frames add up until the interval is
        // reached.
        if (frameDelta >= frameInterval) {
            val deltaSeconds = frameDelta / 1_000_000_000f
            consumed.floatValue += deltaSeconds
            level.floatValue += deltaSeconds
            val current = smoothedLevel.floatValue.guardFinite01()
            val target = targetLevel.value.guardFinite01()
            val alpha = if (deltaSeconds.isFinite() && deltaSeconds > 0f) {
                // At 30 Hz a delta of about 0.0333 s gives alpha ≈ 0.57 when rising (tau 0.04) and
                // ≈ 0.14 when falling (tau 0.22).
                val tau = if (target > current) 0.04f else 0.22f
                1f - kotlin.math.exp(-deltaSeconds / tau)
            } else {
                // A non-finite or non-positive delta yields alpha 0.
                0f
            }
            smoothedLevel.floatValue = alpha.lerpTo(current, target)
            last = now
        }
        if (!isActive) return
        now = withFrameNanos { it }
    }
}
