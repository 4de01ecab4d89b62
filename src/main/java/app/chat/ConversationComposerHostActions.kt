/*
 * Wraps one no-argument callback, closePlusSheet, in a value type.
 */
package app.chat

internal data class ConversationComposerHostActions(
    val closePlusSheet: () -> Unit,
)
