/*
 * Renders one question card of a conversation item. The card shows an optional quote and a
 * markdown fallback when there are no questions. It then shows either the interactive card for the
 * current question or the whole question list, then a hint or status line and the item's notice.
 * Content only chooses the wrapper, and QuestionBody draws everything.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuestion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.auth2.MultiActionCallback
import app.voice4.isQuestionAnswered
import app.core.AppUtils

class QbotQuestionContent(
    val item: QbotItem, val items: List<QbotQuestion>,
    val question: QbotQuestion?, val rootItem: QbotItem, val actions: QbotItemStates,
    val submitState: QbotCardDraft, val isInteractive: Boolean,
    val onSelectedIndex: MutableState<String?>, val pendingIndex: Int?,
    val isDone: Boolean, val type: Int,
) {
    @Composable
    fun Content() {
        // Only type 0 draws the body directly. Every other value wraps it in the identity
        // placeholder.
        if (type == 0) {
            QuestionBody()
        } else {
            IdentityUi.IdentityPlaceholder { QuestionBody() }
        }
    }

    @Composable
    private fun QuestionBody() {
        Column(
            modifier = Modifier
                .streamCardSurface()
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item.summary.quote?.let { quotePreview ->
                QbotMessageUi.QuotePreview(quote = quotePreview)
            }
            // With no questions the summary text is rendered as markdown, using an empty string
            // when it is null. The list and status below still draw.
            if (items.isEmpty()) {
                IdentityUi.IdentityContent(
                    itemId = "question-fallback",
                    contentBlock = {
                        MarkdownContent(
                            content = item.summary.text.orEmpty(),
                            says = true,
                        )
                    },
                )
            }
            if (question != null) {
                // An answered question stays read-only even when the card is interactive.
                val enabled = isInteractive && !question.isQuestionAnswered()
                // Remembered on the state and the list, so the card keeps one callback object
                // until either changes.
                val onSelectedIndexChange = remember(onSelectedIndex, items) {
                    MultiActionCallback(items, 14, onSelectedIndex)
                }
                // indexOf gives -1 when question is not one of items.
                AppUtils.QbotItemCard(
                    item = rootItem,
                    question = question,
                    itemStates = actions,
                    submitState = submitState,
                    enabled = enabled,
                    questionIndex = items.indexOf(question),
                    onSelectedIndexChange = onSelectedIndexChange,
                )
            } else {
                AppUtils.QbotQuestionList(items, submitState, pendingIndex, isDone)
            }
            when {
                // The hint wins: it shows while an index is pending and submission is not in
                // progress. Otherwise the status view shows only with no current question and an
                // unfinished item.
                pendingIndex != null && submitState.phase != SubmitState.Submitting -> AppUtils.QbotHintText(pendingIndex, items.size)
                question == null && !isDone -> AppUtils.QbotStatusView(item, submitState, actions)
            }
            QbotMessageUi.ItemNotice(item = item)
        }
    }
}
