@file:JvmName("ChatOverlayParts")

package app.chat

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.Approval
import app.model.AnsweredState
import app.model.AskUserPrompt
import app.model.ConversationThread
import app.model.OwnerLookup
import app.model.PromptAnswer
import app.model.Question
import app.model.RequestStatusIdle
import app.model.ConversationTurnActivity
import app.model.TodoItem
import app.ui.getThemeLocals
import kotlinx.coroutines.launch

/*
 * What the chat overlay (app.ui3.ConversationContent kind 2, which app.chat.AnimatedContentRenderer
 * shows above the composer) calls and no file held: the task queue, the approval list, the ask-user drafts, and the
 * transitions and offset its Java frame asks for.
 */

/** Compose's scaleIn(spec, initialScale) for Java frames (its JVM name is mangled). */
fun scaleIn(spec: FiniteAnimationSpec<Float>, initialScale: Float): EnterTransition =
    androidx.compose.animation.scaleIn(spec, initialScale)

/** Compose's scaleOut(spec, targetScale) for Java frames (its JVM name is mangled). */
fun scaleOut(spec: FiniteAnimationSpec<Float>, targetScale: Float): ExitTransition =
    androidx.compose.animation.scaleOut(spec, targetScale)

/** Lifts the overlay by [offsetState]'s value (px, or a Dp) (the keyboard's or the composer's height), as Modifier.offset reads it. */
class NegativeOffsetProvider(private val offsetState: State<*>, private val kind: Int) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val offset = offsetState.value
        return IntOffset(0, -(if (offset is Dp) with(density) { offset.roundToPx() } else (offset as Number).toInt()))
    }
}

/** Writes the overlay's measured height, in dp, into [heightState] (its onGloballyPositioned callback). */
class SizeChangedCallback(private val density: Density, private val heightState: androidx.compose.runtime.MutableState<Any?>, private val kind: Int) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        heightState.value = with(density) { coordinates.size.height.toDp() }
    }
}

/** The task queue: the todo item being worked on, then those still waiting. */
object TaskQueueViews {
    @Composable
    fun TaskQueue(
        queue: ConversationTurnActivity,
        title: String?,
        onOpen: (TodoItem) -> Unit,
        onRemove: (TodoItem) -> Unit,
        editable: Boolean,
        modifier: Modifier,
    ) {
        val shape = RoundedCornerShape(12.dp)
        Column(
            modifier.fillMaxWidth().background(getThemeLocals().surfaceContainerHigh, shape).testTag("chat.taskQueue").padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            title?.let { Text(it, color = getThemeLocals().textSecondary, fontSize = 12.sp) }
            queue.activeTask?.let { Text(it.content, color = getThemeLocals().textPrimary, fontSize = 14.sp) }
            for (item in queue.queuedTasks) {
                Text(item.content, color = getThemeLocals().textTertiary, fontSize = 14.sp)
            }
        }
    }
}

/** Two or more approvals, one card each, in a column. */
object ApprovalViews {
    @Composable
    fun ApprovalList(
        approvals: List<*>,
        submissionStateOf: (String) -> OwnerLookup,
        onResponse: (Approval, app.model.PermissionDecision?, String?) -> Unit,
        isSubmitting: (String) -> Boolean,
        modifier: Modifier,
    ) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            for (approval in approvals.filterIsInstance<Approval>()) {
                ApprovalCard(
                    approval, submissionStateOf(approval.id), { a, note -> onResponse(a, null, note) },
                    !isSubmitting(approval.id), Modifier.fillMaxWidth(), null,
                )
            }
        }
    }
}

/** Whether [approvalId] is among the approvals whose answer is on its way. */
object ApprovalSets {
    fun isSubmitting(approvalId: String, submittingIds: Set<String>): Boolean = approvalId in submittingIds
}

/** The answers typed into an ask-user card so far, by question id; they outlive the card while its prompt is open. */
class AskUserDraft {
    val answers = mutableStateMapOf<String, String>()

    /** Takes the answers the prompt already holds for questions the user has not answered here. */
    fun seed(prompt: AskUserPrompt) {
        for (question in prompt.questions) {
            if (question.answers.isNotEmpty() && question.id !in answers) answers[question.id] = question.answers.joinToString("\n")
        }
    }
}

/** A cached draft and the questions it was made for. */
data class DraftCacheEntry(val questions: List<Question>, val draft: AskUserDraft)

/** The drafts of one session's open prompts, by request id. */
class AskUserDraftCache {
    var sessionId: String? = null
    val entries = LinkedHashMap<String, DraftCacheEntry>()
}

/** The ask-user prompts' drafts and answers of the view model's session. */
class AskUserOverlayState(private val controller: SessionController) {
    @JvmField
    val draftCache = AskUserDraftCache()
    private val responses = mutableStateMapOf<String, PromptAnswer>()

    fun currentThread(): ConversationThread? = controller.currentThread()

    fun responseState(requestId: String): PromptAnswer = responses[requestId] ?: RequestStatusIdle

    /** Sends [answers] for [prompt]; while they go its card shows them sent, and a failure lets the user send again. */
    fun submit(prompt: AskUserPrompt, answers: Map<String, String>) {
        val sessionId = currentThread()?.id ?: return
        responses[prompt.requestId] = AnsweredState
        controller.coroutineScope.launch {
            runCatching { controller.accountApi.submitAnswer(sessionId, prompt.requestId, answers) }
                .onFailure { responses.remove(prompt.requestId) }
        }
    }
}
