package app.presentation

import kotlinx.coroutines.delay

/**
 * Holds a presentation back until the screen has settled: [frames] display frames (16 ms each).
 * Kind 1 is the voice overlay's gate before it attaches; [owner] is what the gate is held for.
 */
class PresentationGate(private val kind: Int, private val frames: Int, private val owner: Any?) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(frames * FRAME_MS)
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
