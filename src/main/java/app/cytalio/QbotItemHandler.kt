/*
 * Handles a picked qbot item in three steps: clear the loading flag, reset the item loader if the
 * current quote state has an origin, then set a quote on the submission controller for quotable
 * items. Both kind branches run identical steps, so kind does not change the outcome.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotItem

internal class QbotItemHandler(
    private val state: QbotConversationViewModel,
    private val loading: MutableState<Boolean>,
    private val selectionState: State<QbotQuoteState>,
    private val kind: Int,
) : (QbotItem, String?) -> Unit {

    // Without [t], the quote text comes from the item itself, or from the fallback when that is blank.
    override fun invoke(item: QbotItem, t: String?) {
        when (kind) {
            0 -> {
                loading.value = false
                // The reset happens before the quotable check, so it also runs for items that end
                // up not being quoted.
                if ((selectionState.value as QbotQuoteState).origin != null) state.itemLoader.reset()
                val controller = state.submissionController
                if (QbotItemUtils.isQuotable(item)) {
                    val itemId = item.itemId
                    var text = t
                    // A non-null t is used even when blank, so t = "" sets an empty quote. The
                    // blank check applies only to text read from the item.
                    if (text == null) {
                        text = QbotItemUtils.quoteText(item)
                        if (text.isBlank()) {
                            text = QbotSupport.fallbackText(item, null)
                        }
                    }
                    controller.setQuote(QbotQuote.of(itemId, text))
                }
            }
            else -> {
                loading.value = false
                if ((selectionState.value as QbotQuoteState).origin != null) state.itemLoader.reset()
                val controller = state.submissionController
                if (QbotItemUtils.isQuotable(item)) {
                    val itemId = item.itemId
                    var text = t
                    if (text == null) {
                        text = QbotItemUtils.quoteText(item)
                        if (text.isBlank()) {
                            text = QbotSupport.fallbackText(item, null)
                        }
                    }
                    controller.setQuote(QbotQuote.of(itemId, text))
                }
            }
        }
    }
}
