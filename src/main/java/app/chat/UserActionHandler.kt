/*
 * Handles text a user picks from a timeline item. It normalizes and logs the text, then either
 * appends it to the composer draft or copies it to the clipboard and sends it as a message. As a
 * (String) -> Unit, it can be passed wherever a text callback is expected.
 */
package app.chat
import androidx.compose.ui.text.AnnotatedString as Label
import androidx.compose.ui.platform.ClipboardManager as ClickCallbacks
import app.model.VmTimelineItem

import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableState

internal class UserActionHandler(
    private val sessionItem: VmTimelineItem,
    private val addToComposer: Boolean,
    private val onComposerTextChanged: (String) -> Unit,
    private val eventSink: ClickCallbacks,
    private val chatHost: ConversationViewModel,
    private val sessionId: String,
    private val composerTextFlow: MutableState<String>,
    private val composerEditCountFlow: MutableState<Int?>
) : (String) -> Unit {
    override fun invoke(body: String) {
        val userText = normalizeText(body)
        val sidCode = sessionItem.scope.sessionID
        val itemId = sessionItem.item.itemID
        val isAppendMode = addToComposer
        val textLength = userText.length
        // The log records only the text length, never its content.
        val logMessage = "vm_user_action sid=${sidCode} item=${itemId} add_to_composer=${isAppendMode} text_length=${textLength}"
        
        AppLogger.log(LogLevel.INFO, "Alnevio.State", logMessage, null)
        
        if (isAppendMode) {
            val currentText = composerTextFlow.value
            val appendedText = ScrollDefaults.appendDraftText(currentText, userText)
            
            // An unchanged draft skips both the callback and the edit counter. A null counter
            // counts as 0, so the first change sets it to 1.
            if (appendedText != currentText) {
                onComposerTextChanged.invoke(appendedText)
                val nextVersion = composerEditCountFlow.value ?: 0
                composerEditCountFlow.value = nextVersion + 1
            }
        } else {
            eventSink.setText(Label(userText))
            chatHost.sendMessage(sessionId, userText)
        }
    }
}
