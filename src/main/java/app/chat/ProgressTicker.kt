/*
 * Publishes a frame-synchronised counter into progressSink while a bitmap is present and ticking
 * is enabled, and stops once the scope is inactive.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun runProgressTicker(scope: CoroutineScope, progressFlow: ImageBitmap?, enabled: Boolean, progressSink: MutableIntState) {
    // The sink is reset even when the function returns at once.
    progressSink.intValue = 0
    if (progressFlow == null || !enabled) return
    val timer_ = awaitFrameNanos()
    if (!scope.isActive) return
    var cached_ = -1
    while (true) {
        val anyRemaining_ = awaitFrameNanos()
        // Elapsed seconds as a 24 fps frame index, wrapped to 0..99.
        val progressPercent_ = (((anyRemaining_ - timer_) / 1_000_000_000f).coerceAtLeast(0f) * 24f).toInt() % 100
        // Written only on change to avoid a state write every frame. Example: 2.5 s gives 60,
        // while 4.2 s gives 100 % 100 = 0.
        if (progressPercent_ != cached_) {
            progressSink.intValue = progressPercent_
            cached_ = progressPercent_
        }
        if (!scope.isActive) break
    }
}

private suspend fun awaitFrameNanos(): Long = withFrameNanos { it }
