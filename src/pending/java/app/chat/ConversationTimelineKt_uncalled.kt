// The VM timeline's row composables from the ConversationTimelineKt facade (app/chat/ConversationTimelineKt.kt): no
// file calls them (only their own restart lambdas name them, under other names), and they read a timeline model no
// file declares (the VM group rows, item kinds, tool invocations, permission requests); moved here line for line,
// out of the build (listed in repeats.txt).
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.files.artifactImageModel
import app.files.isImagePath
import app.diagnostics.localizedString
import app.message.UserMessageBubble
import app.model.AgentType
import app.model.DeliveredArtifactFile
import app.model.ArtifactKind
import app.model.EventSource
import app.model.AskUserPrompt
import app.model.CatalogEntry
import app.model.ErrorNotificationPayload
import app.model.FileAttachment
import app.model.LocalizedMessage
import app.model.ContentKind as MediaKind
import app.model.ApprovalKind
import app.model.PermissionRequest
import app.model.ApprovalStatus
import app.model.PlanReviewCallbacks
import app.model.Question
import app.model.QuestionOption
import app.model.QuestionType
import app.model.TodoEntry
import app.model.ExecutionStatus
import app.model.ToolInvocation
import app.model.RunStatus
import app.chat.VmItem
import app.model.VmKinds
import app.model.VmTimelineEntry
import app.model.VmTimelineRow
import app.model.FileTypeDetector.classify as detectMediaKind
import app.model.isCatalogReference
import app.model.isExternalPath
import app.model.resolveCatalogEntry
import app.timeline.artifactEntriesFromPayload
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import app.ui.pressableClick
import app.ui.statusTextColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.regex.Pattern

