package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

/**
 * The snapshot read LiveSessionStarter watches (R8-merged, one class a kind). Kind 1: the list's
 * first visible row with the tracked value, so a scroll or a new tracked value emits. Guess from the names: no frame
 * shows the kind's body.
 */
internal class SnapshotReader(
    private val listState: LazyListState,
    private val kind: Int,
    private val tracked: MutableState<*>,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> listState.firstVisibleItemIndex to tracked.value
        else -> tracked.value
    }
}

/**
 * The collector LiveSessionStarter hands the snapshot flow (R8-merged, one class a kind). Kind 4:
 * each change copies [source]'s value into [first] and keeps the read that emitted it in [second]. Guess from the
 * names: no frame shows the kind's body.
 */
internal class SnapshotCollector(
    private val source: State<*>,
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val kind: Int,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (kind != 4) return
        (first as MutableState<Any?>).value = source.value
        (second as MutableState<Any?>).value = value
    }
}
