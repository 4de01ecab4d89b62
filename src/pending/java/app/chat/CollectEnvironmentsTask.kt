package app.chat

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class CollectEnvironmentsTask(
    private val settingsStore: SettingsStore,
    private val listener: EnvironmentsListener,
) {
    suspend fun run() {
        // Snapshot reads are tracked, and repeated equal values are dropped so the listener only
        // sees changes.
        snapshotFlow { settingsStore.environments }
            .distinctUntilChanged()
            .collect { listener.onEnvironmentsChanged(it) }
    }
}
