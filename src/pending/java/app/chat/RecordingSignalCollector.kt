package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

private suspend fun collectRecordingSignals(
    pinchItemCollector: AwaitPointerEventScope,
    recorder: HoldToTalkSession,
    onRecordingStarted: MutableState<() -> Unit>,
) {
    // 在 Initial 阶段读取指针事件: 录音或待取消状态下出现匹配的变化时触发回调, 随后消费全部变化.
    while (true) {
        // Reading in the Initial pass sees each event before child handlers do.
        val event = pinchItemCollector.a(PointerEventPass.Initial)
        val changes = event.a

        val state = recorder.state
        if ((state == RecordingState.Recording || state == RecordingState.CancelArmed) &&
            changes.any { s -> t1.q_2.a(s) }
        ) {
            // The callback is read from its holder on each match, so a replaced callback takes
            // effect for the next event.
            onRecordingStarted.value.invoke()
        }
        // Every change is consumed, matched or not, so children never receive these pointer
        // changes.
        for (s in changes) {
            s.a()
        }
    }
}
