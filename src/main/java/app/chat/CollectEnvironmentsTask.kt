/*
 * Watches the view model's environments state and passes each new distinct value to the listener
 * until the collecting coroutine is cancelled.
 */
package app.chat

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class CollectEnvironmentsTask(
    private val settingsStore: ConversationViewModel,
    private val listener: EnvironmentsListener,
) {
    suspend fun run() {
        snapshotFlow { settingsStore.environments.value }
            .distinctUntilChanged()
            .collect { listener.onEnvironmentsChanged(it) }
    }
}
