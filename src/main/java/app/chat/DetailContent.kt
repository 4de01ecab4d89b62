/*
 * Composes a process group's detail view as one Column: a header section drawn by SectionRenderer,
 * then one message section for each child of state whose display key is selected. The class only
 * carries values. The first seven constructor values feed the header, and the rest go unchanged
 * both to DetailSectionsBody and to ConversationDetailScreen.renderMessage. Both argument lists
 * repeat the same values in the same order, so a new dependency has to be added to each in
 * matching position.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager as ClickCallbacks
import app.cache2.AttachmentStorage
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.ArtifactAccessMode as MessageSource
import androidx.compose.runtime.snapshots.SnapshotStateMap as ColorPalette
import app.automation.AutomationViewModel
import app.session3.WindowPositioner
import androidx.compose.ui.focus.FocusManager as ModifierHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Only state, expanded, darkTheme, palette, title, navigator and subtitle are read directly. Every
 * later field is forwarded positionally.
 */
internal class DetailContent(val state: LiveProcessGroup, val expanded: Boolean, val darkTheme: Boolean,
                    val palette: ColorPalette<Any?, Any?>, val title: String,
                    val navigator: ScrollCallbacks, val subtitle: String,
                    val actions: WindowPositioner, val onAction: (Any?) -> Any?,
                    val entry: ConversationThread,
                    val selection: MutableState<Any?>,
                    val scope: SessionController,
                    val showHints: Boolean, val tagMap: Map<*, *>,
                    val relatedEntry: ConversationThread,
                    val hoverState: MutableState<Any?>, val onOpen: (Any?) -> Any?,
                    val pager: ActionHandler,
                    val onClose: (Any?) -> Any?,
                    val catalog: MessageSource, val sortOrder: EnvironmentType,
                    val zoomState: MutableState<Any?>,
                    val scrollState: MutableState<Any?>,
                    val focusState: MutableState<Any?>,
                    val layoutSpec: ModifierHolder,
                    val coroutineScope: CoroutineScope,
                    val headerText: String, val footerText: String,
                    val visibility: MutableState<Any?>,
                    val labels: Map<*, *>, val searchable: Boolean, val query: String,
                    val toolbar: CloudSandboxBootUiState,
                    val filters: StoppedTurnHintProjection,
                    val metadata: ChangeSetResult, val counts: Map<*, *>,
                    val flags: Map<*, *>, val category: String,
                    val menu: TurnActionTargetDetails, val author: String,
                    val sheet: RepositoryHost, val clock: ClickCallbacks, val timestamp: String,
                    val snackbar: MutableState<Any?>, val banner: MutableState<Any?>,
                    val dialogScope: CoroutineScope,
                    val attachments: AttachmentStorage,
                    val deepLink: String,
                    val context: Context,
                    val detailKey: String,
                    val pending: MutableState<Any?>,
                    val onRetry: (Any?) -> Any?,
                    val retryState: MutableState<Any?>,
                    val analytics: AutomationViewModel) {

    @Composable
    operator fun invoke() {
        // DetailSectionSpacing separates the header from each message section and each section
        // from the next.
        Column(verticalArrangement = Arrangement.spacedBy(DetailSectionSpacing)) {
            // Keyed on palette, title and darkTheme, so recompositions reuse the same
            // ToggleMapEntryAction until one of those three values changes.
            val onToggle = kotlin.run { remember(palette, title, darkTheme) { ToggleMapEntryAction(palette, title, darkTheme) } };
            SectionRenderer.render(state, expanded, darkTheme, onToggle, navigator, subtitle) {
                // The trailing call invokes the DetailSectionsBody instance right after it is
                // built, inside the header's content lambda.
                DetailSectionsBody(actions, onAction, entry, selection, scope, showHints, tagMap, relatedEntry, hoverState, onOpen, pager, onClose, catalog, sortOrder, zoomState, scrollState, focusState, layoutSpec, coroutineScope, headerText, footerText, visibility, labels, searchable, query, toolbar, filters, metadata, counts, flags, category, menu, author, sheet, clock, timestamp, snackbar, banner, dialogScope, attachments, deepLink, context, detailKey, pending, onRetry, retryState, analytics)()
            }
            // Children are visited in the order state.children gives, and the filter is evaluated
            // again on every recomposition.
            state.children.forEach {
                val s = it.displayMessage.key()
                // Only messages that match the query or are tracked elsewhere get their own section
                if ((searchable && s == query) || filters.targetIDs.contains(s) || metadata.textKeyByTargetId.containsKey(s) || flags.containsKey(s))
                    // A query match counts only when searchable is true and the key equals query
                    // exactly. For example, with searchable false and the key equal to query, the
                    // child is still skipped unless filters.targetIDs, metadata.textKeyByTargetId
                    // or flags holds that key. Children sharing a selected key each get a section.
                    ConversationDetailScreen.renderMessage(actions, onAction, entry, selection, scope, showHints, tagMap, relatedEntry, hoverState, onOpen, pager, onClose, catalog, sortOrder, zoomState, scrollState, focusState, layoutSpec, coroutineScope, headerText, footerText, visibility, labels, searchable, query, toolbar, filters, metadata, counts, flags, category, menu, author, sheet, clock, timestamp, snackbar, banner, dialogScope, attachments, deepLink, context, detailKey, pending, onRetry, retryState, analytics, it.displayMessage)
            }
        }
    }
}
