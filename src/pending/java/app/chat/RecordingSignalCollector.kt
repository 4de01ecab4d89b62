package app.chat

private suspend fun collectRecordingSignals(
    pinchItemCollector: t1.F_2,
    recorder: HoldToTalkSession,
    onRecordingStarted: O0.a0_2<() -> Unit>,
) {
    // 在 Initial 阶段读取指针事件: 录音或待取消状态下出现匹配的变化时触发回调, 随后消费全部变化.
    while (true) {
        // Reading in the Initial pass sees each event before child handlers do.
        val event = pinchItemCollector.a(t1.k_2.Initial)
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
