/*
 * Routes dictation results into the composer. The top-level factory takes untyped states and a
 * TextRange, casts each state to its real type and packs the selection into one Long, with start
 * in the high 32 bits and end in the low 32, so start 3 and end 7 become 12884901895. invoke drops
 * any update unless listening is on and the guard still holds. Partial results only refresh the
 * preview, while final and stopped results commit the merged text through the current editor
 * actions and clear both the preview and the pending result.
 */
package app.chat
import app.chat.FinalRaw as FinalTranscript
import app.chat.Preview as PartialTranscript
import app.chat.PolishedText as StoppedTranscript
import app.chat.PromptSource as TranscriptUpdate
import app.chat.ChatHelpers.mergeTranscript

import androidx.compose.runtime.MutableState
import app.chat.ui.EditorActions
import app.chat.ui.EditorState

/**
 * Applies a transcript update to the editor, but only while the editor still matches
 * the key, generation and revision captured when the handler was created.
 */
class TaskUpdateHandler(
    private val expectedKey: Any?,
    private val expectedGeneration: Long,
    private val expectedRevision: Long,
    private val baseText: String,
    private val selection: Long,
    private val listening: MutableState<Boolean>,
    private val editorState: MutableState<EditorState>,
    private val recording: MutableState<Boolean>,
    private val generation: MutableState<Long>,
    private val previewText: MutableState<String?>,
    private val pendingResult: MutableState<Any?>,
    private val editorActions: MutableState<EditorActions>,
) : (TranscriptUpdate) -> Unit {

    override fun invoke(update: TranscriptUpdate) {
        if (listening.value) {
            // Any drift means the update belongs to an earlier request: another editor, a new
            // generation, a changed revision, a busy editor or a stopped recording. Such updates
            // are ignored without clearing anything.
            if (editorState.value.key == expectedKey && recording.value &&
                !editorState.value.busy && generation.value == expectedGeneration &&
                editorState.value.revision == expectedRevision
            ) {
                when (update) {
                    is PartialTranscript -> {
                        // Each partial replaces the preview and is always merged against the
                        // captured baseText, not against the previous preview.
                        previewText.value = mergeTranscript(baseText, update.text, selection)
                    }
                    is FinalTranscript -> {
                        pendingResult.value = null
                        // editorActions is read at call time, so the newest callbacks receive the
                        // text.
                        editorActions.value.onTextChange(mergeTranscript(baseText, update.text, selection))
                        previewText.value = null
                    }
                    is StoppedTranscript -> {
                        pendingResult.value = null
                        editorActions.value.onTextChange(mergeTranscript(baseText, update.text, selection))
                        previewText.value = null
                    }
                }
            }
        }
    }
}

/** The dictation request as ComposerEffect starts it: its states untyped, the selection as a TextRange. */
@Suppress("UNCHECKED_CAST")
fun TaskUpdateHandler(
    expectedKey: Any?,
    expectedGeneration: Long,
    expectedRevision: Long,
    baseText: String,
    selection: androidx.compose.ui.text.TextRange,
    listening: MutableState<Any?>,
    editorState: MutableState<Any?>,
    recording: MutableState<Any?>,
    generation: MutableState<Any?>,
    previewText: MutableState<Any?>,
    pendingResult: MutableState<Any?>,
    editorActions: MutableState<Any?>,
): TaskUpdateHandler = TaskUpdateHandler(
    expectedKey, expectedGeneration, expectedRevision, baseText,
    (selection.start.toLong() shl 32) or (selection.end.toLong() and 0xFFFFFFFFL),
    listening as MutableState<Boolean>, editorState as MutableState<EditorState>, recording as MutableState<Boolean>,
    generation as MutableState<Long>, previewText as MutableState<String?>, pendingResult,
    editorActions as MutableState<EditorActions>,
)
