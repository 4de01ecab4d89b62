package app.chat

import app.model.Approval
import app.model.AskUserPrompt
import app.model.ToolUse

/**
 * The interactive blocks of an assistant message, in message order, as the message renderer draws
 * them: a tool use (drawn by its tool row), an approval card or an ask-user card.
 */
sealed interface StepItem

data class ToolUseStep(val toolUse: ToolUse) : StepItem

data class ApprovalStep(val approval: Approval) : StepItem

data class AskUserStep(val prompt: AskUserPrompt) : StepItem

/**
 * A message's markdown split around its first step: what leads the step cards and what trails them.
 */
data class MessageMarkdownSection(
    val markdown: String,
    val pending: String,
)

/** Where a markdown segment of a message stands: before the steps, as the whole body, or after them. */
enum class MarkdownSegmentPlacement {
    LEADING,
    BODY,
    TRAILING,
}
