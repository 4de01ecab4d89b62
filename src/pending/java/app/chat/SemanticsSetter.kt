package app.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SemanticsSetter(
    val of: ConversationDetailSheetControls,
    val variant: Int
) : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Variant 0 applies the primary label and every other variant applies the secondary one.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (variant) {
            0 -> H1.v_2.f(semantics, of.primaryLabel)
            else -> H1.v_2.f(semantics, of.secondaryLabel)
        }
    }
}
