package app.sellerel

import androidx.compose.runtime.withFrameNanos

private class SuspendBlockRunner(
    private val block: suspend () -> Unit,
) {
    /**
     * Defers the block until the next frame has been produced.
     */
    suspend operator fun invoke() {
        // Wait for the next frame before running the block
        withFrameNanos { }
        block()
    }
}
