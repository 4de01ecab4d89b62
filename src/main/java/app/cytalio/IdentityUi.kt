package app.cytalio

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag

// The composable app.chat.ui.ActionLambda's kind 1 restarts (the qbot cards call it too, with an
// item id and a content block); no file holds it.
object IdentityUi {
    /** An item's [contentBlock], keyed (test-tagged) by its [itemId]. (Guess: from its calls.) */
    @Composable
    @JvmStatic
    fun IdentityContent(itemId: String, modifier: Modifier? = Modifier, contentBlock: @Composable () -> Any?) {
        Box((modifier ?: Modifier).testTag(itemId)) { contentBlock() }
    }

    /** [content] drawn faded, as a placeholder of an item whose identity is not settled (a guess; QbotQuestionContent's kind 1). */
    @Composable
    fun IdentityPlaceholder(content: @Composable () -> Unit) {
        Box(Modifier.alpha(0.6f)) { content() }
    }
}
