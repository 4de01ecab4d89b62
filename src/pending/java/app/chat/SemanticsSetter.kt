package app.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SemanticsSetter(
    val of: ConversationDetailSheetControls,
    val variant: Int
) : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Variant 0 applies the primary label and every other variant applies the secondary one.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (variant) {
            0 -> run { semantics.contentDescription = of.primaryLabel }
            else -> run { semantics.contentDescription = of.secondaryLabel }
        }
    }
}
