/*
 * Describes an empty state by its icon and a fixed message resource.
 */
package app.chat

import app.ui.IconGlyph

data class ComposerPlusEmptyStateSpec(
    val icon: IconGlyph
) {
    // String resource shown as the empty-state message.
    val messageRes: Int = 2131886773

    /**
     * The message id is constant, so equal icons still give equal hashes.
     */
    override fun hashCode(): Int = messageRes.hashCode() * 31 + icon.hashCode()

    override fun toString(): String = "ComposerPlusEmptyStateSpec(messageRes=$messageRes, icon=$icon)"
}
