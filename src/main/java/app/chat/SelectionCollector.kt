/*
 * Watches an EffectListener snapshot value and passes each distinct value to a StateCollector6
 * that updates the store and both state holders.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class SelectionCollector(
    private val contentState: LazyKeyProvider,
    private val ids: Set<String>,
    private val store: ChatViewModel,
    private val selectedFlow: MutableState<Any?>,
    private val pendingFlow: MutableState<Any?>,
) {

    suspend fun run() {
        // snapshotFlow does not complete on its own, so run suspends until the calling coroutine
        // is cancelled.
        snapshotFlow(
            EffectListener(contentState, 28, ids),
        )
            .distinctUntilChanged()
            .collect(StateCollector6(store ,selectedFlow, pendingFlow, 3))
    }
}
