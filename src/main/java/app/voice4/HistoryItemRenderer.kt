/*
 * Renders one row of a voice history list by position, choosing the layout from the listing's
 * runtime type: an approval stack, a single message, or a merged tool group. Expanded tool-call
 * ids, the caption-click slot and the in-flight inline-action set are MutableState objects
 * supplied by the caller and handed down to the row composables, so every row built by one
 * renderer reads and writes the same values.
 */
package app.voice4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.lazy.LazyItemScope
import app.account.AccountApi
import app.chat.ConversationViewModel
import app.chat.MessageContent
import app.chat.ToolGroup
import app.chat.renderApprovalStack
import app.model.ApprovalQueue
import app.model.EventPayloadSingle
import app.model.Listing
import app.model.MergedTools
import app.model.MessageRole
import app.cytalio.QbotComposeLambda2
import app.ui.ScreenContent
import app.voice3.EventParams
import app.cytalio.ActionCallback

internal class HistoryItemRenderer(
    private val items: List<Listing>,
    private val viewModel: ConversationViewModel,
    private val expandedToolCalls: MutableState<Set<String>>,
    private val notifyCaptionClicked: MutableState<Any?>,
    private val markdownStyle: AccountApi,
    private val onInlineAction: (String?, String) -> Unit,
    private val inlineActionInFlight: MutableState<Set<String>>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int): Any {
        // The index must lie within items, otherwise the list lookup throws.
        val item = items[index]
        when (item) {
            is ApprovalQueue -> {
                // The function references are remembered per view model, so the approval stack
                // keeps the same callbacks across recompositions and gets new ones only when the
                // view model changes.
                val stateSource = remember(viewModel) { viewModel::approvalSubmissionState }
                val submitHandler = remember(viewModel) { viewModel::submitApprovalResponse }
                renderApprovalStack(
                    approvals = item.approvals,
                    stateSource = stateSource,
                    onSubmit = submitHandler,
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth()
                )
            }

            is EventPayloadSingle -> {
                val message = item.message
                // Rows are tagged by sequence number when present, otherwise by message id.
                val rowTag = "voiceHistory.message." + (message.sequenceNumber ?: message.messageId)
                // Only user messages take the plain tagged box; every other role is drawn in a
                // bubble styled as assistant.
                if (message.role == MessageRole.USER) {
                    Box(modifier = androidx.compose.ui.Modifier.testTag(rowTag), contentAlignment = Alignment.TopStart) {
                        // remember has no keys here, so the tap handler built from
                        // notifyCaptionClicked stays the same for as long as this row stays in
                        // composition.
                        val onTap = androidx.compose.runtime.remember { ScreenContent(notifyCaptionClicked, 7) }
                        MessageContent(message, onTap)
                    }
                } else {
                    EventParams.MessageBubble(role = app.model.MessageRole.ASSISTANT, messageTag = rowTag) {
                        QbotComposeLambda2(
                            message = message,
                            viewModel = viewModel,
                            markdownStyle = markdownStyle,
                            onInlineAction = onInlineAction,
                            item = item,
                            inlineActionInFlight = inlineActionInFlight,
                            expandedToolCalls = expandedToolCalls,
                            i = 1
                        ).Content()
                    }
                }
            }

            is MergedTools -> {
                val tools = item.group
                val anchor = item.representativeMessage
                // Keyed on both the view model and the item, so a changed group in this row gets a
                // fresh toggle callback.
                val onToggle = androidx.compose.runtime.remember(viewModel, item) {
                    ActionCallback(viewModel, item, expandedToolCalls, 7)
                }
                ToolGroup(
                    group = tools,
                    messageSentAt = anchor.createdAt,
                    onTap = onToggle,
                    modifier = androidx.compose.ui.Modifier.testTag("voiceHistory.tools." + item.getTitle())
                )
            }

            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }
}
