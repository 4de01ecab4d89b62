/*
 * Observes an integer Compose state and passes each changed value to a collector built from the
 * items, compact flag, config and event callback.
 */
package app.voice4

import androidx.compose.runtime.snapshotFlow
import app.realtime.VoiceConfig
import androidx.compose.runtime.State

class VoiceSessionCollector(
    private val state: State<Int>,
    private val items: List<Any?>,
    private val compact: Boolean,
    private val session: VoiceConfig,
    private val onEvent: (Any?) -> Unit,
) {

    suspend fun collectEvents() {
        snapshotFlow { state.value }
            .collect(IndexedSelectionCollector(items, compact, session, onEvent))
    }
}
