/*
 * Helpers for question-and-approval items, cached voice conversations and page icon buttons.
 * Question items pass through three stages: a server answer or skip marks a question done, a local
 * draft is checked against option values and question type, and a question can otherwise be
 * skipped. A card is ready only when every question passes one of these. saveConversation merges
 * an incoming conversation into the cached row, and toConversationLookupContinuation turns a
 * cached row back into a VoiceHistoryConversation.
 */
@file:JvmName("QbotSupport")

package app.voice4

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cache.entity.CachedVoiceConversationEntity
import app.cache2.ConversationDao
import app.voice3.VoiceRowSource
import app.model.VoiceHistoryConversation
import app.cytalio.QbotAnswerDraft
import app.cytalio.QbotCardDraft
import app.ui.IconGlyph as Glyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import app.telemetry.EventTracker
import app.effects.softShadow
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotOption
import com.alnevio.mobile.features.qbot.QbotQuestion
import app.cytalio.customText
import app.cytalio.joinSelectedOptionTexts
import app.cytalio.selected
import com.alnevio.mobile.features.qbot.QbotQuote
import java.time.Instant

/**
 * Returns null when there are no questions or no text, so a non-null result is always non-blank
 * text on a live user_question item that differs from the first question's title once both are
 * trimmed; for example, text "  Pick one " with title "Pick one" gives null.
 */
fun QbotItem.getUserQuestionText(): String? {
    val summary = summary
    val question = summary.questions.firstOrNull() ?: return null
    val text = summary.text ?: return null
    return when {
        kind == "user_question" &&
            !deleted &&
            !text.isBlank() &&
            text.trim() != question.title.trim() -> text
        else -> null
    }
}

/**
 * Each kind accepts a fixed set of action ids and every other kind rejects all actions; the action
 * must also appear in the summary's own action list and carry a non-blank requestId.
 */
fun QbotItem.canSubmitAction(action: QbotAction): Boolean {
    val params = action.params
    val allowed = when (kind) {
        "permission" -> action.id == "approval.respond"
        "user_question" -> action.id in setOf("question.answer", "question.skip")
        else -> false
    }
    if (deleted || !allowed || action !in summary.actions) return false
    if (params.requestId.isNullOrBlank()) return false
    // Approvals additionally need a known revision.
    return kind == "user_question" || (params.expectedRevision ?: 0L) > 0L
}

/**
 * Turns the stored epoch-millisecond times back into Instants, reversing the toEpochMilli calls in
 * saveConversation.
 */
fun CachedVoiceConversationEntity.toConversationLookupContinuation(): VoiceHistoryConversation =
    VoiceHistoryConversation(
        id = conversationID,
        locale = locale,
        title = title,
        currentSequenceNumber = currentSequenceNumber,
        createdAt = Instant.ofEpochMilli(createdAt),
        updatedAt = Instant.ofEpochMilli(updatedAt),
        isPinned = isPinned,
        isArchived = isArchived,
    )

fun EventTracker.trackEvent(event: String) {
    track(event, emptyMap())
}

@Composable
@JvmName("ArrowBackButton")
fun PageBackButton(
    onClick: () -> Unit,
    modifier: Modifier,
    background: Color = getThemeLocals().fill,
    tint: Color,
    borderColor: Color = Color.Transparent,
    size: Dp = 36.dp,
    glyph: Glyph = Glyph.ArrowLeftSLine,
) {
    // Forwards with PageIconButton's default 24.sp icon size, so only the outer size can be
    // changed here.
    PageIconButton(onClick, glyph, modifier, background, tint, borderColor, size = size)
}

