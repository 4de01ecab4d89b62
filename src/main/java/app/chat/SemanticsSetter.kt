/*
 * Sets an element's accessibility content description from the sheet controls. Variant 0 uses the
 * close label, and every other variant uses the expand label.
 */
package app.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class SemanticsSetter(
    val of: ConversationDetailSheetControls,
    val variant: Int
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (variant) {
            0 -> run { semantics.contentDescription = of.closeLabel }
            else -> run { semantics.contentDescription = of.expandLabel }
        }
    }
}
