package app.voice4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ApprovalCard
import app.chat.AskUserCard
import app.model.AnsweredState
import app.model.Approval
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.ArtifactTempRoot
import app.model.AskUserPrompt
import app.model.PermissionDecision
import app.model.Question
import app.model.QuestionOption
import app.model.QuestionType
import app.model.RequestStatusIdle
import app.model.Sending
import app.model.decisionKey
import app.ui.getThemeLocals

/**
 * The realtime call's pending interaction as a card: its task title (a blank one hides the row), then a
 * question (NEEDS_INPUT: the options as choices, none a free text answer) as the ask-user card, or any other
 * kind as the approval card. The answer goes back through [pendingInteractionQueue]: the answers by question,
 * or approve as proceed_once and a note as a refusal with it (the chat's approval rule); dismissing a question
 * lets the queue move on. Answering first interrupts the scheduler's speech. While a decision is in flight
 * ([isProcessing]) or a response is awaited the card shows it is sending. Nothing shows without [interaction].
 */
@Composable
fun QbotDisplay(
    onInterruptSchedulerSpeech: () -> Unit,
    interaction: RealtimeVoicePendingInteractionItem?,
    pendingInteractionQueue: PendingInteractionQueue,
    isWaitingForResponse: PendingResponse?,
    isProcessing: Boolean,
) {
    val item = interaction ?: return
    val busy = isProcessing || isWaitingForResponse != null
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val taskTitle = item.taskTitle?.takeUnless { it.isBlank() }
        if (taskTitle != null) {
            Text(
                text = taskTitle,
                modifier = Modifier.padding(horizontal = 4.dp).testTag("realtimeVoice.pendingInteraction.taskTitle"),
                color = getThemeLocals().textTertiary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        if (item.kind == InteractionState.NEEDS_INPUT) {
            val prompt = remember(item) {
                val type = if (item.options.isEmpty()) QuestionType.TEXT else QuestionType.CHOICE
                val question = Question(item.requestID, "", item.prompt, type, item.options.map { QuestionOption(it, "") }, false, null)
                AskUserPrompt(item.requestID, item.requestID, item.prompt, listOf(question))
            }
            AskUserCard(
                prompt,
                if (busy) AnsweredState else RequestStatusIdle,
                // The answer submit (chat's ActionDispatcher6 kind 17): speech stops, then the answers go.
                { submitted, answers -> app.chat.ActionDispatcher6(onInterruptSchedulerSpeech, 17, pendingInteractionQueue)(submitted, answers) },
                { pendingInteractionQueue.reset() },
            )
        } else {
            val approval = remember(item) {
                val kind = if (item.kind == InteractionState.PLAN_REVIEW) ApprovalKind.PLAN_REVIEW else ApprovalKind.GENERIC
                Approval(item.requestID, item.requestID, item.prompt, null, ApprovalStatus.PENDING, kind, options = item.options)
            }
            ApprovalCard(
                approval,
                if (busy) Sending(PermissionDecision.ProceedOnceDecision) else ArtifactTempRoot,
                { _, note ->
                    onInterruptSchedulerSpeech()
                    val decision = if (note == null) PermissionDecision.ProceedOnceDecision else PermissionDecision.CancelDecision
                    pendingInteractionQueue.respond(ToolApproval(decision.decisionKey, note))
                },
                !busy,
                Modifier,
                null,
            )
        }
    }
}
