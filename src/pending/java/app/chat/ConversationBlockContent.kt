package app.chat
import app.session2.CompletionRecord

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.bridge.ClickCallbacks
import app.cache2.AttachmentStorage
import app.model.MessageSource
import app.model.VmTimelineItem
import java.time.Instant
import kotlinx.coroutines.CoroutineScope

/**
 * Composable body held as an object so its captured inputs can be compared and remembered by the
 * Compose runtime.
 */
class ConversationBlockContent(
    private val session: VmTimelineItem,
    private val contentLambda: (Composer, Int) -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val onToggle: (Boolean) -> Unit,
    private val style: ActionHandler,
    private val onRetry: (Boolean) -> Unit,
    private val connectivity: MessageSource,
    private val scope: CoroutineScope,
    private val host: SessionController,
    private val artifactStore: AttachmentStorage,
    private val conversationId: String,
    private val context: Context,
    private val artifactId: String,
    private val settings: KeyedItem,
    private val label: String,
    private val messageRef: RepositoryHost,
    private val selectedState: MutableState<Boolean>,
    private val onSelect: (Boolean) -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val textStyle: ClickCallbacks,
    private val title: String,
    private val subtitle: String,
    private val footer: String,
    private val trailingContent: (Composer, Int) -> Unit,
    private val timestamps: Map<String, Instant>,
    private val formatTimestamp: (Instant) -> String
) : (Composer, Int) -> Unit {
    override fun invoke(composer_: Composer, changed: Int) {
        implInvoke(composer_, changed)
    }

    private fun implInvoke(composer_: Composer, changed: Int) {
        val presentation_ = session.item
        // The low two bits of changed equal 2 only when the caller reports no parameter changes;
        // if the composer is also skipping, the whole group is reused untouched.
        if (changed and 3 == 2 && composer_.skipping) {
            composer_.skipToGroupEnd()
            return
        }
        composer_.startReplaceGroup(-1513840312)
        // Any changed key rebuilds the handler, so the open callback never captures a stale state,
        // toggle or retry lambda.
        val openKeysChanged_ = composer_.changed(expandedState) or composer_.changed(onToggle) or
            composer_.changedInstance(style) or composer_.changed(onRetry)
        var openHandler_ = composer_.rememberedValue()
        // Composer.Empty marks the first composition, where nothing is remembered yet and the
        // handler must be created even though no key changed.
        if (openKeysChanged_ || openHandler_ === Composer.Empty) {
            openHandler_ = ArtifactOpenLambda(expandedState, onToggle, style, onRetry, 1)
            composer_.updateRememberedValue(openHandler_)
        }
        val handleArtifactOpen_ = openHandler_ as (Any?) -> Unit
        composer_.endReplaceGroup()
        // Read on every composition, not remembered, so the enabled flag follows the source on
        // each recomposition.
        val sourceEnabled_ = connectivity.isEnabled()
        composer_.startReplaceGroup(-1513835639)
        // Download handler is rebuilt whenever scope, host, store, context or either id changes,
        // keeping the launched work tied to the current conversation.
        val downloadKeysChanged_ = composer_.changedInstance(scope) or composer_.changedInstance(host) or
            composer_.changedInstance(artifactStore) or composer_.changed(conversationId) or
            composer_.changedInstance(context) or composer_.changed(artifactId)
        var downloadHandler_ = composer_.rememberedValue()
        if (downloadKeysChanged_ || downloadHandler_ === Composer.Empty) {
            downloadHandler_ = AttachmentOpenHandler(scope, host, conversationId, context, artifactId, artifactStore, 0)
            composer_.updateRememberedValue(downloadHandler_)
        }
        val onDownloadAttachment_ = downloadHandler_ as (Any?) -> Unit
        composer_.endReplaceGroup()
        // Cast fails with ClassCastException if settings is not a MessageItem.
        val timelineKey_ = ((settings) as MessageItem).item.timelineKey()
        // No entry for the key gives null, and then no formatted timestamp is passed on.
        val anyRemaining_ = timestamps[timelineKey_]
        val formatted_ = anyRemaining_?.let { formatTimestamp(it) }
        // True only for plain text items that carry no presentation.
        val isTextExtension_ = presentation_.kind == "text" && presentation_.getPresentation() == null
        composer_.startReplaceGroup(-1513820307)
        val completionKeysChanged_ = composer_.changedInstance(scope) or composer_.changedInstance(messageRef) or
            composer_.changedInstance(session) or composer_.changed(selectedState) or composer_.changed(onSelect) or
            composer_.changed(visibleState) or composer_.changedInstance(textStyle) or
            composer_.changedInstance(host) or composer_.changed(title) or composer_.changed(subtitle) or
            composer_.changed(footer)
        var completion_ = composer_.rememberedValue()
        // Every value captured by CompletionRecord is a key here; leaving one out would let the
        // callback keep an old value.
        if (completionKeysChanged_ || completion_ === Composer.Empty) {
            completion_ = CompletionRecord(scope, messageRef, session, host, subtitle, footer, onSelect, textStyle, title, selectedState, visibleState)
            composer_.updateRememberedValue(completion_)
        }
        val systemPrompt_ = completion_ as (Any?) -> Unit
        composer_.endReplaceGroup()
        renderItem(session, contentLambda, handleArtifactOpen_, sourceEnabled_, onDownloadAttachment_, formatted_, isTextExtension_, host, label, systemPrompt_, composer_, 0, 0)
        // Trailing content is composed after the item, so it always follows it in layout order.
        trailingContent.invoke(composer_, 6)
    }
}
