/*
 * Suspends until the Compose state first holds a non-null value, then returns it; null snapshots
 * are skipped and collection ends after that value.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class CollectOnceCoroutine(
    private val state: MutableState<*>
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        snapshotFlow { state.value }.filterNotNull().first()
}
