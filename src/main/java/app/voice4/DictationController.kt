/*
 * Holds one dictation request and turns its transcript into an edit of the draft text or a sent
 * turn. submit marks the request as submitting; for a send, it commits the draft to get a client
 * turn id. onTranscript stores the transcript for the current request. Whichever of the two comes
 * last calls commit, which writes the text, reports usage and clears the request state; reset
 * abandons the request.
 */
package app.voice4

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.chat.ConversationImageDraft
import app.diagnostics.AppLogger
import app.dictation.DictationService
import app.speech.DictationAudioSource

class DictationController(
    val draft: VoiceDraft,
    val dictationService: DictationService,
    val audioSource: DictationAudioSource,
    val usageReporter: VoiceUsageReporter,
) {
    val requestId: MutableState<Int?> = mutableStateOf(null)
    var revision = 0
    var anchor = 0L
    /**
     * Packs two text offsets, one in the high 32 bits and one in the low 32 bits; commit uses the
     * smaller as start and the larger as end, so their order does not matter.
     */
    var selectionRange: Long = 0L
    var text = ""
    var isSubmitting = false
    var pendingText: String? = null
    var clientTurnId: String? = null
    var turnOptions: ConversationImageDraft? = null
    var modeHolder: PendingAction? = null
    val isRecording: MutableState<Boolean> = mutableStateOf(false)

    fun reset() {
        revision += 1
        requestId.value = null
        isRecording.value = false
        if (clientTurnId != null) draft.finish(false)
        clientTurnId = null
        pendingText = null
        isSubmitting = false
    }

    fun commit(transcriptText: String) {
        // Replaces the selected range of the current text with the trimmed transcript.
        val draftText = transcriptText.takeIf { it.isNotBlank() }?.let {
            // Example: text "abcdef" with offsets 4 and 1 keeps "a", inserts the trimmed
            // transcript, then keeps "ef".
            text.substring(0, minOf((selectionRange shr 32).toInt(), (selectionRange).toInt())) + it.trim() + text.substring(maxOf((selectionRange shr 32).toInt(), (selectionRange).toInt()))
        }

        val turnId = clientTurnId
        if (turnId != null) {
            if (draftText == null) {
                draft.finish(false)
            } else {
                draft.sourceText = draftText
                draft.caption.value = draft.caption.value?.copy(text = draftText)
                reportUsage(transcriptText)
                dictationService.invoke(draftText, turnId, turnOptions) { submitResult ->
                    when (submitResult) {
                        DictationSubmit.Success -> draft.applySubmitSuccess()
                        DictationSubmit.Failure -> draft.applySubmitFailureToEditing()
                    }
                }
            }
        } else if (draftText != null && draft.revision == anchor) {
            draft.setText(draftText)
            reportUsage(transcriptText)
        }

        clientTurnId = null
        requestId.value = null
        isRecording.value = false
        isSubmitting = false
        pendingText = null
    }

    fun submit(edit: Boolean) {
        val rid = requestId.value
        if (rid == null) {
            reset()
            return
        }
        if (isSubmitting) return
        isSubmitting = true
        isRecording.value = true
        modeHolder = if (edit) PendingAction.EDIT else PendingAction.SEND
        if (modeHolder == PendingAction.SEND) {
            turnOptions = draft.image
            clientTurnId = draft.commit(true)
            // If the draft yields no turn id, the request falls back to editing.
            if (clientTurnId == null) modeHolder = PendingAction.EDIT
        }
        pendingText?.let { commit(it) }
    }

    fun reportUsage(text: String) {
        val result = runCatching { usageReporter.invoke(text.trim().length) }
        result.exceptionOrNull()?.let {
            AppLogger.warnVoice("voice_dictation_usage_failed type=${it::class.java.simpleName}", null)
        }
    }

    fun onTranscript(requestId: Int, text: String) {
        // Accepts only a transcript whose id matches both the current request and the revision
        // counter, which reset increases.
        if (this.requestId.value == requestId && revision == requestId) {
            pendingText = text
            if (isSubmitting) commit(text)
        }
    }
}
