/*
 * Runs LoadSuspendingAction for a history item on Dispatchers.Default, then stores its result in
 * the produceState value, paired with true.
 */
package app.chat

import androidx.compose.runtime.ProduceStateScope
import app.model.VmHistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ResultPairJob(
    itemIndex: VmHistoryItem,
    state: ProduceStateScope<Pair<Boolean, Any?>>
) {
    val items = withContext(Dispatchers.Default, LoadSuspendingAction(itemIndex, null) as suspend CoroutineScope.() -> Any?)
    state.value = Pair(true, items)
}
