/*
 * Builds the callback that copies a timeline turn's text. Each call checks that its job is active,
 * that indexState still equals the generation captured at creation, and that the lifecycle is at
 * least RESUMED; a failed check throws a cancellation. Only then does it pass the text to the
 * current onCopy, set the copied flag, reset onDone and log the turn and text length. The internal
 * factory only reorders its arguments.
 */
package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.support.AppHelpers
import app.model.VmTimelineItem
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ensureActive

/** What a turn's copy hands the copied text to (TurnCopyJob's handler receives it). */
internal typealias CopyTurnTextAction = (String) -> Unit

/** The copy callback in the order TurnCopyJob builds it: its job, generation, screen lifecycle and copied flag first. */
internal fun CopyTurnTextAction(
    job: CoroutineContext,
    expectedIndex: Int,
    lifecycle: Lifecycle,
    copied: Ref.BooleanRef,
    turn: VmTimelineItem,
    indexState: IntState,
    onCopy: MutableState<(String) -> Unit>,
    onDone: MutableState<(() -> Unit)?>,
): CopyTurnTextAction = copyTurnTextAction(turn, indexState, expectedIndex, lifecycle, onCopy, onDone, copied, job)

private fun copyTurnTextAction(
    turn: VmTimelineItem,
    indexState: IntState,
    expectedIndex: Int,
    lifecycle: Lifecycle,
    onCopy: MutableState<(String) -> Unit>,
    onDone: MutableState<(() -> Unit)?>,
    copied: Ref.BooleanRef,
    job: CoroutineContext,
): (String) -> Unit = { text ->
    job.ensureActive()
    if (expectedIndex != indexState.intValue || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        // Thrown as a cancellation so coroutine code treats a stale generation or a paused screen
        // as cancelled rather than failed.
        throw CancellationException()
    }
    onCopy.value(text)
    copied.element = true
    AppHelpers.resetFlag(onDone)
    AppLogger.log(
        LogLevel.INFO,
        "Alnevio.State",
        "vm_turn_action sid=${turn.scope.sessionID} turn=${turn.turnID} action=copy text_length=${text.length}",
        null,
    )
}
