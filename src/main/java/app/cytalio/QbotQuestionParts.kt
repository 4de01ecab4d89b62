package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.MarkdownText
import app.core.AppUtils
import app.ui.appColors
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuestion

// What the QbotQuestionContent (a question card) draws, written (no file holds
// it); guesses from its calls.

/** A streamed card's surface: the theme's fill, rounded. */
@Composable
fun Modifier.streamCardSurface(): Modifier = background(appColors().fill, RoundedCornerShape(12.dp))

/** A card's markdown [content]; [says] marks it as the bot's own words (its secondary colour otherwise). */
@Composable
fun MarkdownContent(content: String, says: Boolean) {
    MarkdownText(content, Modifier.testTag(if (says) "qbot.card.says" else "qbot.card.text"))
}

/**
 * One question of a card ([questionIndex] among the item's questions): its title, its options with the ones [submitState]
 * holds marked; a tap hands the index to [onSelectedIndexChange] while [enabled].
 */
@Composable
fun AppUtils.QbotItemCard(
    item: QbotItem,
    question: QbotQuestion,
    itemStates: QbotItemStates,
    submitState: QbotCardDraft,
    enabled: Boolean,
    questionIndex: Int,
    onSelectedIndexChange: (Any?) -> Any?,
) {
    val colors = appColors()
    val answer = submitState.answers[question.id] as? QbotAnswerDraft
    Column(
        Modifier.fillMaxWidth().clickable(enabled = enabled) { onSelectedIndexChange(questionIndex) }.testTag("qbot.question.${item.id}.${question.id}"),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(question.title, fontWeight = FontWeight.SemiBold, color = colors.textPrimary)
        question.options.forEach { option ->
            val chosen = answer?.values?.contains(option.value) == true || option.value in question.answers
            Text((if (chosen) "● " else "○ ") + option.label, color = if (chosen) colors.accent else colors.textSecondary)
        }
        answer?.text?.takeIf { it.isNotEmpty() }?.let { Text(it, color = colors.textSecondary, fontSize = 13.sp) }
    }
}

/** The card's status under its questions: sending while it submits, else its error; nothing otherwise. */
@Composable
fun AppUtils.QbotStatusView(item: QbotItem, submitState: QbotCardDraft, actions: QbotItemStates) {
    val message = when {
        submitState.phase == SubmitState.Submitting -> stringResource(R.string.feedback_sending)
        submitState.error != null -> stringResource(submitState.error)
        else -> return
    }
    Text(message, color = appColors().textSecondary, fontSize = 13.sp, modifier = Modifier.testTag("qbot.card.status.${item.id}"))
}
