/*
 * Applies voice results, given as PromptSource values, to the chat input. Without
 * pendingTimestamp, the result replaces the selected span of the current text. A Preview only
 * updates pendingState and lengthState. FinalRaw and PolishedText clear those, pass the merged
 * text to onSend, mark the first input with the bare transcript and hand the text to
 * forwardIfReady. With pendingTimestamp, only final or polished text counts. It is sent when the
 * recording session still has that id and is Finishing, hold-to-talk is on, and the input and both
 * draft lists are empty.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.AttachmentStateChecker.markFirstInput
import app.chat.ConversationViewModel as SessionHandle

class VoiceResultHandler(
    private val pendingTimestamp: Long?,
    private val voiceSession: RecordingStateMachine,
    private val lifecycleOwner: LifecycleOwner,
    private val onSend: (String) -> Unit,
    private val holdToTalkEnabled: State<Boolean>,
    private val inputText: State<String>,
    private val groupsState: State<List<ConversationImageDraft>>,
    private val listState: State<List<ConversationFileDraft>>,
    private val sessionHandle: SessionHandle,
    private val sessionId: MutableState<Any?>,
    private val onUpdateText: State<(String) -> Unit>,
    private val selectionState: MutableState<TextRange>,
    private val textState: MutableState<String>,
    private val lengthState: MutableState<Int?>,
    private val pendingState: MutableState<String?>,
    private val replaceState: MutableState<Boolean>,
    private val polishState: State<ConversationAttachmentPreparationState>,
    private val cursorState: MutableState<String?>,
    private val startState: MutableState<Int?>,
    private val endState: MutableState<Int?>,
    private val finishState: MutableState<Int?>,
    private val resetState: MutableState<Int?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // An argument that is not a PromptSource throws here.
        val result = p1 as PromptSource
        if (pendingTimestamp == null) {
            // No hold-to-talk session: splice the result into the text at the selection.
            val sel = selectionState.value
            val selStart = sel.start
            val base = textState.value
            // Clamping keeps both substrings in range when the selection is stale. For "hello"
            // (length 5) with selection 3..9, safeStart is 3 and safeEnd 5, so prefix is "hel" and
            // suffix is empty. An end below start is raised to start, which leaves an empty
            // replaced span.
            val safeStart = selStart.coerceIn(0, base.length)
            val safeEnd = sel.end.coerceIn(safeStart, base.length)
            val prefix = base.substring(0, safeStart)
            val suffix = base.substring(safeEnd)
            when (result) {
                is Preview -> {
                    var preview = ByteImageComposable.appendTranscript(prefix, result.text)
                    // lengthState gets the prefix-plus-transcript length before the suffix is
                    // added, so it excludes the text after the selection.
                    lengthState.value = preview.length
                    // The suffix is joined with one space; an empty suffix adds nothing, so no
                    // trailing space appears.
                    preview = if (suffix.isEmpty()) preview else "$preview $suffix"
                    pendingState.value = preview
                }

                is FinalRaw -> {
                    val transcript = result.text
                    var merged = ByteImageComposable.appendTranscript(prefix, transcript)
                    // Clearing both preview states here, before sending, keeps an earlier Preview
                    // from lingering after the final text.
                    lengthState.value = null
                    if (suffix.isNotEmpty()) merged = "$merged $suffix"
                    pendingState.value = null
                    // onSend receives the whole merged text, while markFirstInput below gets only
                    // the transcript.
                    onSend.invoke(merged)
                    markFirstInput(sessionHandle, sessionId, transcript)
                    forwardIfReady(
                        replaceState,
                        groupsState,
                        listState,
                        polishState,
                        cursorState,
                        startState,
                        endState,
                        finishState,
                        resetState,
                        onUpdateText,
                        merged,
                    )
                }

                is PolishedText -> {
                    val polished = result.text
                    var merged = ByteImageComposable.appendTranscript(prefix, polished)
                    lengthState.value = null
                    if (suffix.isNotEmpty()) merged = "$merged $suffix"
                    pendingState.value = null
                    onSend.invoke(merged)
                    markFirstInput(sessionHandle, sessionId, polished)
                    // Logs only lengths and offsets, never the text itself.
                    AppLogger.log(
                        LogLevel.INFO,
                        "Assist.Voice",
                        "polished_received polishedLength=${polished.length} replaceStart=$safeStart" +
                            " replaceEnd=$safeEnd finalTextLength=${merged.length}",
                        null,
                    )
                    forwardIfReady(
                        replaceState,
                        groupsState,
                        listState,
                        polishState,
                        cursorState,
                        startState,
                        endState,
                        finishState,
                        resetState,
                        onUpdateText,
                        merged,
                    )
                }
            }
        } else {
            // Previews, and any other PromptSource subtype, return here without touching the
            // recording session.
            val heldText = when (result) {
                is Preview -> null
                is FinalRaw -> result.text
                is PolishedText -> result.text
                else -> null
            } ?: return
            val holdSessionId = pendingTimestamp
            // A session whose current id is not pendingTimestamp is neither reset nor sent from.
            val activeMatches = voiceSession.getSessionIdIfActive() == holdSessionId
            val shouldSend = if (activeMatches) {
                val finishing = voiceSession.getState() == VoiceState.Finishing
                // Sending needs the Finishing state and non-blank text, so a whitespace-only
                // result such as "  " is dropped.
                val nonEmpty = if (finishing && !heldText.isBlank()) true else false
                // reset is called whenever the ids match, whether or not the text will be sent.
                voiceSession.reset()
                nonEmpty
            } else {
                false
            }
            // holdToTalkEnabled is checked only after reset, so with it off the session is still
            // reset but nothing is sent.
            if (shouldSend && holdToTalkEnabled.value) {
                val lifecycle = lifecycleOwner.lifecycle.currentState
                // Requires the lifecycle to be at least STARTED and the input text, image drafts
                // and file drafts to be empty; otherwise the held text is dropped without a log.
                if (lifecycle.isAtLeast(Lifecycle.State.STARTED) && inputText.value.isEmpty() && groupsState.value.isEmpty() && listState.value.isEmpty()) {
                    AppLogger.log(LogLevel.INFO, "Assist.Voice", "hold_to_talk_result action=send", null)
                    onSend.invoke(heldText)
                    markFirstInput(sessionHandle, sessionId, heldText)
                    // After sending, the same text also goes to the current onUpdateText callback,
                    // read from its state at call time.
                    onUpdateText.value.invoke(heldText)
                }
            }
        }
    }
}
