/*
 * Runs a suspending step chosen by kind: kind 0 waits for a conversation thread, kind 1 suspends
 * for enrollment, and any other kind suspends for background.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.model.ConversationThread
import app.voice5.VoiceprintSessionCallbacks
import kotlinx.coroutines.withTimeoutOrNull

class ProbeContinuation(
    val kind: Int,
    val state: State<Any?>,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                if ((state.value as ConversationThread?) == null) {
                    // After 8 seconds the wait gives up and returns null instead of throwing; the
                    // result is ignored.
                    withTimeoutOrNull(8_000L, CollectOnceCoroutine(state as MutableState<*>))
                }
            }
            1 -> {
                val callbacks = state.value as VoiceprintSessionCallbacks
                callbacks.suspendForEnrollment()
            }
            else -> {
                val callbacks = state.value as VoiceprintSessionCallbacks
                callbacks.suspendForBackground()
            }
        }
    }
}
