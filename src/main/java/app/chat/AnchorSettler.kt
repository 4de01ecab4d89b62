/*
 * Collects a boolean flow and acts on each true-to-false transition, but only while the window
 * positioner reports it is not active. On such a transition it logs the session, at-bottom state,
 * anchor, and first visible item index and offset. It then copies the current at-bottom value into
 * the anchor. The previous emission lives in the shared BooleanRef, so the first emission can
 * settle only if the caller seeded that ref with true.
 */
package app.chat
import app.session3.WindowPositioner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.diagnostics.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref.BooleanRef
import androidx.compose.foundation.lazy.LazyListState

class AnchorSettler(
    private val wasAtBottom: BooleanRef,
    private val listState: WindowPositioner,
    private val sessionId: String,
    private val anchor: MutableState<Any?>,
    private val layoutInfo: LazyListState,
    private val listController: SessionController,
    private val atBottom: State<Boolean>,
    private val anchorState: MutableState<Any?>,
    private val scrollState: MutableState<Any?>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Settles the anchor when the flag drops from true to false
        if (wasAtBottom.element && !value && !listState.isActive()) {
            val prevAtBottom = atBottom.value
            val prevAnchor = anchor.value
            val firstIdx = layoutInfo.firstVisibleItemIndex
            val offset = layoutInfo.firstVisibleItemScrollOffset
            AppLogger.delegate.write(
                "Alnevio.Window",
                "anchorSettle sid=$sessionId atBottom=$prevAtBottom prevAnchor=$prevAnchor firstIdx=$firstIdx offset=$offset",
                null
            )
            // With an active worker, the anchor is written only when the detail screen's unlock
            // check passes for the current anchor, scroll state and layout.
            if (listController.hasActiveWorker()) {
                if (ConversationDetailScreen.isUnlocked(listController, anchorState, scrollState, layoutInfo.layoutInfo)) {
                    anchor.value = atBottom.value
                }
            } else {
                anchor.value = atBottom.value
            }
        }
        // This runs on every emission, including settling ones, so repeated false values do not
        // settle again until a true arrives.
        wasAtBottom.element = value
    }
}