@Composable
@JvmName("PageIconButton")
fun PageIconButton(
    onClick: () -> Unit,
    glyph: Glyph,
    modifier: Modifier,
    background: Color = getThemeLocals().fill,
    tint: Color,
    borderColor: Color = Color.Transparent,
    iconSize: TextUnit = 24.sp,
    size: Dp = 36.dp,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val pressAlpha = animateFloatAsState(if (pressed) 0.5f else 1f, label = "pageIconButtonPressAlpha")
    val indication = LocalIndication.current
    // The outer box takes the click over the full IconButtonTouchTarget area with no indication of
    // its own; the shared interaction source lets the inner circle show the press instead, so
    // feedback stays on the visible circle rather than the larger touch area.
    Box(
        modifier.size(IconButtonTouchTarget).clickable(interactionSource, null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Only the 44.dp size can use the glass surface; a 44.dp button without glass still gets
        // its own shadow values, and every other size shares the smaller shadow.
        val useGlass = size == 44.dp && glassEffectsEnabled()
        val surface = if (useGlass) {
            glassCircleModifier(size)
        } else {
            Modifier.size(size)
                .softShadow(
                    CircleShape,
                    if (size == 44.dp) Color.Black.copy(alpha = 0.06f) else Color(0x1A0C0C0D),
                    if (size == 44.dp) 13.2.dp else 12.dp,
                    if (size == 44.dp) 7.04.dp else 2.dp,
                    if (size == 44.dp) 0.44.dp else (-2).dp,
                    size / 2,
                )
                .clip(CircleShape)
                .background(background, CircleShape)
        }
        // The press fade from graphicsLayer comes after the surface and border in the chain, so it
        // applies to what is drawn after it: the indication and the glyph.
        Box(
            surface
                .border(1.dp, borderColor, CircleShape)
                .graphicsLayer { alpha = pressAlpha.value }
                .indication(interactionSource, indication),
            contentAlignment = Alignment.Center,
        ) {
            drawGlyph(glyph, iconSize, tint)
        }
    }
}

/**
 * Any value that matches no option fails the draft whatever the type. Single select needs exactly
 * one value with blank text, or custom text with no values when custom is allowed; multi select
 * with custom text passes whenever custom is allowed, whatever the values; text needs text and no
 * values; unknown types never complete.
 */
fun QbotQuestion.isQuestionComplete(answer: QbotAnswerDraft): Boolean {
    if (answer.values.any { value -> options.none { it.value == value } }) {
        return false
    }
    val customBlank = answer.text.isBlank()
    return when (type) {
        "single_select" -> if (customBlank) answer.values.size == 1 else allowCustom && answer.values.isEmpty()
        "multi_select" -> if (customBlank) answer.values.isNotEmpty() else allowCustom
        "text" -> !customBlank && answer.values.isEmpty()
        else -> false
    }
}

/**
 * Skipping is offered only on cards with more than one question, and only while the draft is
 * untouched.
 */
fun QbotItem.canSkipQuestion(
    question: QbotQuestion,
    answer: QbotAnswerDraft,
): Boolean =
    summary.questions.size > 1 && question.allowSkip && answer.values.isEmpty() && answer.text.isBlank()

/**
 * A card with no questions is never ready, even though firstIncompleteIndex returns -1 for it.
 */
fun QbotItem.isReadyToSubmit(draft: QbotCardDraft): Boolean =
    summary.questions.isNotEmpty() && firstIncompleteIndex(draft) < 0

/**
 * A missing draft entry, or one that is not a QbotAnswerDraft, counts as an empty draft; a
 * question already answered or skipped on the server is treated as done whatever the draft holds,
 * and -1 means every question passes.
 */
fun QbotItem.firstIncompleteIndex(draft: QbotCardDraft): Int =
    summary.questions.indexOfFirst { question ->
        val answer = draft.answers[question.id] as? QbotAnswerDraft ?: QbotAnswerDraft()
        !question.isQuestionAnswered() && !question.isQuestionComplete(answer) &&
            !canSkipQuestion(question, answer)
    }

/**
 * Walks the baseContext chain one wrapper at a time and throws if it reaches a context that is
 * neither a wrapper nor an Application.
 */
fun findApplication(context: Context): Application {
    if (context is Application) return context
    var current: Context? = context
    while (current is ContextWrapper) {
        current = current.baseContext
        if (current is Application) return current
    }
    throw IllegalStateException("Could not find an Application in the given context: $context")
}

/** Big-endian bytes of [value]. */
fun intToBytes(value: Int): ByteArray {
    val bytes = ByteArray(4)
    // toByte keeps the low 8 bits and x % 256 matches x modulo 256, so negatives come out right
    // too: 0x01020304 gives [1, 2, 3, 4] and -1 gives four 0xFF bytes.
    bytes[3] = (value % 256).toByte()
    bytes[2] = ((value shr 8) % 256).toByte()
    bytes[1] = ((value shr 16) % 256).toByte()
    bytes[0] = ((value shr 24) % 256).toByte()
    return bytes
}

fun QbotQuestion.isQuestionAnswered(): Boolean =
    answers.isNotEmpty() || outcome == "skipped"

/** Merges [conversation] into the cached row, keeping cached values it leaves empty. */
suspend fun saveConversation(
    dao: ConversationDao,
    conversation: VoiceHistoryConversation,
    source: VoiceRowSource,
    syncedAt: Long,
) {
    val existing = dao.getVoiceConversation(conversation.id) as CachedVoiceConversationEntity?
    val flags = if (source == VoiceRowSource.SESSION_LIST || existing == null) {
        conversation.isPinned to conversation.isArchived
    } else {
        existing.isPinned to existing.isArchived
    }
    // A sequence number of zero or less counts as unknown and falls back to the cached value, then
    // to 0; the timestamps, by contrast, always come from the incoming conversation.
    val sequenceNumber = conversation.currentSequenceNumber.takeIf { it > 0L } ?: existing?.currentSequenceNumber ?: 0L
    // cachedAt keeps the row's first cache time and uses syncedAt only when the row is new.
    val entity = CachedVoiceConversationEntity(
        conversation.id,
        conversation.locale ?: existing?.locale,
        conversation.title ?: existing?.title,
        sequenceNumber,
        conversation.createdAt.toEpochMilli(),
        conversation.updatedAt.toEpochMilli(),
        flags.first,
        flags.second,
        existing?.cachedAt ?: syncedAt,
    )
    // insert writes in Room's write transaction.
    dao.insert(entity)
}

// ---- DispatchLambdaTwo kind 1, in its Java call form (changed flags and composer first) ----
/**
 * The settings' "more" row: tapping it runs [onOpen] while [enabled]; while [expanded] a second action runs
 * [onMore]. A guess from its arguments.
 */
fun SettingsMoreRow(changed: Int, composer: androidx.compose.runtime.Composer, onOpen: () -> Unit, onMore: () -> Unit, expanded: Boolean, enabled: Boolean) =
    app.navigation.restartGroup(composer, 0x7f1a0b06, changed, app.cytalio.DispatchLambdaTwo(changed, onOpen, onMore, expanded, enabled)) {
        androidx.compose.foundation.layout.Row {
            androidx.compose.material3.TextButton(onClick = onOpen, enabled = enabled) {
                androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.automation_more))
            }
            // The second button is composed only while expanded, and both buttons share the same
            // enabled state.
            if (expanded) {
                androidx.compose.material3.TextButton(onClick = onMore, enabled = enabled) {
                    androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.common_load_more))
                }
            }
        }
    }

