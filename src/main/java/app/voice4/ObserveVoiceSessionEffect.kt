/*
 * Reports the list's first visible item index to the session, suspending while collecting.
 */
package app.voice4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import app.chat.SessionController

suspend fun ObserveVoiceSessionEffect(listState: LazyListState, session: SessionController) {
    // snapshotFlow emits only when the index differs from its last emission, so repeated equal
    // values are not reported.
    snapshotFlow { listState.firstVisibleItemIndex }
        .collect { index ->
            session.onVoiceHistoryScrolled(index)
        }
}
