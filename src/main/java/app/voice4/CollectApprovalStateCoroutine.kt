/*
 * Watches Compose snapshot state read through the holder and hands each change to a collector
 * bound to listState, suspending until cancelled.
 */
package app.voice4

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.chat.LazyKeyProvider
import app.chat.StateCollector2
import app.cytalio.StateLambda

suspend fun collectApprovalState(holder: LazyKeyProvider, listState: MutableState<*>) {
    // snapshotFlow re-runs the block after snapshot changes and emits only values that differ from
    // the last one.
    snapshotFlow(StateLambda(holder, 12)).collect(StateCollector2(listState, 1))
}
