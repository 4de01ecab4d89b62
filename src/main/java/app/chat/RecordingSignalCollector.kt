/*
 * While recording or armed to cancel, runs the callback held in the MutableState when any pointer
 * lifts. The loop never returns on its own and ends only when the surrounding coroutine is
 * cancelled.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp

private suspend fun AwaitPointerEventScope.collectRecordingSignals(
    recorder: RecordingStateMachine,
    onRecordingStarted: MutableState<() -> Unit>,
) {
    // 在 Initial 阶段读取指针事件: 录音或待取消状态下出现匹配的变化时触发回调, 随后消费全部变化.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val changes = event.changes

        val state = recorder.getState()
        if ((state == VoiceState.Recording || state == VoiceState.CancelArmed) &&
            changes.any { s -> s.changedToUp() }
        ) {
            // The lambda is read from the state at each lift, so one swapped in later is the one
            // invoked.
            onRecordingStarted.value.invoke()
        }
        // Changes are consumed in every state, not only during recording, so later passes always
        // see them as handled.
        for (s in changes) {
            s.consume()
        }
    }
}
