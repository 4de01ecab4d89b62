package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * A lazy list item's content (app.cytalio.ComposeBlock kind 2 builds kind 2): the history import's
 * guidance line ([ChatHelpers.historyImportGuidance]) in [modifier], [compact] and [enabled] as the block holds them.
 */
class ComposableLambdas(val kind: Int, val modifier: Modifier, val compact: Boolean, val enabled: Boolean) :
    (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        ChatHelpers.historyImportGuidance(compact, modifier, enabled, composer as Composer, 0)
        return Unit
    }
}
