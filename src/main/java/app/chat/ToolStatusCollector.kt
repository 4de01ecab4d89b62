/*
 * Watches list scrolling through a snapshot flow. EligibilityCheck is evaluated again whenever the
 * Compose state it reads changes, equal consecutive results are dropped, and each new result goes
 * to PrefetchTrigger. The snapshot flow never completes, so the call runs until its coroutine is
 * cancelled.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.session3.WindowPositioner
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun toolStatusCollector(
    listState: LazyListState,
    scope: ConversationViewModel,
    source: WindowPositioner,
    pendingState: MutableState<Any?>,
    resultState: MutableState<Any?>,
) {
    snapshotFlow(
            EligibilityCheck(
                listState,
                scope,
                source,
                pendingState,
                resultState,
                1,
            ),
        ).distinctUntilChanged().collect(
        PrefetchTrigger(
            listState,
            scope,
            1,
        )
    )
}
