/*
 * Renders a Mermaid diagram source into a bitmap and publishes its progress through renderState.
 * It acts only while mode is "DIAGRAM" and no MermaidFailed is recorded, and a cached bitmap is
 * published at once. Otherwise it suspends until widthSource reports a positive width, marks the
 * start and calls MermaidRenderer with that width, an 8000 ms timeout and a byte budget taken from
 * the heap. A bitmap is cached and its size recorded, a failure result becomes MermaidFailed, and
 * an exception becomes MermaidError and is rethrown.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class DiagramRenderer(val cache: MemoryCacheHolder, val cacheKey: String,
                      val source: String, val dark: Boolean,
                      val context: Context,
                      val mode: MutableState<String>,
                      val renderState: MutableState<Any?>,
                      val widthSource: IntState) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // MermaidFailed blocks any later attempt, while MermaidError is not checked here, so a
        // render that threw is tried again on the next call.
        if (mode.value != "DIAGRAM" || renderState.value is MermaidFailed) return
        val cached = cache.get(cacheKey)
        if (cached != null) {
            renderState.value = RenderedBitmap2(cached)
            return
        }
        // Wait until the layout reports a usable width
        val maxWidth = snapshotFlow { widthSource.intValue }.first { it > 0 }

        renderState.value = MermaidRenderStart
        try {
            val diagram = source.toByteArray(Charsets.UTF_8).size
            // Only the first 8 characters of the key and the UTF-8 byte count are logged. For the
            // budget below, a 512 MiB heap gives 32 MiB, halved to 16 MiB. A 128 MiB heap gives 8
            // MiB, halved to 4 MiB. A 1 GiB heap gives 64 MiB, clamped to 48, halved to 24, then
            // clamped to 16 MiB.
            AppLogger.log(LogLevel.DEBUG, "Alnevio.WebView", "mermaid_render_start hash=${cacheKey.take(8)} bytes=$diagram theme=${if (dark) "dark" else "light"} widthPx=$maxWidth", null)
            // Bitmap budget: a sixteenth of the heap, clamped, then halved and clamped again
            renderState.value = when (val label = MermaidRenderer.render(context, source, dark, maxWidth, timeoutMs = 8000L, maxBitmapBytes = ((Runtime.getRuntime().maxMemory() / 16L).coerceIn(8L * 1024 * 1024, 48L * 1024 * 1024) / 2).coerceIn(4L * 1024 * 1024, 16L * 1024 * 1024))) {
                is MermaidRenderedBitmap -> {
                    cache.put(cacheKey, label.bitmap)
                    MermaidSizeCache.recordSize(label.bitmap.width, label.bitmap.height, cacheKey)
                    RenderedBitmap2(label.bitmap)
                }
                is MermaidFailedResult -> MermaidFailed
            }
        } catch (e: Throwable) {
            // Cancellation is caught here too, so a cancelled render also leaves MermaidError.
            renderState.value = MermaidError
            throw e
        }
    }
}
