package app.voice4

import app.audio.AudioPipeline

// 持续收集音频管线的事件流，直到协程被取消
suspend fun observeSession(session: RealtimeVoiceSession) {
    (session.audioEngine.player as AudioPipeline).sendChannel.collect(CollectorAdapter(session, 3))
}
