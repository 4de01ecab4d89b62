/*
 * Builds per-recording callbacks for a voice recording controller, each bound to the generation it
 * was created for. Transcripts are inserted into the base text at the base selection, while level
 * and feature updates are launched in the controller's scope.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.launch

// Applies a transcription update of the given recording generation; updates of older generations are ignored.
internal fun VoiceRecordingController.transcriptHandler(generation: Long): (PromptSource) -> Unit = handler@{ update ->
    val preview = previewValue
    if (generation == activeGeneration) {
        if (update is Preview) {
            preview.value = insertTranscript(baseText, update.text, baseSelection)
        } else if (currentInput().revision != baseRevision) {
            AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "home_voice event=stale_text_result generation=$generation", null)
        } else {
            val text = when (update) {
                is FinalRaw -> update.text
                is PolishedText -> update.text
                else -> return@handler
            }
            if (!text.isBlank()) {
                onTextChange(insertTranscript(baseText, text, baseSelection))
                // Advances the base revision to the text just written, so a later final result,
                // such as polished text after the raw one, still applies.
                baseRevision = currentInput().revision
                if (!firstResultReported) {
                    firstResultReported = true
                    onFirstResult(text.length)
                }
                val callback = pendingTextCallback
                // Taken and cleared before it is invoked, so the callback runs at most once per
                // assignment.
                pendingTextCallback = null
                callback?.invoke(currentInput().text)
                // Checked again after the callbacks above, which might change the active
                // generation.
                if (generation == activeGeneration) {
                    preview.value = null
                    voiceState.value =
                        if (voiceSettings.value.isPolishEnabled()) VoiceInputState.Polishing else VoiceInputState.Transcribing
                }
            } else {
                preview.value = null
                voiceState.value =
                    if (voiceSettings.value.isPolishEnabled()) VoiceInputState.Polishing else VoiceInputState.Transcribing
            }
        }
    }
}

internal fun VoiceRecordingController.levelHandler(generation: Long): (Float) -> Unit = { level ->
    scope.launch { applyRecordingLevel(generation, level) }
}

internal fun VoiceRecordingController.featuresHandler(generation: Long): (AudioFeatures) -> Unit = { features ->
    scope.launch { applyAudioFeatures(generation, features) }
}
