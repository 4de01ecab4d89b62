/*
 * Clears the bloom texture, then, if the resolved size is positive in both dimensions, renders a
 * new one for the given intensity on the default dispatcher and publishes it into the shared
 * state. Cancellation is rethrown, and other failures are logged.
 */
package app.chat

import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBloomTextureInto(
    intensity: Float,
    bloomTexture: MutableState<androidx.compose.ui.graphics.ImageBitmap?>,
    resolvedSize: MutableState<IntSize>,
) {
    // Cleared first so that a zero-sized, failed or cancelled load never leaves the previous
    // texture showing.
    bloomTexture.value = null
    if (resolvedSize.value.width <= 0 || resolvedSize.value.height <= 0) return
    try {
        bloomTexture.value = withContext(Dispatchers.Default) {
            loadBloomTexture(intensity = intensity, size = resolvedSize.value)
        }
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        AppLogger.warnVoice("hold_bloom_texture_failed type=${e.javaClass.simpleName}", null)
    }
}
