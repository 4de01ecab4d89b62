/*
 * Renders one conversation timeline item as a plain (Composer, Int) -> Unit object. invoke hands
 * the caller's composer to a @Composable body. That body builds remembered callbacks for opening
 * artifacts, for downloading attachments and for a third action built by ScheduleLauncher. It then
 * looks up a formatted timestamp for the item, passes everything to renderItem, and finally runs
 * the trailing content.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager as ClickCallbacks
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.model.FileAttachmentContent
import app.cache2.AttachmentStorage
import app.model.MessageSource
import app.model.VmTimelineItem
import java.time.Instant
import kotlinx.coroutines.CoroutineScope

internal class ConversationBlockContent(
    private val session: VmTimelineItem,
    private val contentLambda: (VmTimelineItem, app.model.VmHistoryItem) -> Unit,
    private val expandedState: MutableState<Any?>,
    private val onToggle: (Any?) -> Any?,
    private val style: ArtifactReplyLinkOpenCoordinator,
    private val onRetry: (Any?) -> Any?,
    private val connectivity: MessageSource,
    private val scope: CoroutineScope,
    private val host: ConversationViewModel,
    private val artifactStore: AttachmentStorage,
    private val conversationId: String,
    private val context: Context,
    private val artifactId: String,
    private val settings: KeyedItem,
    private val label: String,
    private val messageRef: RepositoryHost,
    private val selectedState: MutableState<String>,
    private val onSelect: (String) -> Unit,
    private val visibleState: MutableState<Int?>,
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

    // The body in the @Composable form, run with the composer the caller hands in.
    private fun implInvoke(composer_: Composer, changed: Int) {
        // Wrapping Content() in a @Composable lambda and calling it with the given composer and
        // changed flags lets this non-composable class host composable calls; the flags pass
        // through unchanged.
        val body: @Composable () -> Unit = { Content() }
        (body as (Composer, Int) -> Unit)(composer_, changed)
    }

    @Composable
    private fun Content() {
        val presentation_ = session.item
        // Keyed on the four values it captures, so the same handler instance survives
        // recompositions and is rebuilt only when one of them changes.
        val openHandler_ = remember(expandedState, onToggle, style, onRetry) {
            ArtifactOpenLambda(1, expandedState, onToggle, style, onRetry)
        }
        val handleArtifactOpen_ = openHandler_ as (Any?) -> Unit
        val sourceEnabled_ = connectivity.isEnabled()
        // The handler casts its argument to FileAttachmentContent, so passing any other type
        // throws ClassCastException when the callback fires.
        val downloadHandler_ = remember(scope, host, artifactStore, conversationId, context, artifactId) {
            { content: Any? -> AttachmentOpenHandler(scope, host, conversationId, context, artifactId, artifactStore, content as FileAttachmentContent) }
        }
        val onDownloadAttachment_ = downloadHandler_ as (Any?) -> Unit
        // settings must be a VmItem or this cast throws; its label is the key into timestamps.
        val timelineKey_ = ((settings) as VmItem).value.label
        val anyRemaining_ = timestamps[timelineKey_]
        // A label with no timestamp gives null here, and formatTimestamp is not called.
        val formatted_ = anyRemaining_?.let { formatTimestamp(it) }
        // True only for a "text" item that has no presentation; any other kind, or a text item
        // with one, gives false.
        val isTextExtension_ = presentation_.kind == "text" && presentation_.presentation == null
        // Rebuilt whenever any of these eleven keys changes, including session, so a new timeline
        // item gets a fresh launcher.
        val completion_ = remember(scope, messageRef, session, selectedState, onSelect, visibleState, textStyle, host, title, subtitle, footer) {
            ScheduleLauncher(scope, messageRef, session, host, subtitle, footer, onSelect, textStyle, title, selectedState, visibleState)
        }
        val systemPrompt_ = completion_ as (Any?) -> Unit
        renderItem(session, contentLambda, handleArtifactOpen_, sourceEnabled_, onDownloadAttachment_, formatted_, isTextExtension_, host, label, systemPrompt_)
        // The trailing content is composed after the item, in the same composition, using the
        // current composer.
        trailingContent.invoke(currentComposer, 6)
    }
}
