/*
 * Sets the shared flag to true on the first frame after run starts, then keeps awaiting frames
 * until the coroutine is cancelled.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

class CollectStateJob2(
    private val localState: MutableState<Boolean>,
) {
    // Runs on every frame until the coroutine is cancelled.
    suspend fun run(localScope: CoroutineScope) {
        var localIsFirst = false
        while (true) {
            withFrameNanos {
                // The local flag makes the write happen once; later frames skip it.
                if (!localIsFirst) {
                    localIsFirst = true
                    localState.value = true
                }
            }
        }
    }
}
