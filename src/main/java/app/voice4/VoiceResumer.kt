/*
 * Resumes audio only when the session is open and has no suspend reasons. It reapplies the
 * requested route and sets the pipeline gain by route. It then starts the pipeline in
 * voice-processed mode on the pipeline's dispatcher.
 */
package app.voice4

import app.audio.AudioPipeline
import app.audio.AudioRoute
import app.audio.VoiceProcessingMode
import app.diagnostics.AppLogger
import kotlinx.coroutines.withContext

class VoiceResumer(
  private val owner: RealtimeVoiceSession,
) {
  suspend fun resume() {
    if (owner.sessionClosed || owner.suspendReasons.isNotEmpty()) {
      return
    }
    owner.audioSession?.let { it.applyRoute(it.requestedRoute) }
    // With no audio session the route counts as the built-in speaker, so the gain is 0.55; every
    // other route gets 1.
    val route = owner.audioSession?.currentRoute ?: AudioRoute.BUILT_IN_SPEAKER
    (owner.audioEngine.delegate as AudioPipeline).gain =
      if (route == AudioRoute.BUILT_IN_SPEAKER) 0.55f else 1f
    try {
      val pipeline = owner.audioEngine.delegate as AudioPipeline
      withContext(
        pipeline.dispatcher,
        SessionStart(pipeline, VoiceProcessingMode.VOICE_PROCESSED),
      )
    } catch (throwable: Throwable) {
      AppLogger.warnVoice("realtime_voice_resume_failed", throwable)
    }
  }
}