@Composable
fun VmTimelineRowItem(
    state: TimelineRowModel,
    onOpen: (VmTimelineEntry, VmItem) -> Unit,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    canOpenArtifacts: Boolean,
    trailing: ComposableLambda,
) {
    val index = state.indexInGroup
    // Rows reaching here must belong to a group. A missing group context throws.
    val groupContext = requireNotNull(state.groupContext)
    val group = groupContext.group
    // Assumes the row is a VM item row wrapping an Item entry. Any other row kind throws a cast
    // exception.
    val entry = ((state.row as ConversationTimelineRow.VmItem).row as VmTimelineRow.Item).entry
    Column(
        modifier = Modifier.fillMaxWidth().testTag("conversation.vmItem"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (group.isCompact) {
            DisableSelection { VmGroupSummary(groupContext, state) }
        } else {
            VmGroupHeader(group, index)
        }
        // The grouped content is drawn only on the group's last row, so the items appear once
        // after the header or summary rows.
        if (index == groupContext.group.items.lastIndex) {
            DisableSelection {
                VmGroupedItem(entry, groupContext, onOpen, onArtifact, canOpenArtifacts, trailing)
            }
        }
    }
}

@Composable
fun VmItemContent(
    value: VmTimelineEntry,
    onOpen: (VmTimelineEntry, VmItem) -> Unit,
    onArtifact: (DeliveredArtifactFile) -> Unit = {},
    canOpenArtifacts: Boolean = false,
    onAttachment: ((FileAttachment) -> Unit)? = null,
    senderLabel: String? = null,
    suppressText: Boolean = false,
    session: SessionState? = null,
    language: String = "en",
    onRetry: ((VmTimelineEntry) -> Unit)? = null,
) {
    val item = value.item
    val kind = item.kind
    val refs = item.refs
    val itemId = item.id
    if (!VmKinds.SUPPORTED.contains(kind)) {
        UnsupportedVmItem()
        return
    }
    if (kind == "error_notification") {
        ErrorNotificationItem(item, session, language)
        return
    }
    // The Boolean tells "not parsed yet" (false, null) apart from "parsed and failed" (true,
    // null). The first draws a 64dp placeholder, the second draws the unsupported notice. Keyed on
    // item, so a new item restarts parsing.
    val loaded = produceState(Pair<Boolean, VmItemPresentation?>(false, null), item) {
        this.value = true to parseVmItemDetails(item)
    }
    val details = loaded.value.second
    if (details == null) {
        if (loaded.value.first) {
            UnsupportedVmItem()
        } else {
            Spacer(Modifier.height(64.dp))
        }
        return
    }
    val description = details.description
    val text = details.text
    val title = details.title ?: localizedString(
        when (kind) {
            "artifact" -> 2131888177
            "user_question" -> 2131888196
            "permission" -> if (details.subtype == "plan_review") 2131888187 else 2131888186
            "thinking" -> 2131886883
            "process_group" -> 2131888189
            else -> 2131888181
        }
    )
    // The click handler exists only when the item has an open target. The test tag and press
    // handling are attached only in that case.
    val onItemClick: (() -> Unit)? = if (item.openTarget == null) null else { { onOpen(value, item) } }
    val contentModifier = if (onItemClick != null) Modifier.testTag("conversation.vmContent") else Modifier
    val clickModifier = if (onItemClick != null) contentModifier.pressableClick(0.5f, onItemClick) else Modifier
    Column(
        modifier = Modifier.fillMaxWidth().testTag("conversation.vmItem"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        when (kind) {
            "user_message" -> {
                UserMessageBubble(senderLabel) {
                    UserMessageContent(details, item, onRetry, value, onAttachment, onArtifact, canOpenArtifacts)
                }
            }
            "artifact" -> {
                Column(clickModifier) {
                    val body = text ?: description
                    if (body != null) {
                        MarkdownText(body)
                    }
                    if (details.files.isEmpty()) {
                        Text(
                            text = title,
                            color = getThemeLocals().textPrimary,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                }
            }
            "user_question" -> {
                val requestId = refs.requestId
                val questions = details.questions
                // Question ids are their positions as strings ("0", "1", ...). The request id
                // falls back to the item id when refs carry none.
                val prompt = remember(itemId, requestId, questions, title) {
                    AskUserPrompt(
                        itemId,
                        refs.requestId ?: itemId,
                        title,
                        details.questions.mapIndexed { index, question ->
                            Question(
                                index.toString(),
                                "",
                                question.question,
                                QuestionType.CHOICE,
                                question.options.map { option -> QuestionOption(option, "") },
                                question.multiSelect,
                                null,
                                question.answers,
                            )
                        },
                    )
                }
                Column(clickModifier) {
                    AskUserQuestionCard(prompt, readOnly = true) {
                        QuestionAnswers(details)
                    }
                    if (details.questions.isEmpty() && text != null) {
                        MarkdownText(text)
                    }
                }
            }
            "permission" -> {
                val permission = details.permission
                if (permission != null && permission.kind == ApprovalKind.PLAN_REVIEW) {
                    PlanReviewCard(permission, PlanReviewCallbacks.Empty, contentModifier, onItemClick, onItemClick != null)
                } else if (permission != null) {
                    PermissionCard(permission, onItemClick, contentModifier)
                } else {
                    Column(clickModifier) {
                        Text(
                            text = title,
                            color = getThemeLocals().textPrimary,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        val body = text ?: description
                        if (body != null) {
                            MarkdownText(body)
                        }
                    }
                }
                val outcome = details.selectedOutcome
                if (outcome != null) {
                    Text(
                        text = outcome,
                        color = getThemeLocals().textTertiary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            "text" -> {
                if (suppressText) {
                    Spacer(Modifier.height(64.dp))
                } else {
                    if (text != null) {
                        MarkdownText(text)
                    }
                }
            }
            "tool" -> {
                val tool = details.tool
                if (tool != null) {
                    ToolCallCard(value, details) {
                        ToolSummary(tool, onItemClick, contentModifier, item)
                    }
                } else {
                    Column(clickModifier) {
                        Text(
                            text = title,
                            color = getThemeLocals().textPrimary,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        val body = description ?: text
                        if (body != null) {
                            MarkdownText(body)
                        }
                    }
                }
                if (onItemClick == null) {
                    TodoList(details.todos)
                }
            }
            "context_compression" -> ContextCompressionNotice()
            "warning" -> VmWarning(details.warning)
            "thinking" -> {
                // Remembered on onItemClick so the header gets a stable lambda across
                // recompositions. Invoking it does nothing when there is no click handler.
                val onThinkingClick = remember<() -> Unit>(onItemClick) { { onItemClick?.invoke() } }
                ThinkingHeader(onThinkingClick, contentModifier, onItemClick != null)
                if (onItemClick == null) {
                    val body = text ?: description
                    if (body != null) {
                        ThinkingText(body)
                    }
                }
            }
            "process_group" -> {
                ProcessGroupRow(
                    details.operationCount,
                    { onOpen(value, value.item) },
                    Modifier.testTag("conversation.vmChildren"),
                    label = title,
                )
            }
            else -> {}
        }
        ArtifactFiles(details.files, value.source.sessionId(), onArtifact, canOpenArtifacts)
        // The "view content" link is added for user messages and text items only. Other kinds
        // handle clicks in their own card.
        if (setOf("user_message", "text").contains(kind)) {
            ViewContentLink(onItemClick)
        }
    }
}