/** Quotes at most the first 200 code points of [quotedText]. */
fun IContextManager(
    itemId: String,
    quotedText: String,
): QbotQuote {
    // Cutting at a code-point offset rather than a char index never splits a surrogate pair; a
    // 250-code-point text keeps its first 200, and a 150-code-point text is kept whole.
    val excerpt = quotedText.substring(
        0,
        quotedText.offsetByCodePoints(0, minOf(200, quotedText.codePointCount(0, quotedText.length))),
    )
    return QbotQuote(itemId, excerpt)
}

/**
 * Both spellings of the canceled status map to one resource; any other status, including none,
 * gives null.
 */
fun itemStatusResId(item: QbotItem): Int? =
    when (item.summary.status) {
        "closed" -> 2131887405
        "expired" -> 2131887398
        "canceled", "cancelled" -> 2131887627
        "skipped" -> 2131887402
        else -> null
    }

// ---- Back from QbotSupport_uncalled.kt (they compile; built by nothing) ----
abstract class LabeledKind(val kind: Int) {
    abstract fun label(): String

    /**
     * Only kind 9 uses label(); every other kind falls back to the default Any string.
     */
    override fun toString(): String =
        when (kind) {
            9 -> label()
            else -> super.toString()
        }
}

/**
 * Server answers win over any draft. Custom text yields a single joined entry; otherwise option
 * labels are returned in the question's option order, not the order they were selected.
 */
fun selectedValues(question: QbotQuestion, answer: QbotAnswerDraft?): List<String> {
    if (question.answers.isNotEmpty()) return question.answers
    if (answer == null) return emptyList()
    if (!answer.customText.isBlank()) return listOf(joinSelectedOptionTexts(question, answer))
    return question.options.filter { answer.selected.contains(it.value) }.map(QbotOption::label)
}
