package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.session3.WindowPositioner

/**
 * Turns the eligibility check into a snapshot flow and passes each value to PrefetchTrigger until
 * the caller's coroutine is cancelled.
 */
internal suspend fun toolStatusCollector(
    listState: t0.w_2,
    scope: SessionController,
    source: WindowPositioner,
    pendingState: MutableState<Any?>,
    resultState: MutableState<Any?>,
) {
    Ed.x_2.l(
        snapshotFlow(
            EligibilityCheck(
                listState,
                scope,
                source,
                pendingState,
                resultState,
                1,
            ),
        )
    ).collect(
        PrefetchTrigger(
            listState,
            scope,
            1,
        )
    )
}
