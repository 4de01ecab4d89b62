package app.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.sin

// Written for HoldToTalkOverlay, from its calls: the bloom's geometry, its frame loop, its drawing and
// the overlay's hold gesture. Guesses: the sizes, the smoothing factors and the cancel distance.

/** Where the hold-to-talk bloom sits in the overlay: its centre at the bottom middle, and its full radius. */
internal class BloomGeometry(val center: Offset, val radius: Float)

/** The bloom's geometry for the overlay's measured [size]; null until the overlay has a size. */
internal fun buildBloomGeometry(size: IntSize, density: Float): BloomGeometry? {
    if (size.width <= 0 || size.height <= 0) return null
    val width = size.width.toFloat()
    val height = size.height.toFloat()
    return BloomGeometry(Offset(width / 2f, height), maxOf(width * 0.75f, height * 0.45f) + 24f * density)
}

/**
 * Runs for as long as the overlay shows: each frame moves [frame] toward the loudness and breath of [audio]; a drag
 * ([dragOffset], in pixels) damps the bloom.
 */
internal suspend fun animateBloomFrames(
    frame: MutableState<HoldToTalkBloomFrame>,
    dragOffset: State<Float>,
    audio: State<AudioFeatures>,
) {
    val start = withFrameNanos { it }
    var last = start
    while (true) {
        val now = withFrameNanos { it }
        val frames = ((now - last) / 16_666_667.0).coerceIn(0.0, 6.0).toFloat()
        last = now
        val elapsedMs = (now - start) / 1e6
        val previous = frame.value
        val damp = 1f / (1f + kotlin.math.abs(dragOffset.value) / 400f)
        val loudness = audio.value.loudness.coerceIn(0f, 1f) * damp
        val step = (0.12f * frames).coerceAtMost(1f)
        val energy = previous.energy + (loudness - previous.energy) * step
        val burst = (previous.burst + (maxOf(loudness - previous.energy, 0f) * 2.6f - previous.burst) * step).coerceIn(0f, 1f)
        val warmth = previous.warmth + (audio.value.breath.coerceIn(0f, 1f) - previous.warmth) * step
        val pulse = ((sin(elapsedMs / 3100.0) * 0.5 + 0.5).toFloat() * 0.12f + 0.26f * burst + 0.62f * energy).coerceIn(0f, 1f)
        val drift = (sin(elapsedMs / 5200.0) * 0.56 + sin(elapsedMs / 7900.0 + 2.1) * 0.44).toFloat()
        frame.value = HoldToTalkBloomFrame(energy, burst, warmth, pulse, drift)
    }
}

/**
 * The overlay's hold: an upward drag past 96 dp arms the cancel ([RecordingStateMachine.updateDrag]); lifting the
 * finger stops the recording, and a lift while the cancel is armed calls [onCancel].
 */
internal suspend fun PointerInputScope.trackHoldGesture(session: RecordingStateMachine, onCancel: State<() -> Unit>) {
    val cancelDistance = 96.dp.toPx()
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false)
        while (true) {
            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
            session.updateDrag(down.position.y - change.position.y, cancelDistance)
            change.consume()
            if (!change.pressed) {
                if (!session.stopRecording()) onCancel.value()
                break
            }
        }
    }
}

/**
 * Draws the bloom of [frame] at [geometry], grown by [reveal] (0 to 1) and turned toward the recording ramp's
 * warm end by [tint] (the armed cancel); [path] is the overlay's reused path, cleared here.
 */
internal fun DrawScope.drawHoldToTalkBloom(
    frame: HoldToTalkBloomFrame,
    reveal: Float,
    color: Color,
    path: Path,
    tint: Float,
    geometry: BloomGeometry?,
) {
    path.reset()
    if (geometry == null || reveal <= 0f) return
    val ramp = if (tint > 0f) recordingColors else idleColors
    val core = lerp(color, ramp.last(), tint)
    val radius = geometry.radius * reveal * (0.8f + 0.3f * frame.energy + 0.1f * frame.burst)
    val center = geometry.center + Offset(frame.drift * 12f, 0f)
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(core.copy(alpha = (0.45f + 0.4f * frame.pulse) * reveal), ramp.first().copy(alpha = 0f)),
            center = center,
            radius = radius,
        ),
        radius = radius,
        center = center,
    )
}
