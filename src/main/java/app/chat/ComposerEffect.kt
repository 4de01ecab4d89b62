/*
 * Bundles the composer's shared MutableState holders into one callback whose work is picked by
 * mode. Mode 0 builds a ScreenDisposable over the coroutine scope and every holder, mode 1 throws,
 * and any other mode starts a voice input session on target. The start path snapshots the text and
 * selection, bumps requestCounter to get a fresh revision, and records the text revision as
 * pending before handing a TaskUpdateHandler and StatePairCallback to the session.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import app.composer.ComposerText
import app.design.StatePairCallback
import app.session3.VoiceInputSession
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the captured values of three composer callbacks; [mode] selects which one runs.
 */
class ComposerEffect(
    private val mode: Int,
    private val target: Any,
    private val linkedValue: Any,
    private val sideValue: Any?,
    private val contextValue: Any?,
    private val textState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>,
    private val requestCounter: MutableState<Any?>,
    private val pendingRevision: MutableState<Any?>,
    private val listenerState: MutableState<Any?>,
    private val outputState: MutableState<Any?>
) : (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any): Any {
        when (mode) {
            0 -> {
                return ScreenDisposable(
                    target as CoroutineScope,
                    textState,
                    selectionState,
                    requestCounter,
                    pendingRevision,
                    listenerState,
                    outputState,
                    linkedValue as MutableState<Any?>,
                    sideValue as MutableState<Any?>,
                    contextValue as MutableState<Any?>
                )
            }

            // Mode 1 is in ComposerEffect_uncalled.kt (its owners are not built).
            1 -> throw IllegalArgumentException("ComposerEffect: mode 1 is not built")

            else -> {
                val ready = value as () -> Unit
                val text = (textState.value as ComposerText).text
                val selection = selectionState.value as TextRange
                val textRevision = (textState.value as ComposerText).textRevision
                // Incrementing before reading gives each start a revision one above the last; e.g.
                // a counter of 4 becomes 5, and 5 goes to TaskUpdateHandler.
                requestCounter.value = (requestCounter.value as Number).toLong() + 1L
                val revision = (requestCounter.value as Number).toLong()
                // Stored before session.start so the callbacks can see which text revision this
                // request belongs to.
                pendingRevision.value = textRevision
                val session = target as VoiceInputSession
                val operation = TaskUpdateHandler(
                    contextValue,
                    revision,
                    textRevision,
                    text,
                    selection,
                    listenerState,
                    textState,
                    outputState,
                    requestCounter,
                    linkedValue as MutableState<Any?>,
                    pendingRevision,
                    sideValue as MutableState<Any?>
                )
                // Clamping keeps a negative start from making take throw; e.g. text "hello" with
                // selection start 3 gives "hel".
                val textBeforeSelection = text.take(selection.start.coerceIn(0, text.length))
                val callback = StatePairCallback(
                    pendingRevision,
                    linkedValue as MutableState<Any?>,
                    14
                )
                session.start(null, operation, ready, textBeforeSelection, callback)
            }
        }
        // Reached by every mode other than 0 and 1.
        return Unit
    }
}
