/*
 * Renders one conversation timeline row, which is a loaded chat message, a group of tool calls or
 * a single tool-call listing. invoke branches on the runtime type of item. A loaded message goes
 * to MessageActionRow with a deferred body, or to MessageBubble inside a SelectionContainer. A
 * tool row is wrapped in a Box that tags it for tests, pulses while it is the active entry, and
 * keeps its height in an int array remembered per item key; group expansion is looked up in the
 * shared expandedGroups map, which is also handed to ToolCallGroup.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.cache2.AttachmentStorage
import app.diagnostics.AppLocalization
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.Listing
import app.model.LoadedMessage
import app.model.MessageSource
import app.model.ToolCallListing
import app.model.ToolCallReference
import app.session3.WindowPositioner
import app.tools.ToolCallbacks
import app.ui.highlightPulse
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.runtime.Composer
import app.chat.VmItem as MessageItem
import app.model.DeliveredArtifactFile
import java.time.Instant

/**
 * Holds every input the row needs as constructor values, so invoke takes no arguments. Many are
 * passed straight through to MessageBody, MessageBubble, ToolCallGroup or ToolCallRow, while
 * entries, expandedState, group and expandedGroups also steer choices made here.
 */
internal class ConversationMessageContent(
    val item: KeyedItem,
    val entries: List<Listing>,
    val expandedState: MutableState<Boolean>,
    val settings: ConversationViewModel,
    val group: RenderRowKey,
    val onAction: (app.model.VmTimelineItem, app.model.VmHistoryItem) -> Unit,
    val pressedState: MutableState<Any?>,
    val onSelect: (Any?) -> Any?,
    val sourceState: ArtifactReplyLinkOpenCoordinator,
    val onTap: (Any?) -> Any?,
    val messageStyle: MessageSource,
    val contentMap: Map<String, Any>,
    val anchor: KeyedItem,
    val scope: ClickCallbacks,
    val sessionId: String,
    val dataStore: CopyContext,
    val accountId: String,
    val messageBody: ConversationThread,
    val userProfile: AppLocalization,
    val label: String,
    val subtitle: String,
    val sender: CoroutineScope,
    val actionHandler: AttachmentStorage,
    val sortKey: String,
    val context: Context,
    val tag: String,
    val selectionState: MutableState<String>,
    val onLink: (String) -> Unit,
    val menuOpen: MutableState<Int?>,
    val reactions: Map<String, Instant>,
    val onReply: (Instant) -> String,
    val expandedGroups: MutableMap<String, Boolean>,
    val listState: GroupScrollState,
    val headerText: String,
    val viewState: WindowPositioner,
    val quotedMessage: ConversationThread,
    val highlighted: MutableState<Boolean>,
    val isSelected: Boolean,
    val attachmentMap: Map<String, Any>,
    val mediaInfo: EnvironmentType,
    val playbackState: MutableState<Boolean>,
    val replyState: MutableState<Boolean>,
    val sendStatus: MutableState<Boolean>,
    val textConfig: FocusManager,
    val uiScope: CoroutineScope,
    val detailText: String,
    val detailState: MutableState<Boolean>,
    val toolResults: Map<String, Any>,
    val compact: Boolean,
    val footerText: String,
    val toolRenderer: ToolRenderer,
    val resultFormatter: ResultFormatter,
    val previewLoader: PreviewLoader,
    val toolIcons: Map<String, Any>,
    val toolTitles: Map<String, Any>,
    val statusText: String,
    val approvalHandler: ApprovalHandler,
    val captionText: String,
    val approvalState: MutableState<Boolean>,
    val retryState: MutableState<Boolean>,
    val toolCallbacks: ToolCallbacks
) {
    // Called like a function, as content(). Nothing is composed when item is a MessageItem whose
    // payload is not a LoadedMessage, or when it is neither a ToolGroupItem nor a ToolEntryItem
    // that has a listing.
    @Composable
    operator fun invoke() {
        // Read once, and every branch below works on this value.
        val current = this.item
        if (current is MessageItem) {
            val payload = current.payload
            if (payload is LoadedMessage) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    val message = payload.message
                    // Built as a lambda and not composed here. It is composed only where
                    // MessageActionRow or MessageBubble invokes it, and both layouts render the
                    // same MessageBody.
                    val body: @Composable () -> Unit = {
                        MessageBody(
                            contentMap, message, settings, current, anchor, scope, sessionId, dataStore,
                            accountId, messageBody, userProfile, label, subtitle
                        )
                    }
                    // A non-null group.action selects the action-row layout. Row actions go
                    // through onRowAction with the press, selection, source and tap state, and
                    // only the current value of messageStyle is passed.
                    if (group.action != null) {
                        MessageActionRow(
                            group,
                            onAction,
                            { action: DeliveredArtifactFile -> onRowAction(action, pressedState, onSelect, sourceState, onTap) },
                            messageStyle.current(),
                            body
                        )
                    } else {
                        // Only the bubble path gets a SelectionContainer at this level, and the
                        // action-row path above is not wrapped here.
                        SelectionContainer {
                            MessageBubble(
                                message, onAction, pressedState, onSelect, sourceState, onTap, messageStyle,
                                sender, settings, actionHandler, sortKey, context, tag, current, accountId,
                                dataStore, selectionState, onLink, menuOpen, scope, sessionId, label, subtitle,
                                body, reactions, onReply
                            )
                        }
                    }
                }
            }
        } else {
            // Safe casts, so toolGroup and entry can both be null, and then the Box below stays
            // empty.
            val toolGroup = current as? ToolGroupItem
            val entry = (current as? ToolEntryItem)?.entry
            val listing = entry?.listing
            // Null when entries is empty, which makes active false. For example, if the last
            // listing has id "x", a lone entry whose listing id is "x", or a group holding such an
            // entry, is active while a reply is generating and expandedState is false.
            val lastId = entries.lastOrNull()?.id
            // The entry that matches the last listing is highlighted while a reply is being generated
            val active = lastId != null &&
                (listing?.id == lastId || toolGroup?.entries?.any { it.listing.id == lastId } == true) &&
                !expandedState.value && settings.isGenerating()

            // A one-slot array remembered per item key, where -1 means no height has been recorded
            // yet. Writing to it from the layout block triggers no recomposition, and a new key
            // starts again from -1.
            val measuredHeight = remember(current.key) { intArrayOf(-1) }
            // The test tag uses the entry's own key when there is one and falls back to the row
            // key.
            val tagKey = entry?.key ?: current.key
            Box(
                Modifier
                    .testTag("conversation.message.$tagKey")
                    .then(if (active) Modifier.highlightPulse() else Modifier)
                    .layout { measurable, constraints ->
                        // Keeps the row from shrinking while it is the active entry
                        val placeable = measurable.measure(constraints)
                        // While active, the height never drops below the stored value. With 120
                        // stored and a new measurement of 80, the row lays out at 120, and the
                        // content is placed at the top with empty space below it.
                        val height = if (active) maxOf(placeable.height, measuredHeight[0]) else placeable.height
                        // Written on every pass, inactive ones included, so a new active phase
                        // starts its floor from the latest height.
                        measuredHeight[0] = height
                        layout(placeable.width, height) { placeable.place(0, 0) }
                    }
            ) {
                if (toolGroup != null) {
                    val generating = settings.isGenerating()
                    val cancelled = settings.runState().isCancelled()
                    // Executing needs a run that is generating and not cancelled. It also needs
                    // either the group's inProgress flag or some entry whose call is running or
                    // has a ToolCallReference part whose status isToolRunning accepts.
                    val executing = generating && !cancelled && (toolGroup.inProgress ||
                        toolGroup.entries.any { groupEntry ->
                            val call = (groupEntry.listing as? ToolCallListing)?.call
                            call != null && (call.running || call.parts.any { part ->
                                val reference = part as? ToolCallReference
                                // Parts that are not ToolCallReference never count as running.
                                reference != null && isToolRunning(reference.status)
                            })
                        })
                    // Expansion is stored per phase, so group key "g1" becomes "g1:executing"
                    // while running and "g1:processed" afterwards. A choice made during execution
                    // does not carry over once the group is processed.
                    val stateKey = toolGroup.key + if (executing) ":executing" else ":processed"
                    // With no stored choice, the group is expanded while executing and collapsed
                    // once processed.
                    val expanded = expandedGroups[stateKey] ?: executing
                    SelectionContainer {
                        ToolCallGroup(
                            toolGroup, executing, expanded, expandedGroups, stateKey, listState, headerText,
                            viewState, onReply, quotedMessage, highlighted, settings, isSelected, attachmentMap,
                            messageBody, pressedState, onSelect, sourceState, onTap, messageStyle, mediaInfo,
                            playbackState, replyState, sendStatus, textConfig, uiScope, accountId, detailText,
                            detailState, toolResults, compact, footerText, toolRenderer, resultFormatter,
                            previewLoader, toolIcons, toolTitles, statusText, approvalHandler, captionText,
                            dataStore, scope, sessionId, approvalState, retryState, sender, actionHandler,
                            sortKey, context, tag, selectionState, onLink, menuOpen, toolCallbacks
                        )
                    }
                } else if (listing != null) {
                    // A single tool entry with a listing renders as ToolCallRow, and an entry
                    // without a listing leaves the Box empty.
                    SelectionContainer {
                        ToolCallRow(
                            listing, current, reactions, onReply, viewState, quotedMessage, highlighted,
                            settings, isSelected, attachmentMap, messageBody, pressedState, onSelect,
                            sourceState, onTap, messageStyle, mediaInfo, playbackState, replyState, sendStatus,
                            textConfig, uiScope, accountId, detailText, detailState, toolResults, compact,
                            footerText, toolRenderer, resultFormatter, previewLoader, toolIcons, toolTitles,
                            statusText, approvalHandler, captionText, dataStore, scope, sessionId,
                            approvalState, retryState, sender, actionHandler, sortKey, context, tag,
                            selectionState, onLink, menuOpen, toolCallbacks
                        )
                    }
                }
            }
        }
    }
}
