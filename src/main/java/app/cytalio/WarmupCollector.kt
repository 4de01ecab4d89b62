/*
 * Warms up the bot list store for the state's current value and each later distinct change.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

private suspend fun warmupCollector(state: MutableState<Boolean>, store: BotListStore) {
    snapshotFlow { state.value }
        .collect { store.warmup() }
}
